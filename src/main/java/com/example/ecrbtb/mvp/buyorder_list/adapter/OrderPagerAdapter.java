/*
 * Supplies the four tabs of a purchase order's detail screen to a ViewPager: order info,
 * receipt/refund info, delivery info and order log. All four fragments are built in the
 * constructor and kept in an array that the pager reads by position, so fragment index and title
 * index in mTab must stay aligned. setOrderId pushes the order id into pages 1 to 3, while page 0
 * is set up only through its factory argument.
 */
package com.example.ecrbtb.mvp.buyorder_list.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.ecrbtb.mvp.saleorder_list.OrderDeliveryFragment;
import com.example.ecrbtb.mvp.saleorder_list.OrderInfoFragment;
import com.example.ecrbtb.mvp.saleorder_list.OrderLogFragment;
import com.example.ecrbtb.mvp.saleorder_list.OrderReceiveRefundFragment;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * 采购订单详情的页签：订单信息、收/退款信息、发货信息、订单日志
 */
public class OrderPagerAdapter extends FragmentPagerAdapter {
    /**
     * The number of titles sets getCount, so this array's length must match mFragments.
     */
    private String[] mTab = {"订单信息", "收/退款信息", "发货信息", "订单日志"};
    private SupportFragment[] mFragments = new SupportFragment[4];

    public OrderPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragments[0] = OrderInfoFragment.newInstance(1);
        mFragments[1] = OrderReceiveRefundFragment.newInstance();
        mFragments[2] = OrderDeliveryFragment.newInstance();
        mFragments[3] = OrderLogFragment.newInstance();
    }

    /**
     * Each cast depends on the constructor's order. Reordering the array without updating these
     * casts would throw ClassCastException.
     */
    public void setOrderId(int orderId) {
        ((OrderReceiveRefundFragment) mFragments[1]).setOrderId(orderId);
        ((OrderDeliveryFragment) mFragments[2]).setOrderId(orderId);
        ((OrderLogFragment) mFragments[3]).setOrderId(orderId);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the instance built up front. FragmentPagerAdapter calls this only when the
        // manager holds no fragment for that position.
        return mFragments[position];
    }

    /**
     * After a recreation the fragment manager hands back the fragment it restored instead of
     * calling getItem; that one is kept, so setOrderId reaches the page on screen.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        mFragments[position] = (SupportFragment) super.instantiateItem(container, position);
        return mFragments[position];
    }

    @Override
    public int getCount() {
        return mTab.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTab[position];
    }
}

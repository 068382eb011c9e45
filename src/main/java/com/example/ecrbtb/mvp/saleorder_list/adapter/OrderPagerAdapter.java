/*
 * Supplies three fixed pages to a view pager: order info, receipts/refunds and delivery fragments,
 * titled from mTab. setOrderId passes an order id to the refunds and delivery pages, while the
 * info page is created with 0 and receives no id here.
 */
package com.example.ecrbtb.mvp.saleorder_list.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.ecrbtb.mvp.saleorder_list.OrderDeliveryFragment;
import com.example.ecrbtb.mvp.saleorder_list.OrderInfoFragment;
import com.example.ecrbtb.mvp.saleorder_list.OrderReceiveRefundFragment;

import me.yokeyword.fragmentation.SupportFragment;

public class OrderPagerAdapter extends FragmentPagerAdapter {
    private String[] mTab = {"订单信息", "收/退款信息", "发货信息"};
    /**
     * Slot order must stay aligned with mTab, since getCount counts titles and getItem reads this
     * array by position.
     */
    private SupportFragment[] mFragments = new SupportFragment[3];

    public OrderPagerAdapter(FragmentManager fm) {
        super(fm);
        mFragments[0] = OrderInfoFragment.newInstance(0);
        mFragments[1] = OrderReceiveRefundFragment.newInstance();
        mFragments[2] = OrderDeliveryFragment.newInstance();
    }

    /**
     * The casts depend on slots 1 and 2 keeping these fragment types, which both the constructor
     * and instantiateItem preserve.
     */
    public void setOrderId(int orderId) {
        ((OrderReceiveRefundFragment) mFragments[1]).setOrderId(orderId);
        ((OrderDeliveryFragment) mFragments[2]).setOrderId(orderId);
    }

    @Override
    public Fragment getItem(int position) {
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

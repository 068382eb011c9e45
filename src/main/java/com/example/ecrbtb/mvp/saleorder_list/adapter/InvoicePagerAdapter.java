/*
 * Supplies three fixed pages to a view pager: invoice, order log and returns/repairs fragments,
 * with titles from mTab. setOrderId forwards an order id to the log and returns pages; the invoice
 * page receives none here.
 */
package com.example.ecrbtb.mvp.saleorder_list.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.example.ecrbtb.mvp.saleorder_list.OrderInvoiceFragment;
import com.example.ecrbtb.mvp.saleorder_list.OrderLogFragment;
import com.example.ecrbtb.mvp.saleorder_list.OrderRetreatFragment;

import me.yokeyword.fragmentation.SupportFragment;

public class InvoicePagerAdapter extends FragmentPagerAdapter {
    private String[] mTab = {"发票信息", "订单日志", "返修退换货"};
    /**
     * Index order must match mTab, since getCount uses the title count and getItem indexes this
     * array directly.
     */
    private SupportFragment[] mFragments = new SupportFragment[3];

    public InvoicePagerAdapter(FragmentManager fm) {
        super(fm);
        mFragments[0] = OrderInvoiceFragment.newInstance();
        mFragments[1] = OrderLogFragment.newInstance();
        mFragments[2] = OrderRetreatFragment.newInstance();
    }

    /**
     * The casts rely on slots 1 and 2 holding those exact fragment types, which the constructor
     * and instantiateItem keep.
     */
    public void setOrderId(int orderId) {
        ((OrderLogFragment) mFragments[1]).setOrderId(orderId);
        ((OrderRetreatFragment) mFragments[2]).setOrderId(orderId);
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

/*
 * Backs a two-tab pager. The titles array sets the tab count and names, and getItem returns the
 * matching GroupParamFragment: type 0 for the parameter tab, type 1 for the goods tab.
 */
package com.example.ecrbtb.mvp.group_list.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.example.ecrbtb.mvp.group_list.GroupParamFragment;
import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;

/**
 * 拼团商品的页签：商品参数、商品清单
 */
public class GroupParamPagerAdapter extends FragmentPagerAdapter {

    private String[] mTab = {"商品参数", "商品清单"};
    /**
     * Both fragments are built once in the constructor and returned again on every getItem call.
     */
    private GroupParamFragment[] mFragments = new GroupParamFragment[2];

    public GroupParamPagerAdapter(FragmentManager fm, GroupProduct groupProduct) {
        super(fm);
        mFragments[0] = GroupParamFragment.newInstance(0, groupProduct);
        mFragments[1] = GroupParamFragment.newInstance(1, groupProduct);
    }

    @Override
    public Fragment getItem(int position) {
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

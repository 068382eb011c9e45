/*
 * Binds each view field of GroupDetailActivity to the view with the matching resource id in
 * source, and routes clicks from six views to the activity's single onClick handler. inject fills
 * 34 fields, and reset sets those same 34 fields back to null. Each lookup goes through the
 * finder, so one method serves any source the finder can search. inject has to run after the
 * layout holding these ids exists, because every id is required.
 */
package com.example.ecrbtb.mvp.group_list;

import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.example.ecrbtb.R;
import com.example.ecrbtb.widget.CounterView;
import com.example.ecrbtb.widget.CustomViewPager;
import com.example.ecrbtb.widget.FlowLinearlayout;
import com.example.ecrbtb.widget.NonScrollGridView;

/**
 * Holds no state of its own; both members are static and act only on the GroupDetailActivity they
 * are given.
 */
public class GroupDetailActivity$$ViewInjector {
    /**
     * Looks up each view by id and casts it to the declared field type. findRequiredView raises an
     * error that quotes the given description string if an id is absent, so a layout missing any
     * of these ids fails here rather than later with a null field. A view of a different class
     * than the field makes the cast fail.
     */
    public static void inject(ButterKnife.Finder finder, final GroupDetailActivity target, Object source) {
        // One local is reused for every lookup, because each found view is either stored straight
        // into its field or only needed long enough to attach a listener.
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field \'mToolbar\'");
        target.mToolbar = (Toolbar)view;
        view = finder.findRequiredView(source, R.id.banner, "field \'mBanner\'");
        target.mBanner = (ConvenientBanner)view;
        view = finder.findRequiredView(source, R.id.tv_name, "field \'mTvName\'");
        target.mTvName = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_group, "field \'mTvGroup\'");
        target.mTvGroup = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_start_time, "field \'mTvStartTime\'");
        target.mTvStartTime = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_earnest, "field \'mTvEarnest\'");
        target.mTvEarnest = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_price, "field \'mTvPrice\'");
        target.mTvPrice = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_group_price, "field \'mTvGroupPrice\'");
        target.mTvGroupPrice = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_min_quantity, "field \'mTvMinQuantity\'");
        target.mTvMinQuantity = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_group_info, "field \'mTvGroupInfo\'");
        target.mTvGroupInfo = (TextView)view;
        view = finder.findRequiredView(source, R.id.layout_rv_rules, "field \'mLayoutRvRules\'");
        target.mLayoutRvRules = (RelativeLayout)view;
        view = finder.findRequiredView(source, R.id.rv_rules, "field \'mRvRules\'");
        target.mRvRules = (RecyclerView)view;
        view = finder.findRequiredView(source, R.id.layout_rv_spec, "field \'mLayoutRvSpec\'");
        target.mLayoutRvSpec = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.layout_grid_rules, "field \'mLayoutGridRules\'");
        target.mLayoutGridRules = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.tv_spec, "field \'mTvSpec\'");
        target.mTvSpec = (TextView)view;
        view = finder.findRequiredView(source, R.id.rv_spec, "field \'mRvSpec\'");
        target.mRvSpec = (RecyclerView)view;
        view = finder.findRequiredView(source, R.id.grid_rules, "field \'mGridGoodsRules\'");
        target.mGridGoodsRules = (NonScrollGridView)view;
        view = finder.findRequiredView(source, R.id.goods_quantity, "field \'mCvGoodsQuantity\'");
        target.mCvGoodsQuantity = (CounterView)view;
        view = finder.findRequiredView(source, R.id.tv_unstock, "field \'mTvUnStok\'");
        target.mTvUnStok = (TextView)view;
        view = finder.findRequiredView(source, R.id.layout_unit_box, "field \'mLayoutUnitBox\'");
        target.mLayoutUnitBox = (LinearLayout)view;
        view = finder.findRequiredView(source, R.id.layout_unit, "field \'mFlowLayoutUnit\'");
        target.mFlowLayoutUnit = (FlowLinearlayout)view;
        view = finder.findRequiredView(source, R.id.tv_unitPrice, "field \'mTvUnitPrice\'");
        target.mTvUnitPrice = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_goods_stock, "field \'mTvGoodsStok\'");
        target.mTvGoodsStok = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_min_batch, "field \'mTvMinBatch\'");
        target.mTvMinBatch = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_unit_convert, "field \'mTvUnitConvert\'");
        target.mTvUnitConvert = (TextView)view;
        view = finder.findRequiredView(source, R.id.net_scroll, "field \'mNestedScrollView\'");
        target.mNestedScrollView = (NestedScrollView)view;
        view = finder.findRequiredView(source, R.id.tv_supplier_name, "field \'mTvSupplierName\'");
        target.mTvSupplierName = (TextView)view;
        view = finder.findRequiredView(source, R.id.tv_settletype, "field \'mTvSettleType\'");
        target.mTvSettleType = (TextView)view;
        view = finder.findRequiredView(source, R.id.param_tab, "field \'mTabParam\'");
        target.mTabParam = (TabLayout)view;
        view = finder.findRequiredView(source, R.id.param_viewpager, "field \'mViewPagerParam\'");
        target.mViewPagerParam = (CustomViewPager)view;
        // The description names both the field and onClick because this view is stored and also
        // gets a click listener.
        view = finder.findRequiredView(source, R.id.tv_more_group, "field \'mTvMoreGroup\' and method \'onClick\'");
        target.mTvMoreGroup = (TextView)view;
        // ButterKnife's DebouncingOnClickListener filters rapid repeated clicks before it calls
        // doClick, so a double tap does not run the activity handler twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // target is declared final so the anonymous listener can capture it. The clicked
                // view is passed on so onClick can tell the sources apart by id.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_share, "field \'mTvShare\' and method \'onClick\'");
        target.mTvShare = (TextView)view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_alone_buy, "field \'mTvAloneBuy\' and method \'onClick\'");
        target.mTvAloneBuy = (TextView)view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_group_buy, "field \'mTvGroupBuy\' and method \'onClick\'");
        target.mTvGroupBuy = (TextView)view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The activity keeps no field for this container, so only the click listener is attached.
        // The same holds for layout_in_shop below.
        view = finder.findRequiredView(source, R.id.layout_all_product, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.layout_in_shop, "method \'onClick\'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Drops the view references set by inject so the activity no longer holds them. The click
     * listeners stay on the views themselves, and layout_all_product and layout_in_shop are not
     * touched because they never had fields.
     */
    public static void reset(GroupDetailActivity target) {
        target.mToolbar = null;
        target.mBanner = null;
        target.mTvName = null;
        target.mTvGroup = null;
        target.mTvStartTime = null;
        target.mTvEarnest = null;
        target.mTvPrice = null;
        target.mTvGroupPrice = null;
        target.mTvMinQuantity = null;
        target.mTvGroupInfo = null;
        target.mLayoutRvRules = null;
        target.mRvRules = null;
        target.mLayoutRvSpec = null;
        target.mLayoutGridRules = null;
        target.mTvSpec = null;
        target.mRvSpec = null;
        target.mGridGoodsRules = null;
        target.mCvGoodsQuantity = null;
        target.mTvUnStok = null;
        target.mLayoutUnitBox = null;
        target.mFlowLayoutUnit = null;
        target.mTvUnitPrice = null;
        target.mTvGoodsStok = null;
        target.mTvMinBatch = null;
        target.mTvUnitConvert = null;
        target.mNestedScrollView = null;
        target.mTvSupplierName = null;
        target.mTvSettleType = null;
        target.mTabParam = null;
        target.mViewPagerParam = null;
        target.mTvMoreGroup = null;
        target.mTvShare = null;
        target.mTvAloneBuy = null;
        target.mTvGroupBuy = null;
    }
}

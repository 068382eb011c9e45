/*
 * Binds the fragment's root frame, recycler view and swipe-refresh layout from its view into its
 * fields by id. reset sets all three back to null so the fragment stops holding them.
 */
package com.example.ecrbtb.mvp.quick_order;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.example.ecrbtb.R;

/**
 * Written in the form Butter Knife generates.
 */
public class CommodityFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.quick_order.CommodityFragment target, Object source) {
    View view;
    // Each lookup fails with the quoted field name if the id is missing from the layout, and the
    // cast after it assumes the declared view type.
    view = finder.findRequiredView(source, R.id.fl_root, "field 'mFlRoot'");
    target.mFlRoot = (FrameLayout) view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = (SwipeRefreshLayout) view;
  }

  public static void reset(com.example.ecrbtb.mvp.quick_order.CommodityFragment target) {
    target.mFlRoot = null;
    target.mRecycler = null;
    target.mSwipeRefresh = null;
  }
}

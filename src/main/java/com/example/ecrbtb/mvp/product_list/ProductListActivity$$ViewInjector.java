/*
 * Copies the activity's swipe-refresh layout and list view from the layout into its
 * package-visible fields by id, and reset sets both fields back to null so the activity no longer
 * holds the views.
 */
package com.example.ecrbtb.mvp.product_list;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.example.ecrbtb.R;

/**
 * Written in the form Butter Knife generates.
 */
public class ProductListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.product_list.ProductListActivity target, Object source) {
    View view;
    // findRequiredView fails, instead of returning null, when the id is absent and names the
    // quoted field in its message; the cast after it assumes the view has the declared type.
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
  }

  public static void reset(com.example.ecrbtb.mvp.product_list.ProductListActivity target) {
    target.mSwipeRefresh = null;
    target.mRecycler = null;
  }
}

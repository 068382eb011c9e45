/*
 * Wires StoreListActivity to its layout in the Butter Knife form. inject looks up the search box,
 * enabled checkbox, swipe-refresh layout and recycler, casts them and stores them on target. It
 * sends debounced clicks from btn_search and btn_add to the one target.onClick, which tells them
 * apart by id. reset nulls the four stored fields.
 */
package com.example.ecrbtb.mvp.supplier.store;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecrbtb.R;

/**
 * Written in the form Butter Knife generates.
 */
public class StoreListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.supplier.store.StoreListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = (EditText) view;
    view = finder.findRequiredView(source, R.id.cb_enabled, "field 'mCbEnabled'");
    target.mCbEnabled = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    // Both buttons are looked up only to attach listeners and are not kept in fields.
    view = finder.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_add, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.example.ecrbtb.mvp.supplier.store.StoreListActivity target) {
    target.mEtSearch = null;
    target.mCbEnabled = null;
    target.mSwipeRefresh = null;
    target.mRecycler = null;
  }
}

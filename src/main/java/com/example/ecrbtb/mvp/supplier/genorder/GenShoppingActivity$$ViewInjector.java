/*
 * Binds the cart screen's five views into GenShoppingActivity and routes the select-all checkbox
 * and the settle button to the activity's onClick, which switches on the view id.
 */
package com.example.ecrbtb.mvp.supplier.genorder;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecrbtb.R;

/**
 * Written in the form Butter Knife generates.
 */
public class GenShoppingActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.supplier.genorder.GenShoppingActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh, "field 'mSwipeRefresh'");
    target.mSwipeRefresh = (SwipeRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    // cb_all is both stored and clickable. By the time the debounced listener calls onClick, the
    // checkbox has already toggled, so the handler reads its new checked state.
    view = finder.findRequiredView(source, R.id.cb_all, "field 'mCbAll' and method 'onClick'");
    target.mCbAll = (CheckBox) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTvTotal'");
    target.mTvTotal = (TextView) view;
    // btn_settle is kept as a field as well, because the activity rewrites its label with the
    // selected count.
    view = finder.findRequiredView(source, R.id.btn_settle, "field 'mBtnSettle' and method 'onClick'");
    target.mBtnSettle = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  /**
   * Nulls the five fields only; listeners stay attached to the views.
   */
  public static void reset(com.example.ecrbtb.mvp.supplier.genorder.GenShoppingActivity target) {
    target.mSwipeRefresh = null;
    target.mRecycler = null;
    target.mCbAll = null;
    target.mTvTotal = null;
    target.mBtnSettle = null;
  }
}

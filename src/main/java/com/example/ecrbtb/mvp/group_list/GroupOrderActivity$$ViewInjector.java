/*
 * Binds GroupOrderActivity's RecyclerView and total TextView and wires the submit button to
 * onSubmitClick. reset clears both fields but leaves the click listener on the button.
 */
package com.example.ecrbtb.mvp.group_list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecrbtb.R;

/**
 * Written in the form Butter Knife generates.
 */
public class GroupOrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.group_list.GroupOrderActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTvTotal'");
    target.mTvTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onSubmitClick'");
    // Butter Knife's debouncing listener ignores clicks that arrive before it re-enables itself on
    // the next main-thread pass, so a quick double tap calls onSubmitClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSubmitClick();
        }
      });
  }

  public static void reset(com.example.ecrbtb.mvp.group_list.GroupOrderActivity target) {
    target.mRecycler = null;
    target.mTvTotal = null;
  }
}

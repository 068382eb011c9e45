/*
 * Binds an OrderDeliveryActivity's list and its two logistics fields, and hooks its submit button
 * to onSubmitClick; reset nulls the three fields again.
 */
package com.example.ecrbtb.mvp.saleorder_list;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecrbtb.R;

/**
 * Written in the form Butter Knife generates.
 */
public class OrderDeliveryActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.saleorder_list.OrderDeliveryActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from the layout, so every id used here must
    // exist in the activity's view.
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.et_logistics_company, "field 'mEtLogisticsCompany'");
    target.mEtLogisticsCompany = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_logistics_number, "field 'mEtLogisticsNumber'");
    target.mEtLogisticsNumber = (EditText) view;
    // The button is looked up only to attach the listener, so reset has nothing of it to clear;
    // DebouncingOnClickListener ignores rapid repeat taps.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onSubmitClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSubmitClick();
        }
      });
  }

  public static void reset(com.example.ecrbtb.mvp.saleorder_list.OrderDeliveryActivity target) {
    target.mRecycler = null;
    target.mEtLogisticsCompany = null;
    target.mEtLogisticsNumber = null;
  }
}

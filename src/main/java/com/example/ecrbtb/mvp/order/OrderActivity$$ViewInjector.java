/*
 * Binds the order confirmation screen's views and clicks. inject looks up each required view in
 * the source, stores it in the matching OrderActivity field and attaches click handlers for the
 * address row, the coupon row and the submit button. reset clears the stored view fields.
 */
package com.example.ecrbtb.mvp.order;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecrbtb.R;

/**
 * Written in the form Butter Knife generates.
 */
public class OrderActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.order.OrderActivity target, Object source) {
    View view;
    // findRequiredView fails with the quoted field or method description when the layout has no
    // view with that id.
    view = finder.findRequiredView(source, R.id.tv_addressee, "field 'mTvAddressee'");
    target.mTvAddressee = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_address, "field 'mTvAddress'");
    target.mTvAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_lines, "field 'mLinearLines'");
    target.mLinearLines = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_coupon, "field 'mTvCoupon'");
    target.mTvCoupon = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_remark, "field 'mEtRemark'");
    target.mEtRemark = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_total, "field 'mTvTotal'");
    target.mTvTotal = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_address, "method 'onAddressClick'");
    // A debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap within the same frame triggers the handler once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddressClick();
        }
      });
    view = finder.findRequiredView(source, R.id.linear_coupon, "method 'onCouponClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onCouponClick();
        }
      });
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

  /**
   * Only the view fields are nulled; the click listeners set in inject stay on their views.
   */
  public static void reset(com.example.ecrbtb.mvp.order.OrderActivity target) {
    target.mTvAddressee = null;
    target.mTvAddress = null;
    target.mLinearLines = null;
    target.mTvCoupon = null;
    target.mEtRemark = null;
    target.mTvTotal = null;
  }
}

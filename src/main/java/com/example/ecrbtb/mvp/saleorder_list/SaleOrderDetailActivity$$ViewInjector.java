/*
 * Binds the order detail screen's views into the activity's fields, wires its action buttons, and
 * can clear those fields again. inject looks up each view by resource id in source through the
 * ButterKnife finder, casts it to the field's type and stores it on target. Each of the eight
 * buttons also gets a click listener that forwards to target.onClick, where one switch on the view
 * id picks the action. reset sets every field inject filled back to null, so the activity must not
 * touch those views again until inject has run.
 */
package com.example.ecrbtb.mvp.saleorder_list;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecrbtb.R;
import com.example.ecrbtb.widget.CustomViewPager;

public class SaleOrderDetailActivity$$ViewInjector {
  /**
   * source is the object the finder searches, so it can differ from target. The description string
   * in each lookup names the field, and for buttons the method, in the error that ButterKnife's
   * findRequiredView raises when an id is missing. A layout lacking any one of these ids therefore
   * fails here instead of leaving a null field.
   */
  public static void inject(ButterKnife.Finder finder, final SaleOrderDetailActivity target, Object source) {
    View view;
    // The one local view is reused for every lookup. Each cast must match the widget type in the
    // layout, or a ClassCastException is thrown at that point.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.layout_order_status, "field 'mLayoutOrderStatus'");
    target.mLayoutOrderStatus = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvOrderStatus'");
    target.mTvOrderStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_payables, "field 'mTvOrderPayables'");
    target.mTvOrderPayables = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cancelreason, "field 'mTvCancelReason'");
    target.mTvCancelReason = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_selfExtraction, "field 'mTvSelfExtraction'");
    target.mTvSelfExtraction = (TextView) view;
    view = finder.findRequiredView(source, R.id.layout_address, "field 'mLayoutAddressee'");
    target.mLayoutAddressee = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_recipient, "field 'mTvRecipient'");
    target.mTvRecipient = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_phone, "field 'mTvPhone'");
    target.mTvPhone = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_addressee, "field 'mTvAddressee'");
    target.mTvAddressee = (TextView) view;
    view = finder.findRequiredView(source, R.id.recycler_product, "field 'mRvProduct'");
    target.mRvProduct = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.order_layout, "field 'mLayoutOrder'");
    target.mLayoutOrder = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.invoice_layout, "field 'mLayoutInvoice'");
    target.mLayoutInvoice = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.order_tab, "field 'mTabOrder'");
    target.mTabOrder = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.order_viewpager, "field 'mViewPagerOrder'");
    target.mViewPagerOrder = (CustomViewPager) view;
    view = finder.findRequiredView(source, R.id.invoice_tab, "field 'mTabInvoice'");
    target.mTabInvoice = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.invoice_viewpager, "field 'mViewPagerInvoice'");
    target.mViewPagerInvoice = (CustomViewPager) view;
    view = finder.findRequiredView(source, R.id.layout_bottom_btn, "field 'mLayoutBottomBtn'");
    target.mLayoutBottomBtn = (RelativeLayout) view;
    // From here each button is bound twice: it is stored in its field and given its own listener.
    // All eight listeners call the same target.onClick.
    view = finder.findRequiredView(source, R.id.btn_audit_order, "field 'mBtnAuditOrder' and method 'onClick'");
    target.mBtnAuditOrder = (Button) view;
    // DebouncingOnClickListener ignores a second tap that arrives right after the first, so a
    // quick double tap does not start the same action twice. target is final so the anonymous
    // listener can hold it.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_confirm_deliver, "field 'mBtnConfirmDeliver' and method 'onClick'");
    target.mBtnConfirmDeliver = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cancel_order, "field 'mBtnCancelOrder' and method 'onClick'");
    target.mBtnCancelOrder = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_adjust_price, "field 'mBtnAdjustPrice' and method 'onClick'");
    target.mBtnAdjustPrice = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cashier, "field 'mBtnCashier' and method 'onClick'");
    target.mBtnCashier = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_receiving, "field 'mBtnReceiving' and method 'onClick'");
    target.mBtnReceiving = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_account, "field 'mBtnAccount' and method 'onClick'");
    target.mBtnAccount = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // This is the last binding. reset clears the same list, so a new field has to be added to both
    // methods.
    view = finder.findRequiredView(source, R.id.btn_audit_cancel, "field 'mBtnAuditCancel' and method 'onClick'");
    target.mBtnAuditCancel = (Button) view;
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
   * Only the fields are cleared. The listeners set by inject stay on the views, and each still
   * holds target.
   */
  public static void reset(SaleOrderDetailActivity target) {
    target.mToolbar = null;
    target.mLayoutOrderStatus = null;
    target.mTvOrderStatus = null;
    target.mTvOrderPayables = null;
    target.mTvCancelReason = null;
    target.mTvSelfExtraction = null;
    target.mLayoutAddressee = null;
    target.mTvRecipient = null;
    target.mTvPhone = null;
    target.mTvAddressee = null;
    target.mRvProduct = null;
    target.mLayoutOrder = null;
    target.mLayoutInvoice = null;
    target.mTabOrder = null;
    target.mViewPagerOrder = null;
    target.mTabInvoice = null;
    target.mViewPagerInvoice = null;
    target.mLayoutBottomBtn = null;
    target.mBtnAuditOrder = null;
    target.mBtnConfirmDeliver = null;
    target.mBtnCancelOrder = null;
    target.mBtnAdjustPrice = null;
    target.mBtnCashier = null;
    target.mBtnReceiving = null;
    target.mBtnAccount = null;
    target.mBtnAuditCancel = null;
  }
}

/*
 * Binds each view field of BuyOrderDetailActivity to its view in the layout and wires two click
 * handlers, then clears those fields again. inject looks up each id through the finder on source,
 * casts the view to the field's declared type and stores it on target. The commit and
 * edit-recipient buttons also get a debouncing listener that forwards to target.onClick. reset
 * sets the same fields back to null. inject must run before the activity reads any of these
 * fields, and after reset they are all null.
 */
package com.example.ecrbtb.mvp.buyorder_list;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecrbtb.R;
import com.example.ecrbtb.widget.CustomViewPager;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class BuyOrderDetailActivity$$ViewInjector {
  /**
   * Each lookup is required, so a layout that lacks any of these ids makes the call fail instead
   * of leaving a field null; the quoted text names the field in that error.
   */
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.buyorder_list.BuyOrderDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // The cast is unchecked until runtime, so if the view with this id is not a Toolbar, this line
    // throws ClassCastException.
    target.mToolbar = (Toolbar) view;
    view = finder.findRequiredView(source, R.id.layout_order_status, "field 'mLayoutOrderStatus'");
    target.mLayoutOrderStatus = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_status, "field 'mTvOrderStatus'");
    target.mTvOrderStatus = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_payables, "field 'mTvOrderPayables'");
    target.mTvOrderPayables = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_payendtime, "field 'mTvOrderPayEndTime'");
    target.mTvOrderPayEndTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_cancelreason, "field 'mTvCancelReason'");
    target.mTvCancelReason = (TextView) view;
    // This id backs both a field and the click handler, which is why the description names both.
    view = finder.findRequiredView(source, R.id.btn_edit_recipient, "field 'mBtnEditRecipient' and method 'onClick'");
    target.mBtnEditRecipient = (ImageButton) view;
    // Butter Knife's DebouncingOnClickListener drops a click that comes right after one it has
    // just passed on, so a quick double tap reaches onClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The same target.onClick serves both buttons; it tells them apart by the view's id.
          target.onClick(p0);
        }
      });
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
    // The field is typed as the app's CustomViewPager, so a plain ViewPager in the layout would
    // fail this cast.
    target.mViewPagerOrder = (CustomViewPager) view;
    view = finder.findRequiredView(source, R.id.invoice_tab, "field 'mTabInvoice'");
    target.mTabInvoice = (TabLayout) view;
    view = finder.findRequiredView(source, R.id.invoice_viewpager, "field 'mViewPagerInvoice'");
    target.mViewPagerInvoice = (CustomViewPager) view;
    view = finder.findRequiredView(source, R.id.layout_bottom_btn, "field 'mLayoutBottomBtn'");
    target.mLayoutBottomBtn = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btn_commit_order, "field 'mBtnCommitOrder' and method 'onClick'");
    target.mBtnCommitOrder = (Button) view;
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
   * Only the field references are cleared; the click listeners set in inject stay on the views
   * themselves.
   */
  public static void reset(com.example.ecrbtb.mvp.buyorder_list.BuyOrderDetailActivity target) {
    target.mToolbar = null;
    target.mLayoutOrderStatus = null;
    target.mTvOrderStatus = null;
    target.mTvOrderPayables = null;
    target.mTvOrderPayEndTime = null;
    target.mTvCancelReason = null;
    target.mBtnEditRecipient = null;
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
    target.mBtnCommitOrder = null;
  }
}

/*
 * Binds the four invoice TextViews of an OrderInvoiceFragment from its view hierarchy and clears
 * them in reset. Each id is required, so a layout missing one fails at inject.
 */
package com.example.ecrbtb.mvp.saleorder_list;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.ecrbtb.R;

/**
 * Written in the form Butter Knife generates.
 */
public class OrderInvoiceFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.saleorder_list.OrderInvoiceFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_invoice_type, "field 'mTvInvoiceType'");
    target.mTvInvoiceType = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_invoice_title, "field 'mTvInvoiceTitle'");
    target.mTvInvoiceTitle = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_invoice_content, "field 'mTvInvoiceContent'");
    target.mTvInvoiceContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_invoice_tax, "field 'mTvInvoiceTax'");
    target.mTvInvoiceTax = (TextView) view;
  }

  /**
   * Clears the bindings when the view goes away; onReceiveMessage writes to these same fields.
   */
  public static void reset(com.example.ecrbtb.mvp.saleorder_list.OrderInvoiceFragment target) {
    target.mTvInvoiceType = null;
    target.mTvInvoiceTitle = null;
    target.mTvInvoiceContent = null;
    target.mTvInvoiceTax = null;
  }
}

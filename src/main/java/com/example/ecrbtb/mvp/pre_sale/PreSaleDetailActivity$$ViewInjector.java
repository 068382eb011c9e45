/*
 * Binds the pre-sale detail screen. inject finds the picture, name, price and time views in the
 * source, stores them in the PreSaleDetailActivity fields and wires the buy-alone button to
 * onAloneBuyClick. reset nulls the four view fields.
 */
package com.example.ecrbtb.mvp.pre_sale;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecrbtb.R;
import com.example.ecrbtb.widget.SquareDraweeView;

/**
 * Written in the form Butter Knife generates.
 */
public class PreSaleDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.pre_sale.PreSaleDetailActivity target, Object source) {
    View view;
    // Each lookup fails with its quoted description when the layout lacks that id.
    view = finder.findRequiredView(source, R.id.simple_view, "field 'mSimpleView'");
    target.mSimpleView = (SquareDraweeView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_time, "field 'mTvTime'");
    target.mTvTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_alone_buy, "method 'onAloneBuyClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAloneBuyClick();
        }
      });
  }

  /**
   * The button's click listener stays attached; only the stored fields are cleared.
   */
  public static void reset(com.example.ecrbtb.mvp.pre_sale.PreSaleDetailActivity target) {
    target.mSimpleView = null;
    target.mTvName = null;
    target.mTvPrice = null;
    target.mTvTime = null;
  }
}

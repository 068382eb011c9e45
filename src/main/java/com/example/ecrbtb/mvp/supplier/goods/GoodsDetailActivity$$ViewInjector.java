/*
 * Binds the six product detail views into GoodsDetailActivity and sends clicks on btn_setting_unit
 * to onSettingUnitClick, which takes no argument.
 */
package com.example.ecrbtb.mvp.supplier.goods;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecrbtb.R;
import com.example.ecrbtb.widget.SquareDraweeView;

/**
 * Written in the form Butter Knife generates.
 */
public class GoodsDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.supplier.goods.GoodsDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.simple_view, "field 'mSimpleView'");
    target.mSimpleView = (SquareDraweeView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_spec, "field 'mTvSpec'");
    target.mTvSpec = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_price, "field 'mTvPrice'");
    target.mTvPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_barcode, "field 'mTvBarcode'");
    target.mTvBarcode = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'mTvUnit'");
    target.mTvUnit = (TextView) view;
    // The settings button is looked up only for its listener and is not kept in a field, so reset
    // has nothing of it to clear.
    view = finder.findRequiredView(source, R.id.btn_setting_unit, "method 'onSettingUnitClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSettingUnitClick();
        }
      });
  }

  /**
   * Drops the six view references; the button keeps its debounced listener.
   */
  public static void reset(com.example.ecrbtb.mvp.supplier.goods.GoodsDetailActivity target) {
    target.mSimpleView = null;
    target.mTvName = null;
    target.mTvSpec = null;
    target.mTvPrice = null;
    target.mTvBarcode = null;
    target.mTvUnit = null;
  }
}

/*
 * Binds the goods screen's views into GenGoodsActivity's fields and wires its cart and close
 * buttons to the activity's onClick, while reset drops those field references again. inject needs
 * the layout in place first, because every lookup is required and aborts on a missing id.
 */
package com.example.ecrbtb.mvp.supplier.genorder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecrbtb.R;
import com.example.ecrbtb.widget.SquareDraweeView;

/**
 * Written in the form Butter Knife generates.
 */
public class GenGoodsActivity$$ViewInjector {
  /**
   * Each lookup is followed by a cast to the field's type. A layout whose view under that id has
   * another class therefore fails here with a ClassCastException, not later. If the id is missing,
   * the quoted text names the field in Butter Knife's error.
   */
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.supplier.genorder.GenGoodsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.simple_view, "field 'mSimpleView'");
    target.mSimpleView = (SquareDraweeView) view;
    view = finder.findRequiredView(source, R.id.tv_name, "field 'mTvName'");
    target.mTvName = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_buylimit, "field 'mTvBuyLimit'");
    target.mTvBuyLimit = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_unit, "field 'mTvUnit'");
    target.mTvUnit = (TextView) view;
    view = finder.findRequiredView(source, R.id.tv_barcode, "field 'mTvBarCode'");
    target.mTvBarCode = (TextView) view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rv_promotion, "field 'mRvPromotion'");
    target.mRvPromotion = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.rv_gift, "field 'mRvGifts'");
    target.mRvGifts = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'mTvPay'");
    target.mTvPay = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_bottom, "field 'mLayoutBottom'");
    target.mLayoutBottom = (LinearLayout) view;
    // tv_cart and btn_close share one handler: both pass the clicked view to target.onClick, which
    // has to tell them apart by id. The debouncing listener ignores repeat clicks until its
    // re-enable step, posted to the view, has run.
    view = finder.findRequiredView(source, R.id.tv_cart, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_close, "method 'onClick'");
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
   * Clears only the ten bound fields; the click listeners set in inject stay on their views.
   */
  public static void reset(com.example.ecrbtb.mvp.supplier.genorder.GenGoodsActivity target) {
    target.mSimpleView = null;
    target.mTvName = null;
    target.mTvBuyLimit = null;
    target.mTvUnit = null;
    target.mTvBarCode = null;
    target.mRecycler = null;
    target.mRvPromotion = null;
    target.mRvGifts = null;
    target.mTvPay = null;
    target.mLayoutBottom = null;
  }
}

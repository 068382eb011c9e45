/*
 * Wires the home screen's four buttons to MainActivity.onClick. inject looks up each required view
 * in the source and sets a debouncing click listener that forwards the clicked view. No view
 * fields are bound, so reset has nothing to clear.
 */
package com.example.ecrbtb.mvp.home;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecrbtb.R;

/**
 * Written in the form Butter Knife generates.
 */
public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.home.MainActivity target, Object source) {
    View view;
    // findRequiredView throws when the id is missing; the third argument only names the target in
    // that error.
    view = finder.findRequiredView(source, R.id.btn_buy_order, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_group, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_all_product, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_cart, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.example.ecrbtb.mvp.home.MainActivity target) {
  }
}

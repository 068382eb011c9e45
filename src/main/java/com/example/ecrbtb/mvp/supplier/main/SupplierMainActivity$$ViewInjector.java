/*
 * Wires SupplierMainActivity to its layout in the Butter Knife form. inject finds the required
 * btn_customer and btn_sale_order views and routes debounced clicks on both to the same
 * target.onClick(View). onClick tells them apart by view id. reset is empty because no view is
 * stored in a field.
 */
package com.example.ecrbtb.mvp.supplier.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecrbtb.R;

/**
 * Written in the form Butter Knife generates.
 */
public class SupplierMainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.supplier.main.SupplierMainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_customer, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    // Reusing the local is safe because the first button already holds its listener.
    view = finder.findRequiredView(source, R.id.btn_sale_order, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  public static void reset(com.example.ecrbtb.mvp.supplier.main.SupplierMainActivity target) {
  }
}

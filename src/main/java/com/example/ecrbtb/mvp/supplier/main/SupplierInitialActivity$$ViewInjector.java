/*
 * Wires SupplierInitialActivity to its layout in the Butter Knife form. inject looks up the
 * required btn_enter view in source and sends its debounced clicks to target.onEnterClick(). reset
 * is empty because no view is kept in a field.
 */
package com.example.ecrbtb.mvp.supplier.main;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecrbtb.R;

/**
 * Written in the form Butter Knife generates.
 */
public class SupplierInitialActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.supplier.main.SupplierInitialActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_enter, "method 'onEnterClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onEnterClick();
        }
      });
  }

  public static void reset(com.example.ecrbtb.mvp.supplier.main.SupplierInitialActivity target) {
  }
}

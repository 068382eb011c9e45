/*
 * Wires StoreEditActivity to its layout in the Butter Knife form. inject looks up each required
 * view in source, casts it to the field's widget type and stores it on target. It then routes
 * debounced clicks on btn_save to target.onClick. reset clears the same eleven fields so the
 * activity stops holding its views.
 */
package com.example.ecrbtb.mvp.supplier.store;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecrbtb.R;

/**
 * Written in the form Butter Knife generates.
 */
public class StoreEditActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.supplier.store.StoreEditActivity target, Object source) {
    View view;
    // findRequiredView fails at inject time if the layout lacks the id. The cast assumes the
    // layout uses the matching widget class.
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_mobile, "field 'mEtMobile'");
    target.mEtMobile = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.cb_invoice, "field 'mCbInvoice'");
    target.mCbInvoice = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.cb_status, "field 'mCbStatus'");
    target.mCbStatus = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.sp_type, "field 'mSpType'");
    target.mSpType = (Spinner) view;
    view = finder.findRequiredView(source, R.id.sp_level, "field 'mSpLevel'");
    target.mSpLevel = (Spinner) view;
    view = finder.findRequiredView(source, R.id.et_province, "field 'mEtProvince'");
    target.mEtProvince = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_city, "field 'mEtCity'");
    target.mEtCity = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_area, "field 'mEtArea'");
    target.mEtArea = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_address, "field 'mEtAddress'");
    target.mEtAddress = (EditText) view;
    // The save button is not kept in a field; only its listener holds the target.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'onClick'");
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
   * The button listener is not detached here; only the field references are cleared.
   */
  public static void reset(com.example.ecrbtb.mvp.supplier.store.StoreEditActivity target) {
    target.mEtName = null;
    target.mEtMobile = null;
    target.mEtPassword = null;
    target.mCbInvoice = null;
    target.mCbStatus = null;
    target.mSpType = null;
    target.mSpLevel = null;
    target.mEtProvince = null;
    target.mEtCity = null;
    target.mEtArea = null;
    target.mEtAddress = null;
  }
}

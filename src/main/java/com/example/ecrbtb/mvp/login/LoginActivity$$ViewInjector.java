/*
 * Binds the login screen. inject casts the account and password views into LoginActivity's fields
 * and routes the login button to onLoginClick, while reset clears both fields.
 */
package com.example.ecrbtb.mvp.login;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecrbtb.R;

/**
 * Written in the form Butter Knife generates.
 */
public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.login.LoginActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_account, "field 'mEtAccount'");
    // The cast fails at inject time if the layout's view is not an EditText.
    target.mEtAccount = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_password, "field 'mEtPassword'");
    target.mEtPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.btn_login, "method 'onLoginClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onLoginClick();
        }
      });
  }

  public static void reset(com.example.ecrbtb.mvp.login.LoginActivity target) {
    // Clearing the fields drops the references to the views.
    target.mEtAccount = null;
    target.mEtPassword = null;
  }
}

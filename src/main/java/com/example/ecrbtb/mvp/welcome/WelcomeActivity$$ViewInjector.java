/*
 * Binds WelcomeActivity's view fields. inject looks up four required views by id in source and
 * casts each one to its field's type. reset sets the same four fields back to null.
 */
package com.example.ecrbtb.mvp.welcome;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.ecrbtb.R;
import com.example.ecrbtb.widget.loadingview.LoadingView;

/**
 * Written in the form Butter Knife generates.
 */
public class WelcomeActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.welcome.WelcomeActivity target, Object source) {
    View view;
    // Each cast throws ClassCastException if the view under that id in the layout is of another
    // class. The description string names the field being bound.
    view = finder.findRequiredView(source, R.id.tv_support, "field 'mTvSupport'");
    target.mTvSupport = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress_load, "field 'mLoadProgress'");
    target.mLoadProgress = (LoadingView) view;
    view = finder.findRequiredView(source, R.id.tv_progress, "field 'mTvProgress'");
    target.mTvProgress = (TextView) view;
    view = finder.findRequiredView(source, R.id.linear_load, "field 'mLinearLoad'");
    target.mLinearLoad = (LinearLayout) view;
  }

  /**
   * Dropping the four references means the target no longer holds the views after reset.
   */
  public static void reset(com.example.ecrbtb.mvp.welcome.WelcomeActivity target) {
    target.mTvSupport = null;
    target.mLoadProgress = null;
    target.mTvProgress = null;
    target.mLinearLoad = null;
  }
}

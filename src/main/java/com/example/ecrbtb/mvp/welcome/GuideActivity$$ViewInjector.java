/*
 * Binds the guide screen's start button. inject looks up the required btn_start view in source and
 * attaches a debounced click listener that calls the activity's onStartClick.
 */
package com.example.ecrbtb.mvp.welcome;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecrbtb.R;

/**
 * Written in the form Butter Knife generates.
 */
public class GuideActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.welcome.GuideActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.btn_start, "method 'onStartClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onStartClick();
        }
      });
  }

  /**
   * There is nothing to clear here, because inject stores no view in a field of the target.
   */
  public static void reset(com.example.ecrbtb.mvp.welcome.GuideActivity target) {
  }
}

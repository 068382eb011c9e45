/*
 * Binds GroupParamFragment's content TextView from R.id.tv_content in inject and clears it in
 * reset. findRequiredView makes a missing view fail at bind time.
 */
package com.example.ecrbtb.mvp.group_list;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.ecrbtb.R;

/**
 * Written in the form Butter Knife generates.
 */
public class GroupParamFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.group_list.GroupParamFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_content, "field 'mTvContent'");
    target.mTvContent = (TextView) view;
  }

  public static void reset(com.example.ecrbtb.mvp.group_list.GroupParamFragment target) {
    target.mTvContent = null;
  }
}

/*
 * Binds GroupListActivity's RecyclerView field from R.id.recycler in inject and clears it in
 * reset. findRequiredView makes a missing view fail at bind time.
 */
package com.example.ecrbtb.mvp.group_list;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.example.ecrbtb.R;

/**
 * Written in the form Butter Knife generates.
 */
public class GroupListActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.example.ecrbtb.mvp.group_list.GroupListActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recycler, "field 'mRecycler'");
    target.mRecycler = (RecyclerView) view;
  }

  public static void reset(com.example.ecrbtb.mvp.group_list.GroupListActivity target) {
    target.mRecycler = null;
  }
}

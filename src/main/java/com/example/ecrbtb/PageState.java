/*
 * Draws a full-size overlay on top of a page container to show loading, an error message that
 * retries when tapped, or a no-data message. Only one overlay exists per PageState: each show call
 * removes the old one before adding the new one, and state 0 simply removes it. The requested
 * state is remembered even when no container is available, so getState always returns the last
 * request.
 */
package com.example.ecrbtb;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 页面状态：在容器（FrameLayout）上盖一层 加载中 / 加载失败，点击重试 / 暂无数据
 */
class PageState {

    /**
     * These are the codes that showPageState callers pass as plain ints.
     */
    static final int NORMAL = 0, LOADING = 1, ERROR = 2, EMPTY = 3;

    /**
     * The overlay currently attached, or null when the page is in its normal state.
     */
    private View mStateView;
    private int mState = NORMAL;

    int getState() {
        return mState;
    }

    void show(ViewGroup root, int state, final Runnable retry) {
        // Recorded before the null check, so the state changes even when there is nothing to draw
        // into.
        mState = state;
        if (root == null) {
            return;
        }
        // The previous overlay is removed first, so at most one overlay is attached at a time.
        if (mStateView != null) {
            ((ViewGroup) mStateView.getParent()).removeView(mStateView);
            mStateView = null;
        }
        if (state == NORMAL) {
            return;
        }
        Context context = root.getContext();
        if (state == LOADING) {
            mStateView = new ProgressBar(context);
        } else {
            TextView textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(Color.GRAY);
            textView.setText(state == ERROR ? "加载失败，点击重试" : "暂无数据");
            if (state == ERROR) {
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retry.run();
                    }
                });
            }
            mStateView = textView;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        // The white background hides the page content under the overlay.
        mStateView.setBackgroundColor(Color.WHITE);
        // Clickable so that taps are consumed by the overlay and do not reach the views beneath
        // it.
        mStateView.setClickable(true);
        // Added last, so the FrameLayout draws it above the existing children.
        root.addView(mStateView, params);
    }
}

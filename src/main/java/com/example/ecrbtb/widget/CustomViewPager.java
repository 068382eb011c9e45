/*
 * onMeasure measures the current page with unlimited height, then measures the pager itself at
 * exactly that height.
 */
package com.example.ecrbtb.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * 高度随当前页内容变化的ViewPager，可放在ScrollView中
 */
public class CustomViewPager extends ViewPager {

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        View current = getCurrentPageView();
        if (current != null) {
            // UNSPECIFIED lets the page report its full content height instead of being limited by
            // the parent.
            current.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = current.getMeasuredHeight();
        }
        // With no children the height is 0.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    /**
     * 当前页的视图：子视图中左边界与当前页位置对应的那个
     */
    private View getCurrentPageView() {
        // The current page's left edge is expected at the item index times the pager width: item 2
        // at width 1080 gives 2160.
        int scroll = getCurrentItem() * getMeasuredWidth();
        View first = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (first == null) {
                first = child;
            }
            // Before the pager has a width, every child would match 0, so the check is skipped.
            // The first child is returned then, and also when no child matches.
            if (getMeasuredWidth() > 0 && child.getLeft() == scroll) {
                return child;
            }
        }
        return first;
    }
}

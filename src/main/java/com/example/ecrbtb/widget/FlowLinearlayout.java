/*
 * onMeasure and onLayout walk the visible children with the same wrapping rule, so each child is
 * placed where it was counted. A child moves to a new line when it would overflow the width left
 * after padding, unless it is first on its line. Each line is as tall as its tallest child
 * including margins. Layout params are LinearLayout ones, so margins written in XML are honoured.
 */
package com.example.ecrbtb.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 流式布局：子视图从左到右排列，一行放不下时换行
 */
public class FlowLinearlayout extends ViewGroup {

    public FlowLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The available width comes from the parent's spec. If that size is 0, every child after
        // the first on a line wraps.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // Children are measured with no used space, so each may take the full width. A child
            // wider than the line stays on a line of its own.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = child.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // The x > 0 check keeps an oversized child on the line it starts, so wrapping always
            // advances. Example: maxWidth 300 with three children 120 wide each; the third gives
            // 240 + 120 = 360 > 300, so it starts a new line at x 0.
            if (x > 0 && x + childWidth > maxWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            x += childWidth;
            // width tracks the widest line, which is 240 in that example, and resolveSize then
            // fits it to the parent's spec.
            width = Math.max(width, x);
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // Total height is every completed line plus the current one. With no visible children both
        // are 0, so only padding remains.
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + lineHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Here the width comes from the bounds given by the parent rather than from the measure
        // spec.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams params = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            if (x > 0 && x + childWidth > maxWidth) {
                x = 0;
                y += lineHeight;
                lineHeight = 0;
            }
            // Margins offset the child inside its slot. The slot width, which advances x below,
            // includes both side margins.
            int left = getPaddingLeft() + x + params.leftMargin;
            int top = getPaddingTop() + y + params.topMargin;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight() + params.topMargin + params.bottomMargin);
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // LinearLayout params read layout_margin attributes from XML, giving the
        // MarginLayoutParams that the casts rely on.
        return new LinearLayout.LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new LinearLayout.LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Any MarginLayoutParams passes, so the casts in measure and layout hold. Other params are
        // converted through generateLayoutParams(p) when a child is added.
        return p instanceof MarginLayoutParams;
    }
}

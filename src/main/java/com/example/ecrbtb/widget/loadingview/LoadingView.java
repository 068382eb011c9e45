/*
 * Loading spinner that draws a round-capped arc of 270 degrees and turns it by moving its start
 * angle. startAnimator runs a linear ValueAnimator from 0 to 360 each second, repeating without
 * end, and every frame stores the angle and redraws. Until startAnimator is called the arc stays
 * still at 0 degrees; detaching from the window cancels the animation.
 */
package com.example.ecrbtb.widget.loadingview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * 加载中：旋转的圆弧
 */
public class LoadingView extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Start angle of the arc in degrees, 0 to 360, written by the animator and read in onDraw.
     */
    private float mAngle;
    private ValueAnimator mAnimator;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        // This 6 px width is also the inset used in onDraw.
        mPaint.setStrokeWidth(6);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setPaintColor(int color) {
        mPaint.setColor(color);
        invalidate();
    }

    public void startAnimator() {
        // Cancelling first keeps repeated calls from leaving two animators writing mAngle.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(0, 360);
        mAnimator.setDuration(1000);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Linear interpolation gives a steady 360 degrees per second.
                mAngle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After a detach the view stays still until startAnimator is called again.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting by the full stroke width keeps the half of the stroke outside the path inside
        // the view; for a 100 px view the arc's box runs from 6 to 94.
        float inset = mPaint.getStrokeWidth();
        mRect.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // useCenter false draws an open arc, leaving a 90 degree gap that shows the turning.
        canvas.drawArc(mRect, mAngle, 270, false, mPaint);
    }
}

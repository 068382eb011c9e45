/*
 * The TextView is fixed at construction, while the listener can be set or replaced later. Without
 * a listener, ticks and finish do nothing. Starting and cancelling come from CountDownTimer.
 */
package com.example.ecrbtb.widget;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.widget.TextView;

/**
 * 倒计时：每次计时把监听给出的文字写入 TextView，结束时通知监听
 */
public class CountDownView extends CountDownTimer {

    private TextView mTextView;
    private CountDownTimeListener mListener;

    public CountDownView(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.mTextView = textView;
    }

    public void setCountDownTimeListener(CountDownTimeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (mListener != null) {
            // The listener turns the remaining milliseconds into text, and the view only shows
            // what it returns.
            mTextView.setText(mListener.getSpannableStringByMillisTime(millisUntilFinished));
        }
    }

    @Override
    public void onFinish() {
        if (mListener != null) {
            // onFinish leaves the text alone, so the view keeps whatever the last tick set.
            mListener.onTimerFinishe();
        }
    }

    public interface CountDownTimeListener {
        SpannableString getSpannableStringByMillisTime(long millisTime);

        void onTimerFinishe();
    }
}

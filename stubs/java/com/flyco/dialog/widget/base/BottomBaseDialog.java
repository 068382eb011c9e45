// Stand-in for FlycoDialog's BottomBaseDialog (not served by a registry): a dialog shown at the
// bottom of the screen, written from the members this project calls.
package com.flyco.dialog.widget.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends Dialog {

    protected Context mContext;
    private float mWidthScale = 1f;

    /**
     * The animateView argument is ignored in this stub, while FlycoDialog's BottomBaseDialog
     * animates that view as the dialog opens and closes.
     */
    public BottomBaseDialog(Context context, View animateView) {
        super(context);
        mContext = context;
    }

    public abstract View onCreateView();

    public abstract void setUiBeforShow();

    @SuppressWarnings("unchecked")
    public T widthScale(float widthScale) {
        mWidthScale = widthScale;
        return (T) this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * mWidthScale);
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onStart() {
        super.onStart();
        setUiBeforShow();
    }
}

/*
 * Shows one short toast at a time, cancelling the previous one before showing the next.
 */
package com.example.ecrbtb.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    private static Toast mToast;

    public static void showNormalToast(Context context, String message) {
        cancel();
        // The application context is used so the toast kept in the static field holds no activity.
        mToast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}

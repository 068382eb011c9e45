/*
 * Subclass of the systembartint library's tint manager with the same name; it adds nothing and
 * only passes the activity to it.
 */
package com.nordenia.tint;

import android.app.Activity;

/**
 * 状态栏着色，交给 systembartint 完成
 */
public class SystemBarTintManager extends com.readystatesoftware.systembartint.SystemBarTintManager {

    public SystemBarTintManager(Activity activity) {
        super(activity);
    }
}

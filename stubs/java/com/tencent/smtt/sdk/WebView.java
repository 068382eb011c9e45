// Stand-in for the Tencent X5 browser core's WebView: the framework's WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Unlike X5's WebView, which wraps its core in a FrameLayout, this one is itself a framework
 * WebView.
 */
public class WebView extends android.webkit.WebView {

    public WebView(Context context) {
        super(context);
    }
}

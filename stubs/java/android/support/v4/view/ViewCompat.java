// Stand-in for the support library's ViewCompat (support-v4): hands on to the framework's View.
package android.support.v4.view;

import android.view.View;

public class ViewCompat {

    public static void setTransitionName(View view, String transitionName) {
        // This calls View directly; the support library skips the call before API 21.
        view.setTransitionName(transitionName);
    }
}

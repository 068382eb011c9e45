// Stand-in for the support library's PagerAdapter (support-v4): the framework's own copy in
// com.android.internal.widget.
package android.support.v4.view;

public abstract class PagerAdapter extends com.android.internal.widget.PagerAdapter {
}

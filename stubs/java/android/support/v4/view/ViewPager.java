// Stand-in for the support library's ViewPager (support-v4): the framework's own copy in
// com.android.internal.widget, plus addOnPageChangeListener (several listeners, each told every
// callback) and the support library's own PageTransformer type (compiled transformers such as
// view-pager-transforms implement android.support.v4.view.ViewPager$PageTransformer).
package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends com.android.internal.widget.ViewPager {

    /** The support library's name for the framework's PageTransformer; accepted wherever it is. */
    public interface PageTransformer extends com.android.internal.widget.ViewPager.PageTransformer {
    }

    private final List<OnPageChangeListener> mListeners = new ArrayList<OnPageChangeListener>();
    private OnPageChangeListener mListener;

    public ViewPager(Context context) {
        super(context);
        init();
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        super.setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                for (OnPageChangeListener l : listeners()) {
                    l.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                for (OnPageChangeListener l : listeners()) {
                    l.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                for (OnPageChangeListener l : listeners()) {
                    l.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /** A copy, so a listener may add or remove listeners while being told. */
    private List<OnPageChangeListener> listeners() {
        // Here the added listeners are told before the older single one; the support library tells
        // the single one first.
        List<OnPageChangeListener> all = new ArrayList<OnPageChangeListener>(mListeners);
        if (mListener != null) {
            all.add(mListener);
        }
        return all;
    }

    /** The single listener of the older API; told besides the added ones. */
    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        mListener = listener;
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.add(listener);
    }

    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        mListeners.remove(listener);
    }

    /** The support library's signature, so code compiled against it links. */
    public void setPageTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        super.setPageTransformer(reverseDrawingOrder, transformer);
    }
}

// Stand-in for the design library's TabLayout: a horizontal strip of text tabs in a
// HorizontalScrollView. The selected tab is drawn in #ff4242 with a bar under it, the others in
// #393939. setupWithViewPager makes one tab per pager page, titled by the adapter's page title;
// tapping a tab shows its page and showing a page selects its tab.
package android.support.design.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends HorizontalScrollView {

    /**
     * Fixed colours; the design library's TabLayout takes its tab text and indicator colours from
     * XML attributes and the theme.
     */
    private static final int COLOR_SELECTED = 0xffff4242;
    private static final int COLOR_NORMAL = 0xff393939;

    private final LinearLayout mStrip;
    private final List<Tab> mTabs = new ArrayList<Tab>();
    private Tab mSelectedTab;
    private ViewPager mViewPager;
    private PagerAdapter mPagerAdapter;
    private final ViewPager.OnPageChangeListener mPageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position >= 0 && position < mTabs.size()) {
                selectTab(mTabs.get(position));
            }
        }
    };
    private final DataSetObserver mAdapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            populateFromPagerAdapter();
        }
    };

    public TabLayout(Context context) {
        this(context, null);
    }

    public TabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * attrs reach only HorizontalScrollView here; the design library's TabLayout also reads tab
     * attributes such as tabMode and tabIndicatorColor from them, which have no effect in this
     * stub.
     */
    public TabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        setFillViewport(true);
        mStrip = new LinearLayout(context);
        mStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab();
    }

    public void addTab(Tab tab) {
        addTab(tab, mTabs.isEmpty());
    }

    private void addTab(Tab tab, boolean select) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        // Every tab gets an equal share of the width; in scrollable mode the design library's
        // TabLayout sizes tabs to their content instead.
        mStrip.addView(tab.mView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        tab.updateView();
        if (select) {
            selectTab(tab);
        }
    }

    public int getTabCount() {
        return mTabs.size();
    }

    public void setupWithViewPager(ViewPager viewPager) {
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(mPageListener);
        }
        if (mPagerAdapter != null) {
            mPagerAdapter.unregisterDataSetObserver(mAdapterObserver);
            mPagerAdapter = null;
        }
        mViewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(mPageListener);
            mPagerAdapter = viewPager.getAdapter();
            if (mPagerAdapter != null) {
                mPagerAdapter.registerDataSetObserver(mAdapterObserver);
            }
            populateFromPagerAdapter();
        }
    }

    private void populateFromPagerAdapter() {
        mTabs.clear();
        mStrip.removeAllViews();
        mSelectedTab = null;
        if (mPagerAdapter == null) {
            return;
        }
        int count = mPagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            addTab(newTab().setText(mPagerAdapter.getPageTitle(i)), false);
        }
        int current = mViewPager.getCurrentItem();
        if (current >= 0 && current < count) {
            selectTab(mTabs.get(current));
        }
    }

    private void selectTab(Tab tab) {
        if (tab != mSelectedTab) {
            Tab old = mSelectedTab;
            mSelectedTab = tab;
            if (old != null) {
                old.updateView();
            }
            tab.updateView();
            final View view = tab.mView;
            post(new Runnable() {
                @Override
                public void run() {
                    smoothScrollTo(view.getLeft() - (getWidth() - view.getWidth()) / 2, 0);
                }
            });
        }
        if (mViewPager != null && mViewPager.getCurrentItem() != tab.mPosition
                && tab.mPosition < (mViewPager.getAdapter() == null ? 0 : mViewPager.getAdapter().getCount())) {
            mViewPager.setCurrentItem(tab.mPosition);
        }
    }

    /** One tab: its text, its position in the strip, and the view drawing it. */
    public class Tab {

        private CharSequence mText;
        private int mPosition = -1;
        private final TabView mView = new TabView(getContext(), this);

        public Tab setText(CharSequence text) {
            mText = text;
            updateView();
            return this;
        }

        public CharSequence getText() {
            return mText;
        }

        public int getPosition() {
            return mPosition;
        }

        public boolean isSelected() {
            return mSelectedTab == this;
        }

        public void select() {
            if (mTabs.contains(this)) {
                selectTab(this);
            }
        }

        void updateView() {
            mView.setText(mText);
            mView.setSelected(isSelected());
            mView.setTextColor(isSelected() ? COLOR_SELECTED : COLOR_NORMAL);
            mView.invalidate();
        }
    }

    private static class TabView extends TextView {

        private final Paint mIndicatorPaint = new Paint();
        private final int mIndicatorHeight;

        TabView(Context context, final Tab tab) {
            super(context);
            float density = context.getResources().getDisplayMetrics().density;
            mIndicatorHeight = Math.max(1, (int) (2 * density));
            mIndicatorPaint.setColor(COLOR_SELECTED);
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            int padding = (int) (12 * density);
            setPadding(padding, padding, padding, padding);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    tab.select();
                }
            });
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (isSelected()) {
                canvas.drawRect(0, getHeight() - mIndicatorHeight, getWidth(), getHeight(), mIndicatorPaint);
            }
        }
    }
}

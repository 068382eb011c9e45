// Stand-in for the support library's RecyclerView (recyclerview-v7): the framework's own copy in
// com.android.internal.widget. Adapter, ViewHolder, LayoutManager and State are inherited;
// OnScrollListener and ItemDecoration are given again here so that their callbacks take this
// RecyclerView, as the app's overrides declare them.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class RecyclerView extends com.android.internal.widget.RecyclerView {

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addOnScrollListener(final OnScrollListener listener) {
        super.addOnScrollListener(new com.android.internal.widget.RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(com.android.internal.widget.RecyclerView recyclerView, int newState) {
                listener.onScrollStateChanged((RecyclerView) recyclerView, newState);
            }

            @Override
            public void onScrolled(com.android.internal.widget.RecyclerView recyclerView, int dx, int dy) {
                listener.onScrolled((RecyclerView) recyclerView, dx, dy);
            }
        });
    }

    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }

    /**
     * Only onDraw and getItemOffsets get overloads taking this RecyclerView; an app override of
     * onDrawOver(Canvas, RecyclerView, State), which the support library's ItemDecoration calls,
     * is never called here.
     */
    public abstract static class ItemDecoration extends com.android.internal.widget.RecyclerView.ItemDecoration {

        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }

        @Override
        public void onDraw(Canvas c, com.android.internal.widget.RecyclerView parent, State state) {
            onDraw(c, (RecyclerView) parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, com.android.internal.widget.RecyclerView parent, State state) {
            getItemOffsets(outRect, view, (RecyclerView) parent, state);
        }
    }
}

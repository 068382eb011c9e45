// Stand-in for the support library's GridLayoutManager (recyclerview-v7): the framework's own copy
// in com.android.internal.widget.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends com.android.internal.widget.GridLayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}

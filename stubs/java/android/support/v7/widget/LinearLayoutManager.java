// Stand-in for the support library's LinearLayoutManager (recyclerview-v7): the framework's own
// copy in com.android.internal.widget.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends com.android.internal.widget.LinearLayoutManager {

    public LinearLayoutManager(Context context) {
        super(context);
    }

    public LinearLayoutManager(Context context, int orientation) {
        // The support class has no two-argument form; reverseLayout is fixed to false here.
        super(context, orientation, false);
    }
}

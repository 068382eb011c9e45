// Stand-in for Fragmentation's SupportFragment: keeps its host SupportActivity in _mActivity and
// calls onSupportVisible whenever the fragment becomes visible to the user (resumed while its page
// is the shown one, or its pager page becoming the shown one while resumed).
package me.yokeyword.fragmentation;

import android.content.Context;
import android.support.v4.app.Fragment;

public class SupportFragment extends Fragment {

    protected SupportActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (!(context instanceof SupportActivity)) {
            throw new IllegalStateException(context.getClass().getName()
                    + " must extend me.yokeyword.fragmentation.SupportActivity to host " + getClass().getName());
        }
        _mActivity = (SupportActivity) context;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint()) {
            onSupportVisible();
        }
    }

    /**
     * Showing a hidden fragment never calls onSupportVisible here, unlike Fragmentation, which
     * reacts to hidden changes.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean wasVisible = getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && !wasVisible && isResumed() && !isHidden()) {
            onSupportVisible();
        }
    }

    public void onSupportVisible() {
    }
}

// Stand-in for the support library's FragmentActivity (support-v4): an activity of the framework;
// its support fragment manager wraps the framework's fragment manager.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager mSupportFragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (mSupportFragmentManager == null) {
            // This wraps getFragmentManager(); the support library keeps its fragments apart from
            // the framework manager.
            mSupportFragmentManager = new FragmentManager(getFragmentManager());
        }
        return mSupportFragmentManager;
    }
}

// Stand-in for the support library's FragmentActivity (support-v4): an activity of the framework.
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}

// Stand-in for the support library's FragmentManager (support-v4): wraps the framework's
// android.app.FragmentManager (which cannot be subclassed) that the fragments really live in.
package android.support.v4.app;

/**
 * This holds only the framework manager; the real class is abstract, with beginTransaction and
 * more.
 */
public class FragmentManager {

    final android.app.FragmentManager mManager;

    public FragmentManager(android.app.FragmentManager manager) {
        mManager = manager;
    }
}

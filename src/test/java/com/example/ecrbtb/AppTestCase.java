package com.example.ecrbtb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.widget.PurchaseQuantityDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in: the server is started once and its
 * data put back before each test; started services are run, and OkHttp's answers waited for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Every activity started through start() is kept here so that destroyActivities can tear it
     * down.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        BackendServer.start(URI.create(Constants.BASE_URL).getPort());
        // Puts the seed data back so that changes made by one test are not seen by the next.
        BackendServer.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void destroyActivities() {
        // runs what is still queued, such as ButterKnife re-enabling clicks after a debounced one
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<?> controller : controllers) {
            // Lifecycle order: pause, then stop, then destroy.
            controller.pause().stop().destroy();
        }
    }

    protected <T extends Activity> T start(Class<T> activityClass, Intent intent) {
        // setup() runs create, start, resume and makes the activity visible, so its views are laid
        // out on return.
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Recreates the activity started last, as a rotation does, and returns the new one. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T recreate() {
        // Only the activity started last is recreated. The same controller then holds the new
        // activity, so teardown destroys that one.
        return (T) controllers.get(controllers.size() - 1).recreate().get();
    }

    /** Starts the activity that the app asked for last, as the system would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Intent intent) throws ClassNotFoundException {
        // The intent must name its component explicitly; an implicit intent has no class to load.
        return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }

    /**
     * Runs started services and the main looper, a frame (16 ms of the looper's clock) at a time,
     * until the condition holds (10 s at most).
     */
    protected boolean waitFor(BooleanSupplier condition) throws Exception {
        // 500 rounds of 16 ms advance the looper clock by 8 s. The 20 ms real sleeps add up to the
        // 10 s limit and let OkHttp's threads deliver their answers.
        for (int i = 0; i < 500; i++) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Checked only after a frame has run, so a condition that is already true still costs
            // one frame.
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        // Callers that ignore the result carry on after a timeout.
        return false;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void runStartedServices() throws ClassNotFoundException {
        Intent intent;
        // Loops until the queue is empty, so a service started by another service also runs. Each
        // one is created fresh and never destroyed.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            Class service = Class.forName(intent.getComponent().getClassName());
            Robolectric.buildService((Class<Service>) service, intent).create().startCommand(0, 1);
        }
    }

    /** The next activity the app starts, waited for. */
    protected Intent nextActivity() throws Exception {
        // The result is ignored on purpose: a timeout leads to a null return below, which ends
        // AppStart's walk.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        // Taking the intent off the queue makes the next call wait for a new start.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Logs in through UserBiz, as LoginActivity does, and waits for the answer. */
    protected void login(String userName) throws Exception {
        // An array, so that the anonymous listener can set the flag.
        final boolean[] done = new boolean[1];
        // Every seed account is logged in with the same fixed password.
        UserBiz.getInstance(app).userLogin(userName, "123456", new MyResponseListener<Boolean>() {
            @Override
            public void onResponse(Boolean isSupplier) {
                done[0] = true;
            }

            @Override
            public void onError(String error) {
                // An error answer becomes an AssertionError instead of a silent timeout.
                throw new AssertionError(error);
            }
        });
        // Returns even if no answer arrived within the wait.
        waitFor(() -> done[0]);
    }

    /**
     * Taps a row's quantity, then in the quantity dialog that opens picks the unit and types the
     * count, which the dialog checks after 500 ms; the dialog is left open for its confirm.
     */
    protected Dialog chooseQuantity(View quantity, String unit, String count) throws Exception {
        quantity.performClick();
        // The dialog can open only after a request returns, so it is waited for.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() instanceof PurchaseQuantityDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();
        findText(dialog.findViewById(R.id.grid_unit), unit).performClick();
        ((EditText) dialog.findViewById(R.id.et_count)).setText(count);
        // 600 ms of looper time covers the dialog's 500 ms check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        return dialog;
    }

    /** The first view under root showing this text. */
    protected static View findText(View root, String text) {
        // Matches the whole text exactly, searching depth-first in child order.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

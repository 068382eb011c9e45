package com.example.ecrbtb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.example.ecrbtb.mvp.welcome.WelcomeActivity;
import com.example.ecrbtb.mvp.welcome.presenter.WelcomePresenter;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start command (see README): starts the backend stand-in, launches WelcomeActivity as the
 * launcher would and follows it from screen to screen, saving a screenshot of each under
 * target/screens. With -Daccount=store (or supplier, newsupplier) that account is logged in first.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void launch() throws Exception {
        // When no account is given, the app is launched logged out.
        String account = System.getProperty("account");
        if (account != null) {
            login(account);
            // Marks the guide as shown before launch, so a logged-in run skips it.
            new WelcomePresenter(app).setGuideShown();
        }
        Activity activity = start(WelcomeActivity.class, new Intent(Intent.ACTION_MAIN).setClass(app, WelcomeActivity.class));
        // The index starts at 1 for the file names. The walk ends when a screen starts no further
        // activity within nextActivity's wait.
        for (int i = 1; activity != null; i++) {
            shot(activity, i);
            Intent next = nextActivity();
            activity = next == null ? null : follow(next);
        }
    }

    /**
     * Lets requests settle in real time, then draws the decor view at its laid-out size into a
     * PNG.
     */
    private void shot(Activity activity, int index) throws Exception {
        // A user looks at the screen a moment: its requests are answered in real time meanwhile.
        for (long end = System.currentTimeMillis() + 1500; System.currentTimeMillis() < end; Thread.sleep(20)) {
            runStartedServices();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One more service run, then 300 ms of looper time, lets delayed posts finish before the
        // screen is drawn.
        runStartedServices();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The index prefix keeps the files in visiting order and gives a revisited activity its
        // own file.
        File file = new File("target/screens", index + "-" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + index + ": " + activity.getClass().getName() + " -> " + file);
    }
}

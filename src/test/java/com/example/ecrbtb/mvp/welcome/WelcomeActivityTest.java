/*
 * Checks where the welcome screen sends each kind of launch: store, supplier with or without
 * products, no token, customized build, expired token, first run, and an offered update. launch()
 * can mark the guide as seen through WelcomePresenter, then starts the welcome screen and returns
 * the next started intent. The update tests point the update system property at a temporary JSON
 * description of version 1.1 before starting. noUpdate clears that property after every test.
 */
package com.example.ecrbtb.mvp.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.example.ecrbtb.AppTestCase;
import com.example.ecrbtb.mvp.home.MainActivity;
import com.example.ecrbtb.mvp.home.bean.Proprietor;
import com.example.ecrbtb.mvp.login.LoginActivity;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.mvp.supplier.main.SupplierInitialActivity;
import com.example.ecrbtb.mvp.supplier.main.SupplierMainActivity;
import com.example.ecrbtb.mvp.welcome.presenter.WelcomePresenter;
import com.example.ecrbtb.service.UpdateService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class WelcomeActivityTest extends AppTestCase {

    private Intent launch(boolean guideSeen) throws Exception {
        if (guideSeen) {
            // Without this, the welcome screen opens the guide first, as firstRunShowsTheGuideOnce
            // checks.
            new WelcomePresenter(app).setGuideShown();
        }
        start(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
        return nextActivity();
    }

    @After
    public void noUpdate() {
        // Cleared after each test so an update description set by offerUpdate does not reach the
        // next one.
        System.clearProperty("pgyer.update");
    }

    @Test
    public void storeGoesToStoreHome() throws Exception {
        login("store");
        Intent next = launch(true);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the store home loads the cart count: 2 + 3 in the seed data
        follow(next);
        assertTrue(waitFor(() -> UserBiz.getInstance(app).getShoppingCartNum() == 5));
    }

    @Test
    public void supplierWithProductsGoesToSupplierHome() throws Exception {
        login("supplier");
        assertEquals(SupplierMainActivity.class.getName(), launch(true).getComponent().getClassName());
    }

    @Test
    public void supplierWithoutProductsGoesToInitialThenHome() throws Exception {
        login("newsupplier");
        Intent next = launch(true);
        assertEquals(SupplierInitialActivity.class.getName(), next.getComponent().getClassName());
        // The initial screen receives InitFlag 0, and its enter button goes on to the supplier
        // home.
        assertEquals(0, next.getIntExtra("InitFlag", -1));
        follow(next).findViewById(com.example.ecrbtb.R.id.btn_enter).performClick();
        assertEquals(SupplierMainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void noTokenGoesToLoginAfterFetchingTheProprietor() throws Exception {
        // No proprietor is stored before launch. A token-less launch fetches it and saves the
        // seeded name.
        assertNull(new WelcomePresenter(app).getProprietor());
        assertEquals(LoginActivity.class.getName(), launch(true).getComponent().getClassName());
        assertEquals("演示运营主体", new WelcomePresenter(app).getProprietor().Name);
        // the answered update check leaves no fallback that would open a second screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        // After 15 s of idling, no further screen has been started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void customizedBuildWithoutTokenOpensTheMallWhenTheSiteAllowsIt() throws Exception {
        Proprietor proprietor = new Proprietor();
        proprietor.IsCustomized = true;
        // Storing IsCustomized true makes a token-less launch open the mall home instead of login.
        new WelcomePresenter(app).updateCustomizedFlag(proprietor);
        assertEquals(MainActivity.class.getName(), launch(true).getComponent().getClassName());
    }

    @Test
    public void failedAutoLoginClearsTheLoginAndGoesToLogin() throws Exception {
        login("store");
        // An unknown token makes the automatic login fail. The stored token is then cleared to
        // empty and a toast explains why.
        app.getSharedPreferences("user_info", 0).edit().putString("Token", "expired").commit();
        assertEquals(LoginActivity.class.getName(), launch(true).getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", UserBiz.getInstance(app).getToken());
    }

    @Test
    public void firstRunShowsTheGuideOnce() throws Exception {
        // launch(false) skips marking the guide. Its start button leads to login, and a second
        // launch(false) goes straight to login, so pressing start recorded the guide as seen.
        Intent next = launch(false);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        follow(next).findViewById(com.example.ecrbtb.R.id.btn_start).performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), launch(false).getComponent().getClassName());
    }

    private Dialog offerUpdate() throws Exception {
        // The description gives version code 2, name 1.1, a release note and a download address.
        // The dialog text below is built from the name and the note.
        File description = File.createTempFile("update", ".json");
        Files.write(description.toPath(), "{\"versionCode\":2,\"versionName\":\"1.1\",\"releaseNote\":\"修复问题\",\"downloadURL\":\"http://127.0.0.1:8080/download/app.apk\"}".getBytes("UTF-8"));
        System.setProperty("pgyer.update", description.getPath());
        new WelcomePresenter(app).setGuideShown();
        start(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
        // The result of waitFor is not checked here; the assertNotNull below fails if no dialog
        // appeared.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "发现新版本V1.1，你要更新到最新版本吗?\n更新内容：修复问题"));
        return dialog;
    }

    @Test
    public void ignoredUpdateIsRememberedAndStartUpGoesOn() throws Exception {
        // 忽略更新 saves 1.1 as the ignored version and lets start-up continue to login.
        findText(offerUpdate().getWindow().getDecorView(), "忽略更新").performClick();
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertEquals("1.1", new WelcomePresenter(app).getIgnoredVersion());
        // an ignored version shows no dialog: start-up goes on after the 15 s fallback
        ShadowDialog.reset();
        start(WelcomeActivity.class, new Intent(app, WelcomeActivity.class));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void acceptedUpdateDownloadsTheFileAndStartUpGoesOn() throws Exception {
        // 立即更新 starts UpdateService, and start-up still continues to login.
        findText(offerUpdate().getWindow().getDecorView(), "立即更新").performClick();
        Intent service = shadowOf(app).peekNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), nextActivity().getComponent().getClassName());
        // The download is saved under the files directory with a name built from versionName, and
        // it must end up non-empty.
        File apk = new File(app.getFilesDir(), "ecrbtb_1.1.apk");
        assertTrue(waitFor(apk::exists) && apk.length() > 0);
    }
}

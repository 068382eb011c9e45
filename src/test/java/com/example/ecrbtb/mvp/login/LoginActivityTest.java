/*
 * Fills in the login form and presses the button, then checks the backend's error toast, the token
 * kept by UserBiz, the home screen started for a store or supplier account, the supplier flag, and
 * the LoginSuccessEvent that onLogin captures while registered.
 */
package com.example.ecrbtb.mvp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.example.ecrbtb.AppTestCase;
import com.example.ecrbtb.R;
import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.event.LoginSuccessEvent;
import com.example.ecrbtb.mvp.home.MainActivity;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.mvp.supplier.main.SupplierMainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginActivityTest extends AppTestCase {

    /**
     * Holds the last LoginSuccessEvent received; it stays null until one arrives.
     */
    private LoginSuccessEvent posted;

    @Subscribe
    public void onLogin(LoginSuccessEvent event) {
        posted = event;
    }

    private void submit(String account, String password) throws Exception {
        // A fresh LoginActivity is started on every call, so each submit uses a new form.
        LoginActivity activity = start(LoginActivity.class, new Intent(app, LoginActivity.class));
        ((EditText) activity.findViewById(R.id.et_account)).setText(account);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void wrongOrEmptyPasswordShowsTheBackendsMessage() throws Exception {
        submit("store", "wrong");
        assertTrue(waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast())));
        submit("store", "");
        assertTrue(waitFor(() -> "请输入密码".equals(ShadowToast.getTextOfLatestToast())));
        // After both refused attempts the stored token is still the empty string.
        assertEquals("", UserBiz.getInstance(app).getToken());
    }

    @Test
    public void storeAndSupplierReachTheirHomes() throws Exception {
        // Registered before submitting so the event posted by a successful login is caught; the
        // finally block always unregisters.
        EventBus.getDefault().register(this);
        try {
            submit("store", "123456");
            assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
            assertFalse(Constants.IS_SUPPLIER_LOGIN);
            // Only reached after the home screen has started, so by then the login event has been
            // delivered.
            assertTrue(posted.isSuccess);
            assertNotEquals("", UserBiz.getInstance(app).getToken());
            submit("supplier", "123456");
            assertEquals(SupplierMainActivity.class.getName(), nextActivity().getComponent().getClassName());
            assertTrue(Constants.IS_SUPPLIER_LOGIN && UserBiz.getInstance(app).isSupplierLogin());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}

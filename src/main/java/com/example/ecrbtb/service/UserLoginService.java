/*
 * Logs in again with the stored token in the background. startActionUserLogin queues an intent
 * that says whether to also announce a status change. onHandleIntent calls UserBiz.tokenLogin and
 * reports through GetCoreConfigService.post, so events arrive on the main thread. On success it
 * posts LoginSuccessEvent(true), plus a LoginStatusEvent if asked; on error it posts
 * LoginSuccessEvent(false).
 */
package com.example.ecrbtb.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.example.ecrbtb.event.LoginStatusEvent;
import com.example.ecrbtb.event.LoginSuccessEvent;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.login.biz.UserBiz;

/**
 * 用保存的Token自动登录，结果以 LoginSuccessEvent 发出
 */
public class UserLoginService extends IntentService {

    private static final String EXTRA_POST_STATUS = "post_status";

    public UserLoginService() {
        super("UserLoginService");
    }

    /**
     * @param isPostStatus 登录成功后是否再发出 LoginStatusEvent，通知各页面刷新
     */
    public static void startActionUserLogin(Context context, boolean isPostStatus) {
        Intent intent = new Intent(context, UserLoginService.class);
        intent.putExtra(EXTRA_POST_STATUS, isPostStatus);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent or a missing extra counts as false, so only the login event is posted.
        final boolean isPostStatus = intent != null && intent.getBooleanExtra(EXTRA_POST_STATUS, false);
        UserBiz.getInstance(this).tokenLogin(new MyResponseListener<Boolean>() {
            @Override
            public void onResponse(Boolean isSupplier) {
                GetCoreConfigService.post(new LoginSuccessEvent(true));
                if (isPostStatus) {
                    GetCoreConfigService.post(new LoginStatusEvent());
                }
            }

            @Override
            public void onError(String error) {
                GetCoreConfigService.post(new LoginSuccessEvent(false));
            }
        });
    }
}

/*
 * Runs a login for the login screen: it checks connectivity, hands the credentials to UserBiz and
 * relays the outcome to the ILoginView. Both the success and the error result are re-posted to the
 * Android main thread before the view is called, so the view is only touched on the UI thread.
 */
package com.example.ecrbtb.mvp.login.presenter;

import android.content.Context;

import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.mvp.login.view.ILoginView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LoginPresenter implements BasePresenter {

    private ILoginView mView;
    private UserBiz mUserBiz;

    public LoginPresenter(Context context, ILoginView view) {
        this.mView = view;
        this.mUserBiz = UserBiz.getInstance(context);
    }

    public void login(String userName, String password) {
        // With no network the view gets an immediate failure and no request is sent.
        if (!MyApplication.getInstance().isNetWork()) {
            mView.loginFailed("网络连接不可用，请检查网络");
            return;
        }
        mUserBiz.userLogin(userName, password, new MyResponseListener<Boolean>() {
            @Override
            public void onResponse(final Boolean isSupplier) {
                // Each callback schedules its view call on a fresh main-thread worker, because
                // Android views may only be updated on the UI thread.
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mView.loginSuccess(isSupplier);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mView.loginFailed(error);
                    }
                });
            }
        });
    }
}

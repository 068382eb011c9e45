/*
 * Logs in a store or supplier account through LoginPresenter. On success it announces the login
 * over EventBus, opens the home screen that matches the account type and closes itself.
 */
package com.example.ecrbtb.mvp.login;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.widget.EditText;

import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;
import com.example.ecrbtb.event.LoginStatusEvent;
import com.example.ecrbtb.event.LoginSuccessEvent;
import com.example.ecrbtb.mvp.home.MainActivity;
import com.example.ecrbtb.mvp.login.presenter.LoginPresenter;
import com.example.ecrbtb.mvp.login.view.ILoginView;
import com.example.ecrbtb.mvp.supplier.main.SupplierMainActivity;

import org.greenrobot.eventbus.EventBus;

import butterknife.InjectView;
import butterknife.OnClick;

/**
 * 登录：门店和供应商账号
 */
public class LoginActivity extends BaseActivity implements ILoginView {

    @InjectView(R.id.et_account)
    EditText mEtAccount;
    @InjectView(R.id.et_password)
    EditText mEtPassword;

    private LoginPresenter mPresenter;

    @Override
    protected BasePresenter initPresenter() {
        // The presenter is kept for the click handler and also returned to the base class.
        mPresenter = new LoginPresenter(mContext, this);
        return mPresenter;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_login;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @OnClick(R.id.btn_login)
    void onLoginClick() {
        showSweetAlertDialog("登录中……");
        // The account is trimmed; the password is sent as typed.
        mPresenter.login(mEtAccount.getText().toString().trim(), mEtPassword.getText().toString());
    }

    @Override
    public void loginSuccess(boolean isSupplier) {
        dismissSweetAlertDialog();
        // Both login events are posted before the next screen starts.
        EventBus.getDefault().post(new LoginSuccessEvent(true));
        EventBus.getDefault().post(new LoginStatusEvent());
        // Supplier accounts go to SupplierMainActivity and store accounts to MainActivity.
        // Finishing afterwards keeps the login screen off the back stack.
        startActivityWithAnimation(new Intent(this, isSupplier ? SupplierMainActivity.class : MainActivity.class));
        finishActivityWithAnimaion();
    }

    @Override
    public void loginFailed(String message) {
        // The loading dialog is closed before the message is shown, on failure as on success.
        dismissSweetAlertDialog();
        showToast(message);
    }
}

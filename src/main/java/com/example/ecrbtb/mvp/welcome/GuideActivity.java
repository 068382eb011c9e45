/*
 * First-launch guide screen. Its presenter is created in initPresenter. Tapping the start button
 * records through that presenter that the guide was seen for this version, then opens the login
 * screen and closes this one.
 */
package com.example.ecrbtb.mvp.welcome;

import android.content.Intent;
import android.databinding.ViewDataBinding;

import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.login.LoginActivity;
import com.example.ecrbtb.mvp.welcome.presenter.WelcomePresenter;

import butterknife.OnClick;

/**
 * 首次启动的引导页
 */
public class GuideActivity extends BaseActivity {

    private WelcomePresenter mPresenter;

    @Override
    protected BasePresenter initPresenter() {
        // The presenter is kept in a field as well as returned, so that onStartClick can reach
        // setGuideShown.
        mPresenter = new WelcomePresenter(mContext);
        return mPresenter;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_guide;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @OnClick(R.id.btn_start)
    void onStartClick() {
        // This is recorded before leaving, so that the presenter's checkIsGuide reports false for
        // the same version code afterwards.
        mPresenter.setGuideShown();
        startActivityWithAnimation(new Intent(this, LoginActivity.class));
        finishActivityWithAnimaion();
    }
}

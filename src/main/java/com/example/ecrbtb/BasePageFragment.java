/*
 * Base fragment that inflates its layout, injects views and runs the subclass hooks in one fixed
 * order inside onCreateView. It keeps the inflated root so that showPageState can draw a
 * page-state overlay into the container returned by getRootView, and it records the last requested
 * state even when no view exists yet. Toasts, the progress dialog and product navigation are
 * forwarded to the host activity, which must therefore extend BaseActivity. EventBus registration
 * is left to subclasses through registerEventBus and unregisterEventBus.
 */
package com.example.ecrbtb;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.ecrbtb.mvp.category.bean.Product;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * Fragment基类：加载布局、注入控件，并按 initInstanceState → initPresenter → initView → initData 的顺序初始化
 */
public abstract class BasePageFragment extends SupportFragment {

    private final PageState mPageState = new PageState();
    /**
     * Root view kept for showPageState; it is null until onCreateView runs.
     */
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(getResourceId(), container, false);
        // Views are injected before initPresenter and initView, so both can use the fields.
        ButterKnife.inject(this, mView);
        initInstanceState(savedInstanceState);
        // The returned presenter is not stored here; subclasses keep their own reference.
        initPresenter();
        initView(mView);
        initData();
        return mView;
    }

    protected void initInstanceState(Bundle savedInstanceState) {
    }

    protected abstract BasePresenter initPresenter();

    public abstract int getResourceId();

    /**
     * 显示页面状态的容器（FrameLayout）的id
     */
    protected abstract int getRootView();

    protected void initView(View view) {
    }

    protected void initData() {
    }

    protected void retryLoading() {
    }

    public void registerEventBus() {
        // The check lets subclasses call this repeatedly, because EventBus throws when the same
        // subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void unregisterEventBus() {
        EventBus.getDefault().unregister(this);
    }

    public int getPageState() {
        return mPageState.getState();
    }

    /**
     * 0 正常，1 加载中，2 出错（点击重试），3 无数据
     */
    public void showPageState(int state) {
        // With no view yet, the state is only recorded (getPageState reports it) and nothing is
        // drawn.
        mPageState.show(mView == null ? null : (ViewGroup) mView.findViewById(getRootView()), state, new Runnable() {
            @Override
            public void run() {
                retryLoading();
            }
        });
    }

    /**
     * These helpers cast the host to BaseActivity, so a fragment shown in any other activity
     * throws ClassCastException here.
     */
    public void showToast(String message) {
        ((BaseActivity) _mActivity).showToast(message);
    }

    public void showSweetAlertDialog(String message) {
        ((BaseActivity) _mActivity).showSweetAlertDialog(message);
    }

    public void dismissSweetAlertDialog() {
        ((BaseActivity) _mActivity).dismissSweetAlertDialog();
    }

    public void startDetail(Product product) {
        ((BaseActivity) _mActivity).startDetail(product);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the injected view fields.
        ButterKnife.reset(this);
    }
}

/*
 * Base activity that builds every screen in one fixed sequence: it sets the layout, injects views,
 * registers with EventBus only when a public @Subscribe method exists, then runs the subclass
 * hooks. It also gives subclasses a few shared helpers: a page-state overlay drawn into the
 * container returned by getRootView, short toasts, one reusable progress dialog, and navigation
 * that opens product and site pages in the in-app web activity with a bottom-slide animation.
 * onDestroy undoes what onCreate set up: it closes the dialog, unregisters from EventBus if it
 * registered, and clears the injected views.
 */
package com.example.ecrbtb;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Toast;

import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.merchant.MerchantWebActivity;

import me.yokeyword.fragmentation.SupportActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.lang.reflect.Method;

import butterknife.ButterKnife;

/**
 * Activity基类：设置布局、注入控件、注册EventBus，并按
 * initIntent → initPresenter → initView → initListener → initData → initBarTint 的顺序初始化。
 * initView 和 initData 依赖 initPresenter 先创建好 Presenter。
 */
public abstract class BaseActivity extends SupportActivity {

    /**
     * Set to this in onCreate, so it is null before onCreate runs.
     */
    protected Context mContext;
    /**
     * One overlay per activity: each showPageState call replaces the overlay the previous call
     * drew.
     */
    private final PageState mPageState = new PageState();
    /**
     * Created on first use and then reused, so repeated showSweetAlertDialog calls only change the
     * message.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Remembered so that onDestroy unregisters only when onCreate actually registered.
     */
    private boolean mRegisterEventBus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Runs before setContentView, so subclasses must not touch views here.
        initInstanceState(savedInstanceState);
        setContentView(getContentViewLayoutID());
        // Must follow setContentView, because injection looks the views up in the content that was
        // just set.
        ButterKnife.inject(this);
        // Decided by reflection because EventBus rejects registering an object that has no
        // subscriber methods.
        mRegisterEventBus = hasSubscriber();
        if (mRegisterEventBus) {
            EventBus.getDefault().register(this);
        }
        initIntent(getIntent());
        // The returned presenter is ignored here, so a subclass keeps its own reference, and
        // initView and initData can use it.
        initPresenter();
        // Always passes null: no data binding is created here, and subclasses use the injected
        // views instead.
        initView(null);
        initListener();
        initData();
        initBarTint();
    }

    private boolean hasSubscriber() {
        // getMethods lists public methods, including inherited ones, so a public @Subscribe method
        // anywhere in the hierarchy triggers registration.
        for (Method method : getClass().getMethods()) {
            if (method.isAnnotationPresent(Subscribe.class)) {
                return true;
            }
        }
        return false;
    }

    protected void initInstanceState(Bundle savedInstanceState) {
    }

    protected void initIntent(Intent intent) {
    }

    protected abstract BasePresenter initPresenter();

    protected abstract void initView(ViewDataBinding binding);

    protected void initListener() {
    }

    protected void initData() {
    }

    protected void initBarTint() {
    }

    protected abstract int getContentViewLayoutID();

    /**
     * 显示页面状态的容器（FrameLayout）的id
     */
    protected abstract int getRootView();

    /**
     * 错误页点击重试
     */
    protected void retryLoading() {
    }

    /**
     * 0 正常，1 加载中，2 出错（点击重试），3 无数据
     */
    public void showPageState(int state) {
        // The container is looked up on every call; the Runnable is used only in the error state,
        // where tapping the message calls retryLoading.
        mPageState.show((ViewGroup) findViewById(getRootView()), state, new Runnable() {
            @Override
            public void run() {
                retryLoading();
            }
        });
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToast(int resId) {
        showToast(getString(resId));
    }

    public void showSweetAlertDialog(String message) {
        if (mProgressDialog == null) {
            // Not cancelable, so the back key does not dismiss it; only dismissSweetAlertDialog
            // closes it.
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    public void dismissSweetAlertDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    public void startActivityWithAnimation(Intent intent) {
        startActivity(intent);
        // Only the incoming screen animates; passing 0 leaves the current screen without an exit
        // animation.
        overridePendingTransition(R.anim.bottom_enter, 0);
    }

    public void finishActivityWithAnimaion() {
        finish();
        overridePendingTransition(0, R.anim.bottom_exit);
    }

    /**
     * 在应用内的网页中打开站点地址
     */
    public void startWebUrlOrActivity(String url) {
        Intent intent = new Intent(this, MerchantWebActivity.class);
        intent.putExtra("merchant_url", url);
        startActivityWithAnimation(intent);
    }

    /**
     * 商品详情页
     */
    public void startProductDetail(int fkId, int productId) {
        // Example: productId 12 and fkId 3 open BASE_URL +
        // "Store/Product/Product.aspx?pid=12&sid=3".
        startWebUrlOrActivity(Constants.BASE_URL + String.format("Store/Product/Product.aspx?pid=%s&sid=%s", productId, fkId));
    }

    /**
     * 商品详情页（单独购买）
     */
    public void startDetail(Product product) {
        startProductDetail(product.FKId, product.ProductId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the dialog so it does not stay attached to the window of the destroyed activity.
        dismissSweetAlertDialog();
        if (mRegisterEventBus) {
            EventBus.getDefault().unregister(this);
        }
        // Clears the injected view fields once the activity is gone.
        ButterKnife.reset(this);
    }
}

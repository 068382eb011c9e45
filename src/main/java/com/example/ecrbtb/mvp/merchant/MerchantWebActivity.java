/*
 * Shows a merchant web page in an in-app WebView. The page address comes from the launching
 * intent's merchant_url extra, and the WebView is built in code and added to the fl_container
 * layout. The back key walks back through web history before it closes the screen.
 */
package com.example.ecrbtb.mvp.merchant;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;
import com.tencent.smtt.sdk.WebView;

/**
 * 站点网页（商品详情、收银台等）
 */
public class MerchantWebActivity extends BaseActivity {

    private String mUrl;
    private WebView mWebView;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Null if the intent carries no merchant_url extra.
        mUrl = intent.getStringExtra("merchant_url");
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        // The WebView is created here rather than in the layout, with JavaScript turned on, and
        // fills the whole container.
        mWebView = new WebView(mContext);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        ((FrameLayout) findViewById(R.id.fl_container)).addView(mWebView,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_merchant_web;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    public void onBackPressed() {
        // Back first pops one page of web history; the activity closes only when no history is
        // left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finishActivityWithAnimaion();
        }
    }
}

package com.example.ecrbtb.mvp.order;

import android.databinding.ViewDataBinding;

import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;

/**
 * 确认订单
 */
public class OrderActivity extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        setTitle("确认订单");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_merchant_web;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }
}

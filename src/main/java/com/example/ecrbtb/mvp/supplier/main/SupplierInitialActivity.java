/*
 * Screen shown to a supplier before any goods exist. It has no presenter and loads no data; its
 * only action is the enter button, which replaces this screen with SupplierMainActivity.
 */
package com.example.ecrbtb.mvp.supplier.main;

import android.content.Intent;
import android.databinding.ViewDataBinding;

import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;

import butterknife.OnClick;

/**
 * 供应商初始化：还没有商品时的提示
 */
public class SupplierInitialActivity extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_supplier_initial;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @OnClick(R.id.btn_enter)
    void onEnterClick() {
        startActivityWithAnimation(new Intent(this, SupplierMainActivity.class));
        // Finishing after the start removes this screen from the back stack, so Back from the main
        // screen does not return here.
        finishActivityWithAnimaion();
    }
}

/*
 * Supplier home screen with two entry buttons. Both buttons go through one click handler that
 * picks the next screen by view id. After the base initData runs, the screen starts
 * GetCoreConfigService so configuration is fetched each time the screen's data is initialised. It
 * has no presenter and binds nothing in initView.
 */
package com.example.ecrbtb.mvp.supplier.main;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.buyorder_list.OrderListActivity;
import com.example.ecrbtb.mvp.supplier.store.StoreListActivity;
import com.example.ecrbtb.service.GetCoreConfigService;

import butterknife.OnClick;

/**
 * 供应商首页
 */
public class SupplierMainActivity extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
    }

    @Override
    protected void initData() {
        super.initData();
        GetCoreConfigService.startActionGetCoreConfig(mContext);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_supplier_main;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @OnClick({R.id.btn_customer, R.id.btn_sale_order})
    void onClick(View view) {
        // Any id other than btn_customer, which is only btn_sale_order here, opens
        // OrderListActivity. This screen stays on the back stack.
        startActivityWithAnimation(new Intent(mContext, view.getId() == R.id.btn_customer ? StoreListActivity.class : OrderListActivity.class));
    }
}

package com.example.ecrbtb.mvp.product_list;

import android.content.Intent;
import android.databinding.ViewDataBinding;

import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;

/**
 * 商品列表：全部商品、某供应商的商品（supplier_flag, sid）或某促销的商品（sid, crid）
 */
public class ProductListActivity extends BaseActivity {

    private boolean mSupplierFlag;
    private int mSupplierId;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        mSupplierFlag = intent.getBooleanExtra("supplier_flag", false);
        mSupplierId = intent.getIntExtra("sid", 0);
    }

    @Override
    protected BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        setTitle(mSupplierFlag ? "供应商的商品" : "全部商品");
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

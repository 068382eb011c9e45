/*
 * Store home screen. On start it runs the core-config and cart-count actions of
 * GetCoreConfigService, and it adds the quick-order fragment when a ProductConfig arrives over
 * EventBus. Its four buttons open orders, group buys, all products or the cart.
 */
package com.example.ecrbtb.mvp.home;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.view.View;

import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.buyorder_list.OrderListActivity;
import com.example.ecrbtb.mvp.group_list.GroupListActivity;
import com.example.ecrbtb.mvp.login.bean.ProductConfig;
import com.example.ecrbtb.mvp.product_list.ProductListActivity;
import com.example.ecrbtb.mvp.quick_order.CommodityFragment;
import com.example.ecrbtb.mvp.supplier.genorder.GenShoppingActivity;
import com.example.ecrbtb.service.GetCoreConfigService;

import org.greenrobot.eventbus.Subscribe;

import butterknife.OnClick;

/**
 * 门店首页
 */
public class MainActivity extends BaseActivity {

    @Override
    protected BasePresenter initPresenter() {
        // The screen has no presenter of its own.
        return null;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
    }

    @Override
    protected void initData() {
        // Base setup runs first, then both service actions start.
        super.initData();
        GetCoreConfigService.startActionGetCoreConfig(mContext);
        GetCoreConfigService.startActionGetCartCount(mContext);
    }

    /**
     * The favourites' adapter reads the product config when it is made, so the page is added once
     * the config request has ended.
     */
    @Subscribe
    public void onReceiveMessage(@NonNull ProductConfig config) {
        // Adding only when the container is empty keeps one fragment if the event is received
        // again.
        if (getFragmentManager().findFragmentById(R.id.fl_fragment) == null) {
            // commitAllowingStateLoss lets the add run even after the state was saved, at the cost
            // of losing it if the activity is restored.
            getFragmentManager().beginTransaction().add(R.id.fl_fragment, CommodityFragment.newInstance()).commitAllowingStateLoss();
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @OnClick({R.id.btn_buy_order, R.id.btn_group, R.id.btn_all_product, R.id.btn_cart})
    void onClick(View view) {
        // Each button opens its screen with the base class's transition; any other id does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_buy_order:
                startActivityWithAnimation(new Intent(mContext, OrderListActivity.class));
                break;
            case R.id.btn_group:
                startActivityWithAnimation(new Intent(mContext, GroupListActivity.class));
                break;
            case R.id.btn_all_product:
                startActivityWithAnimation(new Intent(mContext, ProductListActivity.class));
                break;
            case R.id.btn_cart:
                startActivityWithAnimation(new Intent(mContext, GenShoppingActivity.class));
                break;
        }
    }
}

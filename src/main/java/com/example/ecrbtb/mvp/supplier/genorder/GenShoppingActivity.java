/*
 * Runs the cart screen as both the view of GenShoppingPresenter and the row listener of
 * ShoppingAdapter. Row events from the adapter (selection, deletion, quantity, coupons, price
 * text) arrive through IShopListener and are mostly forwarded to the presenter, which answers
 * through the IGenerationOrderView callbacks below. Whenever the selection or the data changes,
 * updateSettlementNum rebuilds the footer from the adapter's selected products. The presenter
 * field is set in initPresenter and every later method depends on it; the adapter and swipe layout
 * set up in initView must exist before data callbacks arrive.
 */
package com.example.ecrbtb.mvp.supplier.genorder;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;
import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.event.OrderSuccessEvent;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.order.OrderActivity;
import com.example.ecrbtb.mvp.shopping.adapter.IShopListener;
import com.example.ecrbtb.mvp.shopping.adapter.ShoppingAdapter;
import com.example.ecrbtb.mvp.shopping.bean.CartPrice;
import com.example.ecrbtb.mvp.shopping.bean.Coupon;
import com.example.ecrbtb.mvp.shopping.bean.Discount;
import com.example.ecrbtb.mvp.shopping.bean.Seller;
import com.example.ecrbtb.mvp.shopping.biz.ShoppingBiz;
import com.example.ecrbtb.mvp.supplier.genorder.presenter.GenShoppingPresenter;
import com.example.ecrbtb.mvp.supplier.genorder.view.IGenerationOrderView;
import com.example.ecrbtb.mvp.supplier.main.SupplierMainActivity;
import com.example.ecrbtb.widget.CustomConfirmDialog;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

import butterknife.InjectView;
import butterknife.OnClick;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 进货车：门店自己的，或供应商代客下单时客户的
 */
public class GenShoppingActivity extends BaseActivity implements IGenerationOrderView, IShopListener {

    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @InjectView(R.id.recycler)
    RecyclerView mRecycler;
    @InjectView(R.id.cb_all)
    CheckBox mCbAll;
    @InjectView(R.id.tv_total)
    TextView mTvTotal;
    @InjectView(R.id.btn_settle)
    Button mBtnSettle;

    /**
     * Kept with its own type so cart-specific methods can be called; initPresenter also returns it
     * as the BasePresenter.
     */
    private GenShoppingPresenter mPresenter;
    private ShoppingAdapter mAdapter;

    @Override
    protected BasePresenter initPresenter() {
        return mPresenter = new GenShoppingPresenter(this);
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        setTitle("进货车");
        // The adapter starts empty; getShoppingData later swaps in the rows built from the
        // sellers.
        mAdapter = new ShoppingAdapter(new ArrayList<MultiItemEntity>());
        mAdapter.setOnShopListener(this);
        mRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycler.setAdapter(mAdapter);
        mSwipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh passes the same flags as the reload after claiming coupons;
                // completeRefresh stops the spinner.
                mPresenter.loadShoppingData(false, true);
            }
        });
        // Runs once on the empty adapter so the footer shows the zero-selection state before any
        // data arrives.
        updateSettlementNum();
    }

    @Override
    protected void initData() {
        // The first load is the only call site that passes true as the first flag.
        mPresenter.loadShoppingData(true, false);
    }

    @Override
    protected void retryLoading() {
        mPresenter.loadShoppingData(false, false);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_gen_shopping;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The exit entry is added only when Constants.IS_SUPPLIER_LOGIN is set;
        // onOptionsItemSelected checks its item id 1.
        if (Constants.IS_SUPPLIER_LOGIN) {
            menu.add(0, 1, 0, "退出代客下单").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            // Leaving clears the store login, then returns to SupplierMainActivity with CLEAR_TOP
            // so activities above an existing instance are removed, and closes this screen.
            mPresenter.exitStoreLogin();
            startActivity(new Intent(mContext, SupplierMainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick({R.id.cb_all, R.id.btn_settle})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.cb_all:
                // The adapter is updated first so getAllCartProducts and the footer see the new
                // state. The same checked value is then pushed for every cart product.
                mAdapter.setAllSelected(mCbAll.isChecked());
                mPresenter.updateCartIsChecked(mAdapter.getAllCartProducts(), mCbAll.isChecked());
                updateSettlementNum();
                break;
            case R.id.btn_settle:
                List<Product> selected = mAdapter.getSelectedData();
                // Settlement is refused on an empty selection; otherwise the selected products go
                // to the presenter with the source tag "cart".
                if (selected.isEmpty()) {
                    showToast("请选择要结算的商品");
                } else {
                    mPresenter.commitSettlement(selected, "cart");
                }
                break;
        }
    }

    @Subscribe
    public void onReceiveMessage(@NonNull OrderSuccessEvent event) {
        mPresenter.loadShoppingData(false, false);
    }

    @Override
    public Context getGenerationOrderContext() {
        return mContext;
    }

    @Override
    public void completeRefresh() {
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void getShoppingData(List<Seller> sellers) {
        // The page switches to state 0 before the list is filled; the presenter turns the sellers
        // into the adapter's MultiItemEntity rows.
        showPageState(0);
        mAdapter.setNewData(mPresenter.handlerMultiItemEntityData(sellers));
        // Select-all is worked out again from the loaded rows rather than kept from before.
        updateAllSelected(mAdapter.isAllSelected());
        updateSettlementNum();
    }

    @Override
    public void getGiftAndDiscountSuccess() {
        mAdapter.notifyDataSetChanged();
        updateSettlementNum();
    }

    @Override
    public void showNetErrorToast() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showErrorPage() {
        showPageState(2);
    }

    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    @Override
    public void showEmptyPage() {
        // Clearing the adapter before the empty state keeps the footer from totalling products
        // that are no longer listed.
        mAdapter.setNewData(new ArrayList<MultiItemEntity>());
        updateSettlementNum();
        showPageState(3);
    }

    @Override
    public void deleteProdudtResult(Product product, int position) {
        // Removes the row, deletes the product through the presenter, and lowers the stored cart
        // count by the product's quantity: a count of 10 with ProductNum 3 saves 7.
        mAdapter.deleteCartProduct(product, position);
        mPresenter.deleteProduct(product.SupplierId, product.ProductId, product.GoodsId);
        mPresenter.saveShoppingCartNum(mPresenter.getShoppingCartNum() - product.ProductNum);
        updateAllSelected(mAdapter.isAllSelected());
        updateSettlementNum();
        // Deleting the last row switches to the same empty state that showEmptyPage uses.
        if (mAdapter.getData().isEmpty()) {
            showPageState(3);
        }
    }

    @Override
    public void showErrorToast(String message) {
        showToast(message);
    }

    @Override
    public void showLoadingDialog(String message) {
        showSweetAlertDialog(message);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void startOrderActivity(String json) {
        // The settlement JSON is saved through the presenter rather than put in the intent, so
        // OrderActivity is started without extras.
        mPresenter.saveOrderJson(json);
        startActivity(new Intent(mContext, OrderActivity.class));
    }

    @Override
    public void notifyAdapterChanged(Product product, int position) {
        // priceStr is reset before the row update, so the rebind does not start from the product's
        // earlier price string.
        product.priceStr = null;
        mAdapter.updateItemChanged(product, position);
        updateSettlementNum();
    }

    @Override
    public void updateSettlementNum() {
        // The total is computed from one CartPrice per selected product, and the button label
        // shows the adapter's getSelectedNum.
        List<CartPrice> prices = new ArrayList<>();
        for (Product product : mAdapter.getSelectedData()) {
            prices.add(mPresenter.getCartPrice(product));
        }
        mTvTotal.setText("合计：" + mPresenter.getTotalPrice(prices));
        mBtnSettle.setText("结算(" + mAdapter.getSelectedNum() + ")");
    }

    @Override
    public void updateShoppingCart(Product item) {
        mAdapter.notifyDataSetChanged();
        updateSettlementNum();
    }

    @Override
    public void changeProductNum(Product item, int postion) {
        mPresenter.changeProductNum(item, postion);
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("加载中……");
    }

    @Override
    public String getProductPrice(Product product, int radix) {
        return mPresenter.getProductPrice(product, radix);
    }

    @Override
    public void showDeleteDialog(final Product product, final int position) {
        // Only Confirm acts, handing the product and its row position to the presenter; Cancel
        // does nothing here.
        CustomConfirmDialog dialog = new CustomConfirmDialog(mContext, "确定从进货车删除" + product.ProductName + "吗？");
        dialog.setOnCustomConfirmListener(new CustomConfirmDialog.OnCustomConfirmListener() {
            @Override
            public void onConfirm() {
                mPresenter.deleteProductOnPosition(product, position);
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    @Override
    public void updateAllSelected(boolean isChecked) {
        // An empty cart never shows select-all as checked: with getCartNum at 0 the box is cleared
        // even when isChecked is true.
        mCbAll.setChecked(isChecked && mAdapter.getCartNum() > 0);
    }

    @Override
    public List<String> calculateDiscount(Product product, Discount discount) {
        return mPresenter.calculateDiscount(product, discount);
    }

    @Override
    public void checkSelected(Product product, boolean selected) {
        // The adapter adjusts seller selection for this product first. Then only this one
        // product's checked state is sent to the presenter, before the footer refresh.
        mAdapter.checkSellerSelected(product);
        List<Product> products = new ArrayList<>();
        products.add(product);
        mPresenter.updateCartIsChecked(products, selected);
        updateAllSelected(mAdapter.isAllSelected());
        updateSettlementNum();
    }

    @Override
    public void checkAllSelected(boolean selected) {
        // Only cart products whose IsChecked already equals selected are collected and passed to
        // the presenter with that value.
        List<Product> products = new ArrayList<>();
        for (Product product : mAdapter.getAllCartProducts()) {
            if (product.IsChecked == selected) {
                products.add(product);
            }
        }
        mPresenter.updateCartIsChecked(products, selected);
        updateAllSelected(mAdapter.isAllSelected());
        updateSettlementNum();
    }

    @Override
    public void startDetailActivity(Product item) {
        startDetail(item);
    }

    @Override
    public String getProductPriceRules(Product item) {
        return mPresenter.getProductPriceRules(item);
    }

    @Override
    public SpannableString getProductGiftStr(Product item) {
        return mPresenter.getProductGiftStr(item);
    }

    @Override
    public List<Discount> getProductDiscounts(Product product) {
        return mPresenter.getProductDiscounts(product);
    }

    @Override
    public List<Coupon> getSellerCoupons(Seller item) {
        return mPresenter.getSellerCoupons(item);
    }

    @Override
    public void receiveCoupons(Seller item) {
        // Coupons are claimed through the ShoppingBiz singleton directly, not through the
        // presenter.
        ShoppingBiz.getInstance(mContext).receiveCoupons(item.Id, new MyResponseListener<String>() {
            @Override
            public void onResponse(final String message) {
                // Both outcomes re-post to the main thread before showing a toast. On success the
                // cart also reloads with the pull-to-refresh flags, so the claimed coupons appear.
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        showToast(message);
                        mPresenter.loadShoppingData(false, true);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        showToast(error);
                    }
                });
            }
        });
    }
}

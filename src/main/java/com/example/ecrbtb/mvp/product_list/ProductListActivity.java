/*
 * Shows a paged product list, optionally narrowed to one supplier or one promotion, with
 * pull-to-refresh and load-more. Intent extras fix the filter, and every load goes through
 * requestProducts to the presenter. The presenter answers through the IProductListView callbacks,
 * which replace or append rows, track the page number and switch page states. Row actions from the
 * adapter open detail, login or goods screens, or change cart counts through the presenter. They
 * can also open an out-of-stock dialog, whose reference is kept so later callbacks can update it.
 */
package com.example.ecrbtb.mvp.product_list;

import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;
import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.event.UpdateCartEvent;
import com.example.ecrbtb.mvp.category.adapter.IChangeProductListener;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.category.widget.ScantyGoodsDialog;
import com.example.ecrbtb.mvp.goods.GoodsActivity;
import com.example.ecrbtb.mvp.goods.event.UpdateProductEvent;
import com.example.ecrbtb.mvp.group_list.GroupDetailActivity;
import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;
import com.example.ecrbtb.mvp.login.LoginActivity;
import com.example.ecrbtb.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecrbtb.mvp.pre_sale.PreSaleDetailActivity;
import com.example.ecrbtb.mvp.product_list.adapter.ProductListAdapter;
import com.example.ecrbtb.mvp.product_list.presenter.ProductListPresenter;
import com.example.ecrbtb.mvp.product_list.view.IProductListView;
import com.example.ecrbtb.mvp.shopping.bean.Coupons;
import com.example.ecrbtb.mvp.shopping.bean.Gift;
import com.example.ecrbtb.mvp.shopping.bean.Promotion;
import com.example.ecrbtb.mvp.supplier.genorder.GenGoodsActivity;
import com.example.ecrbtb.mvp.supplier.genorder.GenShoppingActivity;
import com.example.ecrbtb.service.GetCoreConfigService;
import com.example.ecrbtb.utils.CommonUtils;
import com.example.ecrbtb.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import butterknife.InjectView;

/**
 * 商品列表：全部商品、某供应商的商品（supplier_flag, sid）或某促销的商品（sid, crid）
 */
public class ProductListActivity extends BaseActivity implements IProductListView {

    /**
     * Assigned by ProductListActivity$$ViewInjector, which is why these fields are not private.
     */
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @InjectView(R.id.recycler)
    RecyclerView mRecycler;

    /**
     * Same object that initPresenter hands to the base class; every request and row action goes
     * through it.
     */
    private ProductListPresenter mPresenter;
    private ProductListAdapter mAdapter;
    /**
     * Most recently opened out-of-stock dialog, kept so the code-send failure and submit success
     * callbacks can reach it; null until the first one opens.
     */
    private ScantyGoodsDialog mScantyGoodsDialog;
    private boolean mSupplierFlag;
    private int mSupplierId;
    private int mPromotionId;
    /**
     * Last page that loaded successfully. It is reset to 1 on refresh and raised only in
     * requestDataSuucess, so a failed load-more asks for the same page again.
     */
    private int mPageIndex = 1;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // Missing extras give false and 0, and these values are passed unchanged to every list
        // request.
        mSupplierFlag = intent.getBooleanExtra("supplier_flag", false);
        mSupplierId = intent.getIntExtra("sid", 0);
        mPromotionId = intent.getIntExtra("crid", 0);
    }

    @Override
    protected BasePresenter initPresenter() {
        // Assigns the field and returns the same object in one step.
        return mPresenter = new ProductListPresenter(this);
    }

    /**
     * 代客下单时从商品列表进入客户的进货车
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 1 is matched in onOptionsItemSelected; the item exists only while
        // Constants.IS_SUPPLIER_LOGIN is true.
        if (Constants.IS_SUPPLIER_LOGIN) {
            menu.add(0, 1, 0, "进货车").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == 1) {
            startActivityWithAnimation(new Intent(mContext, GenShoppingActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.fragment_quick_order_collection;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        // A promotion id takes precedence over the supplier flag: with crid 5 and supplier_flag
        // true, the promotion title is used.
        setTitle(mPromotionId > 0 ? "促销商品" : mSupplierFlag ? "供应商的商品" : "全部商品");
        // Starts with an empty list; rows arrive only through requestDataSuucess.
        mAdapter = new ProductListAdapter(mContext, R.layout.item_commodity_product, new ArrayList<Product>());
        mRecycler.setLayoutManager(new LinearLayoutManager(mContext));
        mRecycler.setAdapter(mAdapter);
        mSwipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads page 1, and with isPull true the presenter skips the
                // full loading page because the swipe spinner already shows.
                requestProducts(true, true);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more asks for mPageIndex + 1 and never shows the loading page.
                requestProducts(false, false);
            }
        });
        mAdapter.setOnChangeProductListener(new IChangeProductListener() {
            @Override
            public void showAddnimation(View view, int num) {
                CommonUtils.showAddnimation(ProductListActivity.this, view, num);
            }

            @Override
            public void startGoodsActivity(Product product) {
                Intent intent = new Intent(mContext, Constants.IS_SUPPLIER_LOGIN ? GenGoodsActivity.class : GoodsActivity.class);
                intent.putExtra("product_data", product);
                startActivityWithAnimation(intent);
            }

            @Override
            public void startDetailActivity(Product product, GroupProduct group, GroupProduct preSale) {
                if (group != null) {
                    startActivityWithAnimation(new Intent(mContext, GroupDetailActivity.class).putExtra("product_data", group));
                } else if (preSale != null) {
                    startActivityWithAnimation(new Intent(mContext, PreSaleDetailActivity.class).putExtra("product_data", preSale));
                } else {
                    startDetail(product);
                }
            }

            @Override
            public void changeProductNum(Product product, PanicBuyProduct panicBuyProduct) {
                // The row index is looked up now and carried through the request so
                // updateShoppingCart can find the row; indexOf gives -1 if the product is not in
                // the list.
                mPresenter.changeProductNum(product, panicBuyProduct, mAdapter.getData().indexOf(product));
            }

            @Override
            public boolean canChangeProductNum(Product product) {
                // Order matters: a guest is sent to login before the single-item check, and a
                // product whose IsSingle is not "1" opens the goods page instead of changing its
                // count here.
                if (!mPresenter.isLogin()) {
                    startLoginActivity();
                    return false;
                }
                if (!mPresenter.isSingle(product.IsSingle)) {
                    startGoodsActivity(product);
                    return false;
                }
                return true;
            }

            @Override
            public String getProductPrice(Product product, int radix) {
                return mPresenter.getProductPrice(product, radix);
            }

            @Override
            public void startLoginActivity() {
                startActivityWithAnimation(new Intent(mContext, LoginActivity.class));
            }

            @Override
            public void startScantyGoods(Product product) {
                // Same IsSingle rule as canChangeProductNum; only single products get the dialog.
                if (!mPresenter.isSingle(product.IsSingle)) {
                    startGoodsActivity(product);
                    return;
                }
                // A new dialog replaces the field each time, so the callbacks below act on the
                // most recent one.
                mScantyGoodsDialog = new ScantyGoodsDialog(mContext, null);
                mScantyGoodsDialog.setProduct(product);
                mScantyGoodsDialog.setOnConfirmListener(new ScantyGoodsDialog.OnConfirmListener() {
                    @Override
                    public void sendMobileCode(String mobile) {
                        mPresenter.sendScantyMobileCode(mobile);
                    }

                    @Override
                    public void onConfirmScanty(Product product, String mobile, String code) {
                        // The submit request is given this product, so GoodsId is set from
                        // ProductGoodsId before sending.
                        product.GoodsId = product.ProductGoodsId;
                        mPresenter.submitGoodsScanty(product, mobile, code);
                    }
                });
                mScantyGoodsDialog.show();
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // The first load shows the full loading page because isPull is false.
        requestProducts(true, false);
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        requestProducts(true, false);
    }

    private void requestProducts(boolean isRefresh, boolean isPull) {
        // Example: after pages 1 and 2 loaded, mPageIndex is 2 and a load-more asks for page 3;
        // any refresh asks for page 1.
        mPresenter.requestProductList(isRefresh, isPull, isRefresh ? 1 : mPageIndex + 1, mSupplierId, mPromotionId);
    }

    @Override
    public Context getProductListContext() {
        return mContext;
    }

    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    @Override
    public void showEmptyPage() {
        showPageState(3);
    }

    @Override
    public void showNetErrorPage() {
        showNetErrorToast();
        // A failed refresh keeps showing the rows already loaded (state 0) and falls back to the
        // error state 2 only when the list is empty.
        showPageState(mAdapter.getData().isEmpty() ? 2 : 0);
    }

    @Override
    public void showNormalPage() {
        showPageState(0);
    }

    /**
     * 数量已保存到进货车
     */
    @Override
    public void updateShoppingCart(int num, int position) {
        // The position was taken before the request. The range check skips the row update when it
        // is -1 or the list has since shrunk, but the cart count service runs either way.
        if (position >= 0 && position < mAdapter.getData().size()) {
            Product product = mAdapter.getData().get(position);
            product.ProductNum = num;
            product.CartCount = num;
            // The "CartCount" payload lets the adapter rebind only the count part of the row.
            mAdapter.notifyItemChanged(position, "CartCount");
            EventBus.getDefault().post(new UpdateCartEvent());
            // Posts this class name with the supplier and product ids so other screens can update
            // the same product; the cart event goes out first.
            EventBus.getDefault().post(new UpdateProductEvent(getClass().getName(), product.SupplierId, product.ProductId));
        }
        GetCoreConfigService.startActionGetCartCount(mContext);
    }

    @Override
    public void showErrorPage() {
        showPageState(2);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void requestDataSuucess(List<Product> products, boolean isRefresh) {
        // A refresh replaces the rows and resets the page to 1, while a load-more appends and
        // advances the page by one.
        if (isRefresh) {
            mPageIndex = 1;
            mAdapter.setNewData(products);
        } else {
            mPageIndex++;
            mAdapter.addData(products);
        }
        // State 3 is the one showEmptyPage uses; an empty result shows it, and any rows give state
        // 0.
        showPageState(mAdapter.getData().isEmpty() ? 3 : 0);
    }

    @Override
    public void requestDataFailed(String alerts, boolean isRefresh) {
        showToast(alerts);
        // Load-more failures leave the page state alone; the presenter marks the adapter's
        // load-more as failed instead.
        if (isRefresh) {
            showPageState(mAdapter.getData().isEmpty() ? 2 : 0);
        }
    }

    @Override
    public void completRefreshing() {
        mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void loadMoreComplete() {
        mAdapter.loadMoreComplete();
    }

    @Override
    public void loadMoreEnd() {
        mAdapter.loadMoreEnd();
    }

    @Override
    public void showLoadMoreNetError() {
        showNetErrorToast();
        loadMoreFailed();
    }

    @Override
    public void loadMoreFailed() {
        mAdapter.loadMoreFail();
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("加载中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void showNetErrorToast() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void requestProductTagsSuucess(boolean isRefresh, int currentPage, int loadCount, List<Gift> giftList, List<GroupProduct> groupList,
                                          List<GroupProduct> preSaleList, List<PanicBuyProduct> panicBuyList,
                                          List<Promotion> promotionList, List<Coupons> couponsList) {
        // Hands the tag lists to the adapter, with !isRefresh passed as the first argument.
        mAdapter.setProductTagDataList(!isRefresh, giftList, groupList, preSaleList, panicBuyList, promotionList, couponsList);
        // Repaints only the page just loaded: page 3 with 20 products touches positions 40 to 59.
        // The 20 matches the page size the presenter checks.
        mAdapter.notifyItemRangeChanged((currentPage - 1) * 20, loadCount, "refresh");
    }

    @Override
    public void sendScantyMobileCodeFaild(String message) {
        // An empty message falls back to a fixed text, and the open dialog's countdown timer is
        // cancelled.
        showToast(StringUtils.isEmpty(message) ? "发送失败" : message);
        if (mScantyGoodsDialog != null) {
            mScantyGoodsDialog.cancelCountDownTimer();
        }
    }

    @Override
    public void submitGoodsScantySuccess(String message) {
        showToast(message);
        // The dialog closes only on success; a failure goes through showMessage and leaves it
        // open.
        if (mScantyGoodsDialog != null) {
            mScantyGoodsDialog.dismiss();
        }
    }
}

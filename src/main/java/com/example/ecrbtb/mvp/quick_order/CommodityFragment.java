/*
 * Shows the favourited products as a paged list that refreshes by swipe and grows by load-more.
 * All data requests and cart and favourite actions go through a CollectionPresenter, which reports
 * back through the ICollectionView callbacks here: page results, load-more status, cancel results
 * and promotion tags for a page already on screen. The adapter is built over
 * mPresenter.getCommodityList(), so initView needs initPresenter to have set mPresenter first.
 * Cart changes made here are posted on EventBus, and cart changes from other screens come back
 * through onReceiveMessage.
 */
package com.example.ecrbtb.mvp.quick_order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.InjectView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.ecrbtb.BasePageFragment;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.R;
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
import com.example.ecrbtb.mvp.quick_order.adapter.CommodityAdapter;
import com.example.ecrbtb.mvp.quick_order.presenter.CollectionPresenter;
import com.example.ecrbtb.mvp.quick_order.view.ICollectionView;
import com.example.ecrbtb.mvp.shopping.bean.Coupons;
import com.example.ecrbtb.mvp.shopping.bean.Gift;
import com.example.ecrbtb.mvp.shopping.bean.Promotion;
import com.example.ecrbtb.service.GetCoreConfigService;
import com.example.ecrbtb.utils.CommonUtils;
import com.example.ecrbtb.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/********** 收藏商品 **********/
public class CommodityFragment extends BasePageFragment implements ICollectionView {
    @InjectView(R.id.fl_root)
    FrameLayout mFlRoot;
    @InjectView(R.id.recycler)
    RecyclerView mRecycler;
    @InjectView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    private CommodityAdapter mAdapter;
    private CollectionPresenter mPresenter;
    /**
     * Last page applied to the list. A fresh load resets it to 1, and only a successful load-more
     * result advances it, so a failed load-more asks for the same page again.
     */
    private int mCurrentPage = 1;

    /**
     * Kept in a field so the presenter's later callbacks, code-send failure and submit success,
     * can reach the dialog that is open. Replaced each time a single-spec product opens it.
     */
    private ScantyGoodsDialog scantyGoodsDialog;

    public static CommodityFragment newInstance() {

        Bundle args = new Bundle();
        CommodityFragment fragment = new CommodityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    @Override
    protected BasePresenter initPresenter() {
        // Sets the field as well as returning it, so this fragment can call CollectionPresenter
        // methods that BasePresenter lacks.
        return mPresenter = new CollectionPresenter(this);
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_quick_order_collection;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Paired with unregisterEventBus in onDestroy, so onReceiveMessage gets events from the
        // time the view is built until the fragment is destroyed.
        registerEventBus();

        mSwipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        mRecycler.setLayoutManager(new LinearLayoutManager(_mActivity));
        mRecycler.setAdapter(mAdapter = new CommodityAdapter(_mActivity, R.layout.item_commodity_product, mPresenter.getCommodityList()));
        // isFirstOnly(false) makes rows animate each time they come on screen, not only the first
        // time.
        mAdapter.openLoadAnimation(1);
        mAdapter.isFirstOnly(false);
        mAdapter.setOnCancelCollectionListener(new CommodityAdapter.OnCancelCollectionListener() {
            @Override
            public void onCancelCollection(int position, Product product) {
                mPresenter.cancelCollection(position, product);
            }
        });

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // State 1 is the loading page set by showLoadingPage. A swipe during it only stops
                // the spinner, so it does not start a second request on top of the first.
                if (getPageState() == 1) {
                    completRefreshing();
                } else
                    requestCommodityData(false, true);
            }
        });

        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                requestCommodityData(true, false);
            }
        });

        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Turns the load animation back on at the first scroll after onReceiveMessage has
                // closed it.
                if (!mAdapter.getOpenAnimationEnable())
                    mAdapter.openLoadAnimation();
            }
        });

        mAdapter.setOnChangeProductListener(new IChangeProductListener() {
            @Override
            public String getProductPrice(Product product, int radix) {
                return mPresenter.getProductPrice(product, radix);
            }

            @Override
            public void startLoginActivity() {
                startActivity(new Intent(_mActivity, LoginActivity.class));
            }

            @Override
            public void startGoodsActivity(Product product) {
                Intent intent = new Intent(_mActivity, GoodsActivity.class);
                intent.putExtra("product_data", product);
                _mActivity.startActivity(intent);
                _mActivity.overridePendingTransition(R.anim.bottom_enter, 0);
            }

            @Override
            public void startScantyGoods(Product product) {
                // A single-spec product gets the restock-notice dialog. A multi-spec product opens
                // the goods page so a spec can be picked first.
                if (mPresenter.isSingle(product.IsSingle)) {
                    scantyGoodsDialog = new ScantyGoodsDialog(getActivity(), null);
                    scantyGoodsDialog.setProduct(product);
                    scantyGoodsDialog.setOnConfirmListener(new ScantyGoodsDialog.OnConfirmListener() {
                        @Override
                        public void sendMobileCode(String mobile) {
                            mPresenter.sendScantyMobileCode(mobile);
                        }

                        @Override
                        public void onConfirmScanty(Product product, String mobile, String code) {
                            // Copies ProductGoodsId into GoodsId so the product passed to the
                            // presenter carries that id in GoodsId.
                            product.GoodsId = product.ProductGoodsId;
                            mPresenter.submitGoodsScanty(product, mobile, code);
                        }
                    });
                    scantyGoodsDialog.show();
                } else
                    startGoodsActivity(product);
            }

            @Override
            public void startDetailActivity(Product product, GroupProduct group, GroupProduct preSale) {
                // Checked in order: group-buy first, then pre-sale, then the plain product detail.
                if (group != null) startActivity(new Intent(_mActivity, GroupDetailActivity.class).putExtra("product_data", group));
                else if (preSale != null)
                    startActivity(new Intent(_mActivity, PreSaleDetailActivity.class).putExtra("product_data", preSale));
                else startDetail(product);
            }

            @Override
            public void changeProductNum(Product product, PanicBuyProduct panicBuyProduct) {
                mPresenter.changeProductNum(product, panicBuyProduct);
            }

            @Override
            public boolean canChangeProductNum(Product product) {
                // Returns true only for a logged-in user and a single-spec product. The other
                // cases return false after opening the login page or the goods page.
                boolean canChange = false;
                if (!mPresenter.isLogin())
                    startLoginActivity();
                else {
                    if (!mPresenter.isSingle(product.IsSingle)) {
                        startGoodsActivity(product);// 多规格
                    } else {
                        canChange = true;
                    }
                }
                return canChange;
            }

            @Override
            public void showAddnimation(View startView, int endBottomMargin) {
                CommonUtils.showAddnimation(_mActivity, startView, endBottomMargin);
            }
        });
    }

    @Override
    public Context getQuickContext() {
        return _mActivity;
    }

    /**
     * Example: with mCurrentPage 2, a load-more asks for page 3 and leaves mCurrentPage at 2 until
     * requestDataSuucess. A refresh or first load asks for page 1 and resets mCurrentPage to 1.
     */
    public void requestCommodityData(boolean isLoadMore, boolean isSwip) {
        mAdapter.openLoadAnimation(1);
        int pageIndex = 1;
        if (isLoadMore) pageIndex = mCurrentPage + 1;
        else mCurrentPage = pageIndex;
        mPresenter.requestCommodityData(isLoadMore, isSwip, pageIndex);
    }

    @Override
    public void requestDataSuucess(List<Product> products, boolean isLoadMore) {
        // A null result is handled as an empty page.
        if (null == products) products = new ArrayList();
        if (isLoadMore) { // 加载更多商品
            // Advances the page on every successful load-more, even when the page came back empty.
            mCurrentPage++;
            if (!products.isEmpty())
                mAdapter.addData(products);
        } else {
            mAdapter.setNewData(products);
            // A full load scrolls back to the top and shows either the list or the empty page,
            // depending on whether any rows came back.
            if (mAdapter.getItemCount() > 0) {
                mRecycler.scrollToPosition(0);
                showNormalPage();
            } else
                showEmptyPage();
        }
    }

    @Override
    public void requestDataFailed(String message, boolean isLoadMore) {
        showToast(message);
        // A failed load-more leaves the page state alone. A failed full load keeps the list if it
        // still has rows and shows the error page otherwise.
        if (!isLoadMore) {
            if (mAdapter.getItemCount() > 0)
                showNormalPage();
            else
                showErrorPage();
        }
    }

    @Override
    public void showEmptyPage() {
        // Clears the adapter too, so rows from an earlier load do not stay under the empty page.
        mAdapter.setNewData(new ArrayList());
        // Page state codes used here: 0 normal, 1 loading, 2 error, 3 empty.
        showPageState(3);
    }

    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    @Override
    public void showErrorPage() {
        showPageState(2);
    }

    @Override
    public void showNormalPage() {
        showPageState(0);
    }

    @Override
    public void showNetErrorPage() {
        showToast(getString(R.string.notnet_error));
        if (null != mAdapter && mAdapter.getItemCount() > 0)
            showNormalPage();
        else
            showErrorPage();
    }

    @Override
    public void completRefreshing() {
        // Acts only while a refresh is running, so extra calls do nothing.
        if (mSwipeRefresh.isRefreshing())
            mSwipeRefresh.setRefreshing(false);
    }

    @Override
    public void loadMoreComplete() {
        // Like the other load-more calls below, this runs only while a load-more is in progress.
        if (mAdapter.isLoading())
            mAdapter.loadMoreComplete();
    }

    @Override
    public void loadMoreEnd() {
        if (mAdapter.isLoading())
            mAdapter.loadMoreEnd();
    }

    @Override
    public void loadMoreFailed() {
        if (mAdapter.isLoading())
            mAdapter.loadMoreFail();
    }

    @Override
    public void showLoadMoreNetError() {
        showToast(getString(R.string.notnet_error));
        // The Handler is bound to the calling thread's looper. The footer is set to failed 500 ms
        // after the toast.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreFailed();
            }
        }, 500);
    }

    @Override
    public void showCollectionResult(int pos, String result) {
        dismissLoadingDialog();
        // Any result containing "-" is an error, and "-11" sends the user to login. Otherwise the
        // number decides: "1" removes the row at pos, "0" shows the failure toast.
        if (result.contains("-")) {
            if (result.equals("-11"))  // 未登录
                startActivity(new Intent(_mActivity, LoginActivity.class));
            else
                showToast("服务器响应失败");
        } else {
            int res = Integer.parseInt(result);
            if (res > 0) {
                mAdapter.getData().remove(pos);
                // Rebinds every row, because the rows after pos have moved up by one.
                mAdapter.notifyDataSetChanged();
                showToast("取消收藏成功!");
            } else
                showToast("取消收藏失败!");
        }
    }

    @Override
    public void showNetErrorToast() {
        showToast("亲,你的网络不给力哟!");
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("数据加载中...");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void showMessage(String msg) {
        showToast(msg);
    }

    @Override
    public void updateShoppingCart(int productId, int supplyId) {
        EventBus.getDefault().post(new UpdateCartEvent());
        // Tagged with this class's name, so onReceiveMessage in instances of this class skips the
        // event. GetCoreConfigService then refreshes the cart count.
        EventBus.getDefault().post(new UpdateProductEvent(this.getClass().getName(), supplyId, productId));
        GetCoreConfigService.startActionGetCartCount(_mActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reloads from page 1 when the app-wide flag at index 4 is set or the list is empty. The
        // flag is cleared first, so the next visit does not reload again.
        if (MyApplication.getInstance().getUpdateTabArray(4) || mAdapter.getItemCount() == 0) {
            MyApplication.getInstance().setUpdateTabArray(4, false);
            requestCommodityData(false, false);
        }
    }

    @Override
    protected void retryLoading() {
        super.retryLoading();
        // A retry from the error page always does a full first-page load.
        requestCommodityData(false, false);
    }

    @Override
    public void requestProductTagsSuucess(boolean isLoadMore, int currentPage, int loadCount, List<Gift> giftList, List<GroupProduct> groupList, List<GroupProduct> preSaleList, List<PanicBuyProduct> panicBuyList, List<Promotion> promotionList, List<Coupons> couponsList) {
        // The adapter is touched only when at least one tag list has entries.
        if ((giftList != null && !giftList.isEmpty()) ||
                (groupList != null && !groupList.isEmpty()) ||
                (preSaleList != null && !preSaleList.isEmpty()) ||
                (panicBuyList != null && !panicBuyList.isEmpty()) ||
                (promotionList != null && !promotionList.isEmpty()) ||
                (couponsList != null && !couponsList.isEmpty())) {
            mAdapter.setProductTagDataList(isLoadMore, giftList, groupList, preSaleList, panicBuyList, promotionList, couponsList);
            // Assumes 20 rows per page. Example: currentPage 3 and loadCount 20 rebind rows 40 to
            // 59 with the "refresh" payload. currentPage 0 or below starts at row 0.
            int pos = currentPage > 0 ? (currentPage - 1) * 20 : 0;
            mAdapter.notifyItemRangeChanged(pos, loadCount, "refresh");
        }
    }


    @Override
    public void sendScantyMobileCodeFaild(String result) {
        // Falls back to a fixed message when the result is empty, and stops the dialog's countdown
        // so it does not keep running after the failure.
        showMessage(StringUtils.isEmpty(result) ? "发送失败" : result);
        if (scantyGoodsDialog != null)
            scantyGoodsDialog.cancelCountDownTimer();
    }

    @Override
    public void submitGoodsScantySuccess(String result) {
        showMessage(StringUtils.isEmpty(result) ? "登记成功" : result);
        if (scantyGoodsDialog != null)
            scantyGoodsDialog.dismiss();
    }

    @Subscribe
    public void onReceiveMessage(@NonNull UpdateProductEvent message) { // 更新列表数量
        // Ignores events with no class name, and events posted by this class in
        // updateShoppingCart.
        if (null == message.className || message.className.equals(this.getClass().getName())) return;
        List<Product> data = mAdapter.getData();
        if (null != data && !data.isEmpty()) {
            int i = 0;
            for (Product product : data) {
                // i tracks the adapter position. Only the first row matching both supplier and
                // product is updated, then the loop stops.
                if (product.SupplierId == message.supplierId && product.ProductId == message.productId) {
                    // Reads the current count from the presenter and writes it to both ProductNum
                    // and CartCount, then rebinds only that row with the "CartCount" payload.
                    int num = mPresenter.getProductNum(product.SupplierId, product.ProductId);
                    product.ProductNum = num;
                    product.CartCount = num;
                    mAdapter.notifyItemChanged(i, "CartCount");
                    break;
                }
                i++;
            }
            // Runs whether or not a row matched. The animation stays closed until the scroll
            // listener reopens it.
            mAdapter.closeLoadAnimation();
        }
    }
}

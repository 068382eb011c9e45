/*
 * Drives the frequent-purchase list: it loads pages and their activity tags, cancels collections,
 * changes cart counts and handles out-of-stock registration. Each server reply is wrapped in a
 * Runnable and passed to onMain, so view callbacks run on the Android main thread. A list request
 * checks the network and picks between the loading page and a silent load. It then reports the
 * rows and the end of data, and requests tags for a non-empty page. Cancel and cart changes also
 * check the network first, then report through the view.
 */
package com.example.ecrbtb.mvp.quick_order.presenter;

import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.category.bean.ProductTags;
import com.example.ecrbtb.mvp.category.biz.CategoryBiz;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecrbtb.mvp.quick_order.biz.CollectionBiz;
import com.example.ecrbtb.mvp.quick_order.view.ICollectionView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class CollectionPresenter implements BasePresenter {

    private ICollectionView mView;
    private CollectionBiz mCollectionBiz;
    private CategoryBiz mCategoryBiz;
    /**
     * getCommodityList returns this same instance, so callers that change it change the
     * presenter's list.
     */
    private List<Product> mCommodityList = new ArrayList<>();

    public CollectionPresenter(ICollectionView view) {
        this.mView = view;
        this.mCollectionBiz = CollectionBiz.getInstance(view.getQuickContext());
        this.mCategoryBiz = CategoryBiz.getInstance(view.getQuickContext());
    }

    /**
     * Schedules on a new worker of the RxAndroid main-thread scheduler; every listener below goes
     * through it before touching the view.
     */
    private void onMain(Runnable runnable) {
        AndroidSchedulers.mainThread().createWorker().schedule(runnable);
    }

    public List<Product> getCommodityList() {
        return mCommodityList;
    }

    public String getProductPrice(Product product, int radix) {
        return mCategoryBiz.getProductPrice(product, radix);
    }

    public boolean isSingle(String isSingle) {
        return "1".equals(isSingle);
    }

    public boolean isLogin() {
        return !UserBiz.getInstance(mView.getQuickContext()).getToken().isEmpty();
    }

    /**
     * Delegates to CategoryBiz with the supplier id first, then the product id.
     */
    public int getProductNum(int supplierId, int productId) {
        return mCategoryBiz.getProductNum(supplierId, productId);
    }

    /**
     * 常购清单，每页20条；然后请求这一页商品的活动标签
     */
    public void requestCommodityData(final boolean isLoadMore, final boolean isSwip, final int pageIndex) {
        if (!MyApplication.getInstance().isNetWork()) {
            // The spinner is stopped only for a swipe. A load-more gets the load-more error, and
            // any other load gets the network error page.
            if (isSwip) {
                mView.completRefreshing();
            }
            if (isLoadMore) {
                mView.showLoadMoreNetError();
            } else {
                mView.showNetErrorPage();
            }
            return;
        }
        // Only a first or retry load shows the full loading page.
        if (!isLoadMore && !isSwip) {
            mView.showLoadingPage();
        }
        mCollectionBiz.requestCollectionList(pageIndex, new MyResponseListener<List<Product>>() {
            @Override
            public void onResponse(final List<Product> products) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mView.completRefreshing();
                        // isLoadMore is passed here, so the view's second argument means
                        // load-more, where the product list passes refresh.
                        mView.requestDataSuucess(products, isLoadMore);
                        // A null reply is treated like a short page: 20 rows keep load-more open,
                        // and null or 0 to 19 rows end it.
                        if (products == null || products.size() < 20) {
                            mView.loadMoreEnd();
                        } else {
                            mView.loadMoreComplete();
                        }
                        // Tags are requested only for a non-empty page.
                        if (products != null && !products.isEmpty()) {
                            requestProductTags(isLoadMore, pageIndex, products);
                        }
                    }
                });
            }

            @Override
            public void onError(final String error) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mView.completRefreshing();
                        mView.requestDataFailed(error, isLoadMore);
                        if (isLoadMore) {
                            mView.loadMoreFailed();
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs after a successful list page; products is the page just loaded.
     */
    private void requestProductTags(final boolean isLoadMore, final int pageIndex, final List<Product> products) {
        mCategoryBiz.requestProductTags(products, new MyResponseListener<ProductTags>() {
            @Override
            public void onResponse(final ProductTags tags) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // pageIndex and the page size tell the view which rows to repaint.
                        mView.requestProductTagsSuucess(isLoadMore, pageIndex, products.size(), tags.Gifts, tags.Groups,
                                tags.PreSales, tags.PanicBuys, tags.Promotions, tags.Coupons);
                    }
                });
            }

            // A failed tag request is ignored, leaving the rows without tags.
            @Override
            public void onError(String error) {
            }
        });
    }

    /**
     * 取消收藏
     */
    public void cancelCollection(final int position, Product product) {
        if (!MyApplication.getInstance().isNetWork()) {
            mView.showNetErrorToast();
            return;
        }
        // The loading dialog is shown here, and showCollectionResult receives both the success and
        // failure outcomes.
        mView.showLoadingDialog();
        mCollectionBiz.cancelCollection(product, new MyResponseListener<Integer>() {
            @Override
            public void onResponse(final Integer count) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // Success passes the returned count as text, for example "1".
                        mView.showCollectionResult(position, String.valueOf(count));
                    }
                });
            }

            @Override
            public void onError(final String error) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // An error starting with "-" is passed through, as with "-2"; any other
                        // text becomes "-1".
                        mView.showCollectionResult(position, error.startsWith("-") ? error : "-1");
                    }
                });
            }
        });
    }

    public void changeProductNum(final Product product, PanicBuyProduct panicBuyProduct) {
        if (!MyApplication.getInstance().isNetWork()) {
            mView.showNetErrorToast();
            return;
        }
        mCategoryBiz.changeProductNum(product, panicBuyProduct, new MyResponseListener<Integer>() {
            @Override
            public void onResponse(Integer quantity) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // The quantity from the server is not passed on; the view gets product and
                        // supplier ids to find the row itself.
                        mView.updateShoppingCart(product.ProductId, product.SupplierId);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mView.showMessage(error);
                    }
                });
            }
        });
    }

    /**
     * Success shows the server text as a message, and failure goes to sendScantyMobileCodeFaild.
     */
    public void sendScantyMobileCode(String mobile) {
        mCategoryBiz.sendScantyMobileCode(mobile, new MyResponseListener<String>() {
            @Override
            public void onResponse(final String result) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mView.showMessage(result);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mView.sendScantyMobileCodeFaild(error);
                    }
                });
            }
        });
    }

    /**
     * Success goes to submitGoodsScantySuccess, while failure only shows a message.
     */
    public void submitGoodsScanty(Product product, String mobile, String code) {
        mCategoryBiz.submitGoodsScanty(product, mobile, code, new MyResponseListener<String>() {
            @Override
            public void onResponse(final String result) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mView.submitGoodsScantySuccess(result);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mView.showMessage(error);
                    }
                });
            }
        });
    }
}

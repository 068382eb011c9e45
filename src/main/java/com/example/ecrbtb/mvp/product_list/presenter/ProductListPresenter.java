/*
 * Loads product pages and their activity tags for the product list view, changes cart counts and
 * handles out-of-stock registration. Every server reply goes through MainListener, which moves the
 * callback onto the Android main thread before the view is touched. A list request first checks
 * the network, then reports the rows, end of data and refresh state. Only for a non-empty page
 * does it issue a second request for tags.
 */
package com.example.ecrbtb.mvp.product_list.presenter;

import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.category.bean.ProductTags;
import com.example.ecrbtb.mvp.category.biz.CategoryBiz;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecrbtb.mvp.product_list.view.IProductListView;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class ProductListPresenter implements BasePresenter {

    private IProductListView mView;
    private CategoryBiz mCategoryBiz;

    public ProductListPresenter(IProductListView view) {
        this.mView = view;
        this.mCategoryBiz = CategoryBiz.getInstance(view.getProductListContext());
    }

    /**
     * 在主线程把结果交给 onSuccess / onFailure
     */
    private abstract static class MainListener<T> implements MyResponseListener<T> {

        /**
         * Runs on the main thread with the value that was given to onResponse.
         */
        abstract void onSuccess(T data);

        abstract void onFailure(String error);

        @Override
        public void onResponse(final T data) {
            // Each reply is scheduled on a worker of the RxAndroid main-thread scheduler, so view
            // callbacks do not run on the thread that delivered the reply.
            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                @Override
                public void run() {
                    onSuccess(data);
                }
            });
        }

        @Override
        public void onError(final String error) {
            AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                @Override
                public void run() {
                    onFailure(error);
                }
            });
        }
    }

    public String getProductPrice(Product product, int radix) {
        return mCategoryBiz.getProductPrice(product, radix);
    }

    /**
     * Only the exact string "1" counts; null or any other value gives false.
     */
    public boolean isSingle(String isSingle) {
        return "1".equals(isSingle);
    }

    public boolean isLogin() {
        // A user counts as logged in when the stored token is non-empty.
        return !UserBiz.getInstance(mView.getProductListContext()).getToken().isEmpty();
    }

    /**
     * 商品列表，每页20条；然后请求这一页商品的活动标签
     */
    public void requestProductList(final boolean isRefresh, final boolean isPull, final int pageIndex, int supplierId, int promotionId) {
        // Without a network the spinner is stopped. A refresh then shows the network error page,
        // and a load-more gets a toast and a failed load-more state.
        if (!MyApplication.getInstance().isNetWork()) {
            mView.completRefreshing();
            if (isRefresh) {
                mView.showNetErrorPage();
            } else {
                mView.showLoadMoreNetError();
            }
            return;
        }
        // The full loading page appears only for a first or retry load, not for pull-to-refresh or
        // load-more.
        if (isRefresh && !isPull) {
            mView.showLoadingPage();
        }
        mCategoryBiz.requestProductList(supplierId, promotionId, pageIndex, new MainListener<List<Product>>() {
            @Override
            void onSuccess(final List<Product> products) {
                mView.completRefreshing();
                mView.requestDataSuucess(products, isRefresh);
                // A short page means there is no more data: 20 rows leave load-more open, and 19
                // or fewer end it.
                if (products.size() < 20) {
                    mView.loadMoreEnd();
                } else {
                    mView.loadMoreComplete();
                }
                // Tags are requested for just this page's products; an empty page skips the call.
                if (!products.isEmpty()) {
                    mCategoryBiz.requestProductTags(products, new MainListener<ProductTags>() {
                        @Override
                        void onSuccess(ProductTags tags) {
                            // pageIndex and the page size let the view work out which rows to
                            // repaint.
                            mView.requestProductTagsSuucess(isRefresh, pageIndex, products.size(), tags.Gifts, tags.Groups,
                                    tags.PreSales, tags.PanicBuys, tags.Promotions, tags.Coupons);
                        }

                        // A failed tag request is ignored, and the rows stay without tags.
                        @Override
                        void onFailure(String error) {
                        }
                    });
                }
            }

            @Override
            void onFailure(String error) {
                mView.completRefreshing();
                mView.requestDataFailed(error, isRefresh);
                // Only load-more needs the adapter's failed state; a failed refresh is handled in
                // requestDataFailed.
                if (!isRefresh) {
                    mView.loadMoreFailed();
                }
            }
        });
    }

    /**
     * position is the row index the view passed in, handed back untouched to updateShoppingCart.
     */
    public void changeProductNum(final Product product, PanicBuyProduct panicBuyProduct, final int position) {
        if (!MyApplication.getInstance().isNetWork()) {
            mView.showNetErrorToast();
            return;
        }
        mCategoryBiz.changeProductNum(product, panicBuyProduct, new MainListener<Integer>() {
            @Override
            void onSuccess(Integer quantity) {
                mView.updateShoppingCart(quantity, position);
            }

            @Override
            void onFailure(String error) {
                mView.showMessage(error);
            }
        });
    }

    public void sendScantyMobileCode(String mobile) {
        mCategoryBiz.sendScantyMobileCode(mobile, new MainListener<String>() {
            @Override
            void onSuccess(String result) {
                mView.showMessage(result);
            }

            @Override
            void onFailure(String error) {
                mView.sendScantyMobileCodeFaild(error);
            }
        });
    }

    public void submitGoodsScanty(Product product, String mobile, String code) {
        mCategoryBiz.submitGoodsScanty(product, mobile, code, new MainListener<String>() {
            @Override
            void onSuccess(String result) {
                mView.submitGoodsScantySuccess(result);
            }

            @Override
            void onFailure(String error) {
                mView.showMessage(error);
            }
        });
    }
}

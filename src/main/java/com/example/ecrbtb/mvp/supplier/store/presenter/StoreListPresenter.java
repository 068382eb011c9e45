/*
 * Connects the customer list view (IStoreListView) to StoreListBiz and UserBiz. It checks
 * connectivity through MyApplication, starts a request and turns the outcome into view calls.
 * Every callback that touches the view posts its work to the Android main thread through an
 * RxAndroid worker. Store type and level lists are never shown on the view; they are stored on the
 * MyApplication instance instead.
 */
package com.example.ecrbtb.mvp.supplier.store.presenter;

import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.login.bean.Store;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.mvp.supplier.order.bean.ListDataResponse;
import com.example.ecrbtb.mvp.supplier.store.bean.StoreLevel;
import com.example.ecrbtb.mvp.supplier.store.bean.StoreType;
import com.example.ecrbtb.mvp.supplier.store.biz.StoreListBiz;
import com.example.ecrbtb.mvp.supplier.store.view.IStoreListView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class StoreListPresenter implements BasePresenter {

    private IStoreListView mStoreListView;
    private StoreListBiz mStoreListBiz;
    private UserBiz mUserBiz;

    /**
     * Both Biz objects are shared singletons obtained with the view's context.
     */
    public StoreListPresenter(IStoreListView storeListView) {
        mStoreListView = storeListView;
        mStoreListBiz = StoreListBiz.getInstance(mStoreListView.getStoreContext());
        mUserBiz = UserBiz.getInstance(mStoreListView.getStoreContext());
    }

    /**
     * isLoadMore marks an appended page and isPull a pull-to-refresh. When both are false it is a
     * first load, and only a first load shows the full-page loading state. Without network, a
     * load-more shows an inline error and any other request shows the net error page.
     */
    public void getStoreListData(int listFlag, String searchKey, int pageIndex, final boolean isLoadMore, final boolean isPull) {
        if (MyApplication.getInstance().isNetWork()) {
            if (!isLoadMore && !isPull) {
                mStoreListView.showLoadingPage();
            }
            MyResponseListener<ListDataResponse<Store>> responseListener = new MyResponseListener<ListDataResponse<Store>>() {
                @Override
                public void onResponse(final ListDataResponse<Store> data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            if (isPull) {
                                mStoreListView.completeRefresh();
                            }
                            // A null response becomes a null list with count 0, and isLoadMore
                            // tells the view whether the page is a load-more.
                            mStoreListView.getStoreListData(data != null ? data.data : null, data != null ? data.count : 0, isLoadMore);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mStoreListView.showError(error);
                            // A failed load-more only marks the load-more as failed. A failed
                            // first load or refresh shows the error page, after closing the
                            // refresh indicator when the request was a pull.
                            if (isLoadMore) {
                                mStoreListView.loadMoreFail();
                            } else {
                                if (isPull) {
                                    mStoreListView.completeRefresh();
                                }
                                mStoreListView.showNetErrorPage();
                            }
                        }
                    });
                }
            };
            mStoreListBiz.requestCustomerListData(listFlag, searchKey, pageIndex, responseListener);
        } else {
            if (isLoadMore) {
                mStoreListView.showLoadMoreNetError();
            } else {
                mStoreListView.showNetErrorPage();
            }
        }
    }

    /**
     * Fetches store types and saves them on the MyApplication instance; the only view call is the
     * net error shown when there is no connection.
     */
    public void getStoretTypeData() {
        if (!MyApplication.getInstance().isNetWork()) {
            mStoreListView.showNetError();
        } else {
            mStoreListBiz.requestStoretTypeData(new MyResponseListener<List<StoreType>>() {
                @Override
                public void onResponse(List<StoreType> storeTypes) {
                    MyApplication.getInstance().setStoreTypes(storeTypes);
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    /**
     * Mirrors getStoretTypeData but saves store levels instead.
     */
    public void getStoretLevelData() {
        if (!MyApplication.getInstance().isNetWork()) {
            mStoreListView.showNetError();
        } else {
            mStoreListBiz.requestStoretLevelData(new MyResponseListener<List<StoreLevel>>() {
                @Override
                public void onResponse(List<StoreLevel> storeLevels) {
                    MyApplication.getInstance().setStoreLevels(storeLevels);
                }

                @Override
                public void onError(String error) {

                }
            });
        }
    }

    /**
     * Logs in as the given store through UserBiz. The loading dialog opened here is dismissed on
     * both success and failure, before the view is told the result.
     */
    public void requestStorelogin(int storeId) {
        if (!MyApplication.getInstance().isNetWork()) {
            mStoreListView.showNetError();
        } else {
            mStoreListView.showLoadingDialog("代客户登录中……");
            mUserBiz.storeLogin(storeId, new MyResponseListener<Store>() {
                @Override
                public void onResponse(final Store data) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mStoreListView.dismissLoadingDialog();
                            mStoreListView.storeLoginSucces(data);
                        }
                    });
                }

                @Override
                public void onError(final String error) {
                    AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                        @Override
                        public void run() {
                            mStoreListView.dismissLoadingDialog();
                            mStoreListView.showError(error);
                        }
                    });
                }
            });
        }
    }
}

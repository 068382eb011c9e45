/*
 * Callbacks that a store list screen exposes so other code can drive it: page states, refresh and
 * load-more results, error and network-error display, a loading dialog, and the outcome of logging
 * in as a store.
 */
package com.example.ecrbtb.mvp.supplier.store.view;

import android.content.Context;

import com.example.ecrbtb.mvp.login.bean.Store;

import java.util.List;

public interface IStoreListView {

    Context getStoreContext();

    void showLoadingPage();

    void completeRefresh();

    void getStoreListData(List<Store> data, int count, boolean isLoadMore);

    void showError(String error);

    void loadMoreFail();

    void showNetErrorPage();

    void showLoadMoreNetError();

    void showNetError();

    void showLoadingDialog(String message);

    void dismissLoadingDialog();

    void storeLoginSucces(Store store);
}

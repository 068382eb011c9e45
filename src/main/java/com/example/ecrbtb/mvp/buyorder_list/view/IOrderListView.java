/*
 * Callbacks the purchase order list screen implements for its presenter. Data results and failures
 * carry isLoadMore, so a first page can be told apart from an appended one. Network errors are
 * split into page, plain and load-more forms. Other calls report counts, cancellation, receipt,
 * buy-again and cart quantity changes.
 */
package com.example.ecrbtb.mvp.buyorder_list.view;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecrbtb.mvp.merchant.bean.OrderCount;

import java.util.List;

public interface IOrderListView {

    Context getOrderListContext();

    void showLoadingPage();

    void showNetErrorPage();

    void showNetError();

    void showLoadMoreNetError();

    void completRefreshing();

    void requestOrderCountSuucess(OrderCount orderCount);

    void requestDataSuucess(List<MultiItemEntity> data, int count, boolean isLoadMore);

    void requestDataFailed(String error, boolean isLoadMore);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showMessage(String message);

    void cancelOrderSuccess();

    void startCashAccount();

    void confirmReceiveSuccess();

    void updateProductNum(int productId, int fkId);

    void buyAgainSuccess(int addedQuantity);
}

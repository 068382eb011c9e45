/*
 * Callbacks an order info screen implements: a context, network error, messages, a loading dialog
 * and the loaded payment type list.
 */
package com.example.ecrbtb.mvp.saleorder_list.view;

import android.content.Context;

import com.example.ecrbtb.mvp.order.bean.PayType;

import java.util.List;

public interface IOrderInfoView {

    Context getOrderInfoContext();

    void showNetError();

    void showMessage(String message);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void getPayTypeListData(List<PayType> payTypes);
}

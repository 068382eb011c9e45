/*
 * Callbacks an order detail screen implements. It supplies a context and switches between loading,
 * normal, empty, error and network-error pages. It also shows messages and a loading dialog, and
 * is told when the detail loads and when cancel, price adjust, receipt, account confirmation,
 * cancel audit or uploads succeed.
 */
package com.example.ecrbtb.mvp.saleorder_list.view;

import android.content.Context;

import com.example.ecrbtb.mvp.saleorder_list.bean.OrderAdjust;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderInfo;

public interface IOrderDetailView {

    Context getOrderDetailContext();

    void orderDetailSuccess(OrderInfo orderInfo);

    void showNetErrorPage();

    void showNetError();

    void showEmptyPage();

    void showErrorPage();

    void showLoadingPage();

    void showNormalPage();

    void showMessage(String message);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void cancelOrderSuccess();

    void adjustInitSuccess(OrderAdjust orderAdjust);

    void adjustOrderSuccess();

    void confirmReceiveSuccess();

    void confirmAccountSuccess();

    void auditCancelSuccess();

    void uploadImageSuccess(String data);

    void uploadVoucherSuccess(String data);
}

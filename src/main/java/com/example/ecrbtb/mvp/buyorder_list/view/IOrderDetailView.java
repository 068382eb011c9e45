/*
 * Callbacks the order detail screen implements for its presenter: a context, the loaded order, the
 * payment deadline, the address list, submit and pay results, and upload results. It also switches
 * between loading, normal, empty, error and network-error pages and shows messages or a loading
 * dialog.
 */
package com.example.ecrbtb.mvp.buyorder_list.view;

import android.content.Context;

import com.example.ecrbtb.mvp.order.bean.Address;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderInfo;

import java.util.List;

public interface IOrderDetailView {

    Context getOrderDetailContext();

    void orderDetailSuccess(OrderInfo orderInfo);

    void requestPayEndTimeSuucess(String payEndTime);

    void showNetErrorPage();

    void showNetError();

    void showEmptyPage();

    void showErrorPage();

    void showLoadingPage();

    void showNormalPage();

    void showMessage(String message);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void getAddressListData(List<Address> datas);

    void commitOrderSuccess(String result);

    void immediatelyPaySuccess(String result);

    void uploadImageSuccess(String result);

    void uploadVoucherSuccess(String result);
}

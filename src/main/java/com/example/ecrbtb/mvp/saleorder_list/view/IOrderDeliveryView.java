/*
 * Callbacks a delivery screen implements. It supplies a context and receives page and dialog state
 * changes, messages, shipped packages, goods awaiting delivery, the batch list for a goods item
 * and the result of confirming a shipment.
 */
package com.example.ecrbtb.mvp.saleorder_list.view;

import android.content.Context;

import com.example.ecrbtb.mvp.order_retreat.bean.SendBatch;
import com.example.ecrbtb.mvp.saleorder_list.bean.DeliveryResponse;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderDeliver;

import java.util.List;

public interface IOrderDeliveryView {

    Context getOrderDeliveryContext();

    void showLoadingPage();

    void showNormalPage();

    void showMessage(String message);

    void showNetError();

    void orderDeliverySuccess(List<OrderDeliver> datas);

    void requstDeliverySuccess(DeliveryResponse data);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void getGoodsBatchData(List<SendBatch> datas);

    void confirmDeliverySuccess(String result);
}

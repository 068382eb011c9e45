/*
 * Supplies order info screen amounts and the payment type list to an IOrderInfoView. The two
 * amount methods build ¥ strings synchronously from an OrderInfo. getPayTypeList checks the
 * network, shows a loading dialog and asks OrderBiz for pay types. It then switches to the Android
 * main thread to close the dialog and hand over either the list or the error message.
 */
package com.example.ecrbtb.mvp.saleorder_list.presenter;

import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.order.bean.PayType;
import com.example.ecrbtb.mvp.order.biz.OrderBiz;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderInfo;
import com.example.ecrbtb.mvp.saleorder_list.view.IOrderInfoView;
import com.example.ecrbtb.mvp.quick_order.bean.OrderItem;
import com.example.ecrbtb.utils.MoneyUtil;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class OrderInfoPresenter implements BasePresenter {

    private IOrderInfoView mOrderInfoView;
    private OrderBiz mOrderBiz;

    /**
     * The view must already return a context at this point, because OrderBiz is fetched with it
     * during construction.
     */
    public OrderInfoPresenter(IOrderInfoView orderInfoView) {
        this.mOrderInfoView = orderInfoView;
        this.mOrderBiz = OrderBiz.getInstance(orderInfoView.getOrderInfoContext());
    }

    /**
     * 商品总金额：各行 单价×数量 之和
     */
    public String getOrderProductAmount(OrderInfo orderInfo) {
        // Null items give 0. Example: lines of 10 × 3 and 5.5 × 2 sum to 41 before formatting.
        double amount = 0;
        if (orderInfo.items != null) {
            for (OrderItem item : orderInfo.items) {
                amount += item.Price * item.Quantity;
            }
        }
        return "¥" + MoneyUtil.convertMoneyFormat(amount);
    }

    /**
     * 订单合计（应付金额）
     */
    public String getOrderAmount(OrderInfo orderInfo) {
        // Uses the stored Payables value rather than recomputing it from the items.
        return "¥" + MoneyUtil.convertMoneyFormat(orderInfo.Payables);
    }

    public void getPayTypeList() {
        // Without a network, only showNetError runs; no request starts and no loading dialog
        // opens.
        if (!MyApplication.getInstance().isNetWork()) {
            mOrderInfoView.showNetError();
            return;
        }
        mOrderInfoView.showLoadingDialog();
        mOrderBiz.getPayTypeList(new MyResponseListener<List<PayType>>() {
            @Override
            public void onResponse(final List<PayType> data) {
                // The view is touched only on the main thread, and the dialog is dismissed before
                // the data arrives.
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mOrderInfoView.dismissLoadingDialog();
                        mOrderInfoView.getPayTypeListData(data);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mOrderInfoView.dismissLoadingDialog();
                        mOrderInfoView.showMessage(error);
                    }
                });
            }
        });
    }
}

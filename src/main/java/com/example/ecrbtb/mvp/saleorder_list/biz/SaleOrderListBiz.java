package com.example.ecrbtb.mvp.saleorder_list.biz;

import android.content.Context;

import com.example.ecrbtb.BaseBiz;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.buyorder_list.biz.OrderListBiz;
import com.example.ecrbtb.mvp.category.bean.SuccessResponse;
import com.example.ecrbtb.mvp.order_retreat.bean.Logistic;
import com.example.ecrbtb.mvp.order_retreat.bean.SendBatch;
import com.example.ecrbtb.mvp.saleorder_list.bean.DeliveryProduct;
import com.example.ecrbtb.mvp.saleorder_list.bean.DeliveryResponse;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderDeliver;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderLog;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderReceiveRefund;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 订单详情的收退款、发货、日志
 */
public class SaleOrderListBiz extends BaseBiz {

    private static Context mContext;

    public SaleOrderListBiz(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        private static SaleOrderListBiz INSTANCE = new SaleOrderListBiz(mContext);
    }

    public static SaleOrderListBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return SaleOrderListBiz.SingletonHolder.INSTANCE;
    }

    private HashMap<String, String> orderParams(int orderId) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("OrderId", String.valueOf(orderId));
        return hm;
    }

    /**
     * 订单已发出的包裹
     */
    public void requestDeliverData(int orderId, MyResponseListener<List<OrderDeliver>> listener) {
        requestContent("vast.order.deliver.list", orderParams(orderId), new TypeToken<SuccessResponse<List<OrderDeliver>>>() {
        }, listener);
    }

    public void requestReceiveRefundData(int orderId, MyResponseListener<List<OrderReceiveRefund>> listener) {
        requestContent("vast.order.payment.list", orderParams(orderId), new TypeToken<SuccessResponse<List<OrderReceiveRefund>>>() {
        }, listener);
    }

    public void requestOrderLogData(int orderId, MyResponseListener<List<OrderLog>> listener) {
        requestContent("vast.order.log.list", orderParams(orderId), new TypeToken<SuccessResponse<List<OrderLog>>>() {
        }, listener);
    }

    /**
     * 订单待发货的商品
     */
    public void requestOrderDeliveryData(String oddNumber, int storeId, MyResponseListener<DeliveryResponse> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("OddNumber", oddNumber);
        hm.put("StoreId", String.valueOf(storeId));
        requestContent("vast.supplier.order.delivery.info", hm, new TypeToken<SuccessResponse<DeliveryResponse>>() {
        }, listener);
    }

    /**
     * 货号的可发货批次
     */
    public void requestGoodsBatchData(int goodsId, int storeId, MyResponseListener<List<SendBatch>> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("GoodsId", String.valueOf(goodsId));
        hm.put("StoreId", String.valueOf(storeId));
        requestContent("vast.supplier.goods.batch.list", hm, new TypeToken<SuccessResponse<List<SendBatch>>>() {
        }, listener);
    }

    public void commitOrderDelivery(int orderId, int depotId, int isOpenBatchNumber, boolean isFull, List<DeliveryProduct> products,
                                    Logistic logistic, String oddNumber, MyResponseListener<String> listener) {
        HashMap<String, String> hm = orderParams(orderId);
        hm.put("DepotId", String.valueOf(depotId));
        hm.put("IsOpenBatchNumber", String.valueOf(isOpenBatchNumber));
        hm.put("IsFull", String.valueOf(isFull));
        hm.put("Products", mGson.toJson(products));
        hm.put("Logistic", mGson.toJson(logistic));
        hm.put("OddNumber", oddNumber);
        requestContent("vast.supplier.order.delivery.save", hm, new TypeToken<SuccessResponse<String>>() {
        }, listener);
    }

    public String getOrderPriceRules(double price, int integral, int deductionIntegral, boolean isDeduction) {
        return OrderListBiz.getInstance(mContext).getOrderPriceRules(price, integral, deductionIntegral, isDeduction);
    }
}

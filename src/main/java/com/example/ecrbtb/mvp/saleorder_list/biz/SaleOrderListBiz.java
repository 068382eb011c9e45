/*
 * Fetches and submits order detail data for the sale order screens through requestContent. Each
 * request builds a string map that starts with the login token, names an API method and gives a
 * Gson TypeToken, so the listener receives the typed payload. orderParams supplies Token plus
 * OrderId for the per-order lists, and commitOrderDelivery extends that map with the delivery
 * fields. Detail, cancel, confirm-receive and price-text calls are handed to the OrderListBiz
 * singleton. Adjust and audit-cancel calls go to the SupplierOrderListBiz singleton. Both are
 * given the application context held in mContext.
 */
package com.example.ecrbtb.mvp.saleorder_list.biz;

import android.content.Context;

import com.example.ecrbtb.BaseBiz;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.buyorder_list.biz.OrderListBiz;
import com.example.ecrbtb.mvp.category.bean.SuccessResponse;
import com.example.ecrbtb.mvp.order_retreat.bean.Logistic;
import com.example.ecrbtb.mvp.quick_order.bean.Order;
import com.example.ecrbtb.mvp.order_retreat.bean.SendBatch;
import com.example.ecrbtb.mvp.saleorder_list.bean.DeliveryProduct;
import com.example.ecrbtb.mvp.saleorder_list.bean.DeliveryResponse;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderAdjust;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderDeliver;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderInfo;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderLog;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderReceiveRefund;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderRetreat;
import com.example.ecrbtb.mvp.supplier.order.biz.SupplierOrderListBiz;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 订单详情（门店查看，及各页签的收退款、发货、日志、退换货）与发货
 */
public class SaleOrderListBiz extends BaseBiz {

    /**
     * Application context shared by the singleton and passed on to the delegated biz singletons;
     * each getInstance call with a non-null context replaces it.
     */
    private static Context mContext;

    public SaleOrderListBiz(Context context) {
        super(context);
    }

    /**
     * The holder is initialised on the first getInstance call, after mContext is set, so INSTANCE
     * is built with that call's application context and is never rebuilt.
     */
    private static class SingletonHolder {
        private static SaleOrderListBiz INSTANCE = new SaleOrderListBiz(mContext);
    }

    /**
     * A null ctx keeps the previously stored context; a non-null one is reduced to its application
     * context before being stored.
     */
    public static SaleOrderListBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return SaleOrderListBiz.SingletonHolder.INSTANCE;
    }

    /**
     * A new map is built on each call, so callers such as commitOrderDelivery can add keys to it
     * without affecting other requests.
     */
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

    /**
     * Each returned record's Type separates a receipt (0) from a refund (1).
     */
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
        // Keyed by order number and store id rather than orderParams, so no OrderId is sent.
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

    /**
     * Starts from orderParams, so Token and OrderId are included. It then adds the depot, the
     * batch flag, IsFull as the text true or false, the product list and logistics serialised to
     * JSON by Gson, and the order number. The listener gets the server's text result.
     */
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

    /**
     * 门店查看订单详情
     */
    public void requestDetailData(String oddNumber, MyResponseListener<OrderInfo> listener) {
        // Handed to the OrderListBiz singleton with this class's stored context, so the buyer-side
        // request is reused unchanged.
        OrderListBiz.getInstance(mContext).requestDetailData(oddNumber, listener);
    }

    public void cancelOrder(int orderId, String cause, String otherCause, MyResponseListener<String> listener) {
        OrderListBiz.getInstance(mContext).cancelOrder(orderId, cause, otherCause, listener);
    }

    /**
     * 调价和审核取消由订单的供应商处理，接口对门店账号给出拒绝信息
     */
    public void requestAdjustInitData(int orderId, MyResponseListener<OrderAdjust> listener) {
        SupplierOrderListBiz.getInstance(mContext).requestAdjustInitData(orderId, listener);
    }

    /**
     * adjustAmount stays a string here; any parsing happens in SupplierOrderListBiz.
     */
    public void adjustOrder(OrderAdjust orderAdjust, String adjustAmount, String cause, MyResponseListener<String> listener) {
        SupplierOrderListBiz.getInstance(mContext).adjustOrder(orderAdjust, adjustAmount, cause, listener);
    }

    public void auditCancel(int orderId, int status, String opinion, MyResponseListener<String> listener) {
        SupplierOrderListBiz.getInstance(mContext).auditCancel(orderId, status, opinion, listener);
    }

    public void requestConfirmReceive(String oddNumber, MyResponseListener<Integer> listener) {
        // The Integer delivered to the listener comes from OrderListBiz unchanged.
        OrderListBiz.getInstance(mContext).requestConfirmReceive(oddNumber, listener);
    }

    /**
     * Synchronous: returns the text OrderListBiz builds for the order.
     */
    public String getOrderSignStr(Order order) {
        return OrderListBiz.getInstance(mContext).getOrderSignStr(order);
    }

    public void requestRetreatData(int orderId, MyResponseListener<List<OrderRetreat>> listener) {
        requestContent("vast.order.retreat.list", orderParams(orderId), new TypeToken<SuccessResponse<List<OrderRetreat>>>() {
        }, listener);
    }

    public String getOrderPriceRules(double price, int integral, int deductionIntegral, boolean isDeduction) {
        // Builds the price-and-points text through OrderListBiz, passing the integral, deduction
        // and flag arguments through unchanged.
        return OrderListBiz.getInstance(mContext).getOrderPriceRules(price, integral, deductionIntegral, isDeduction);
    }
}

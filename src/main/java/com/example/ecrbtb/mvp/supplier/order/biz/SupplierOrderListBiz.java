/*
 * Supplier sales-order requests on BaseBiz. Each method fills a string map with the token plus an
 * order id or odd number and any extra fields. It then calls requestContent with a method name and
 * a Gson TypeToken, so the listener receives the parsed payload. getInstance gives one shared
 * instance and stores the application context that getOrderSignStr also hands to OrderListBiz.
 */
package com.example.ecrbtb.mvp.supplier.order.biz;

import android.content.Context;

import com.example.ecrbtb.BaseBiz;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.buyorder_list.biz.OrderListBiz;
import com.example.ecrbtb.mvp.category.bean.SuccessResponse;
import com.example.ecrbtb.mvp.quick_order.bean.Order;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderAdjust;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderInfo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 供应商的销售订单
 */
public class SupplierOrderListBiz extends BaseBiz {

    private static Context mContext;

    public SupplierOrderListBiz(Context context) {
        super(context);
    }

    /**
     * The holder is built lazily on the first getInstance call, after mContext has been set from
     * that call's argument.
     */
    private static class SingletonHolder {
        private static SupplierOrderListBiz INSTANCE = new SupplierOrderListBiz(mContext);
    }

    public static SupplierOrderListBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return SupplierOrderListBiz.SingletonHolder.INSTANCE;
    }

    /**
     * Shared base map for the calls keyed by numeric order id; callers add their own fields
     * afterwards. For example, orderId 42 gives "OrderId" = "42".
     */
    private HashMap<String, String> orderParams(int orderId) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("OrderId", String.valueOf(orderId));
        return hm;
    }

    /**
     * 订单详情；不是本供应商的订单时 Content 为 null
     */
    public void requestDetailData(String oddNumber, MyResponseListener<OrderInfo> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("OddNumber", oddNumber);
        // The anonymous TypeToken subclass keeps the generic SuccessResponse<OrderInfo> type at
        // runtime so Gson can parse the nested payload.
        requestContent("vast.supplier.order.detail", hm, new TypeToken<SuccessResponse<OrderInfo>>() {
        }, listener);
    }

    /**
     * 作废未付款的订单
     */
    public void cancelOrder(int orderId, String cause, String otherCause, MyResponseListener<String> listener) {
        HashMap<String, String> hm = orderParams(orderId);
        hm.put("CancelCause", cause);
        hm.put("CancelRemark", otherCause);
        requestContent("vast.supplier.order.cancel", hm, new TypeToken<SuccessResponse<String>>() {
        }, listener);
    }

    public void requestAdjustInitData(int orderId, MyResponseListener<OrderAdjust> listener) {
        requestContent("vast.supplier.order.adjust.init", orderParams(orderId), new TypeToken<SuccessResponse<OrderAdjust>>() {
        }, listener);
    }

    /**
     * 把订单应付金额调整为 adjustAmount
     */
    public void adjustOrder(OrderAdjust orderAdjust, String adjustAmount, String cause, MyResponseListener<String> listener) {
        // Only the order id is taken from orderAdjust; adjustAmount is sent exactly as the caller
        // formatted it.
        HashMap<String, String> hm = orderParams(orderAdjust.OrderId);
        hm.put("AdjustAmount", adjustAmount);
        hm.put("Cause", cause);
        requestContent("vast.supplier.order.adjust", hm, new TypeToken<SuccessResponse<String>>() {
        }, listener);
    }

    /**
     * Identifies the order by odd number, not id, and expects an Integer payload rather than a
     * message string.
     */
    public void requestConfirmReceive(String oddNumber, MyResponseListener<Integer> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("OddNumber", oddNumber);
        requestContent("vast.supplier.order.receive", hm, new TypeToken<SuccessResponse<Integer>>() {
        }, listener);
    }

    /**
     * 确认待入账的款项已入账
     */
    public void confirmAccount(int orderId, MyResponseListener<String> listener) {
        requestContent("vast.supplier.order.account", orderParams(orderId), new TypeToken<SuccessResponse<String>>() {
        }, listener);
    }

    /**
     * 审核买家的取消申请
     *
     * @param status 1 同意，-1 拒绝
     */
    public void auditCancel(int orderId, int status, String opinion, MyResponseListener<String> listener) {
        HashMap<String, String> hm = orderParams(orderId);
        // The status is sent as its decimal text, so 1 becomes "1" and -1 becomes "-1".
        hm.put("AuditStatus", String.valueOf(status));
        hm.put("Opinion", opinion);
        requestContent("vast.supplier.order.audit.cancel", hm, new TypeToken<SuccessResponse<String>>() {
        }, listener);
    }

    public String getOrderSignStr(Order order) {
        // Delegates to OrderListBiz's shared instance, so both lists label orders the same way.
        return OrderListBiz.getInstance(mContext).getOrderSignStr(order);
    }
}

/*
 * Sends the store-side purchase order requests through BaseBiz.requestContent: count, paged list,
 * detail, payment deadline, submit, pay, cancel, confirm receipt and buy again. Each request
 * starts from a map holding only the token and adds its own parameters. It also flattens a page of
 * orders into rows for a multi-type adapter, keeping the last result in mOrderData, and formats
 * price and cashier strings. One instance is shared through a lazy holder that is built from the
 * static mContext, so the first getInstance call must pass a non-null context.
 */
package com.example.ecrbtb.mvp.buyorder_list.biz;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecrbtb.BaseBiz;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.SuccessResponse;
import com.example.ecrbtb.mvp.merchant.bean.OrderCount;
import com.example.ecrbtb.mvp.quick_order.bean.Order;
import com.example.ecrbtb.mvp.quick_order.bean.OrderItem;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderInfo;
import com.example.ecrbtb.mvp.supplier.order.bean.SupplierOrderResponse;
import com.example.ecrbtb.utils.MoneyUtil;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 采购订单（门店）
 */
public class OrderListBiz extends BaseBiz {

    /**
     * Application context captured by getInstance. It is read only when SingletonHolder is first
     * loaded, so contexts passed in later never reach the instance.
     */
    private static Context mContext;

    /**
     * 最近一次加载的订单行（订单头和商品行）
     */
    private List<MultiItemEntity> mOrderData = new ArrayList<>();

    public OrderListBiz(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        private static OrderListBiz INSTANCE = new OrderListBiz(mContext);
    }

    public static OrderListBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return OrderListBiz.SingletonHolder.INSTANCE;
    }

    /**
     * A fresh map on every call keeps one request's parameters out of the next.
     */
    private HashMap<String, String> tokenParams() {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        return hm;
    }

    /**
     * Returns the list last assigned by handlerMultiItemEntityData, not a copy, and it stays empty
     * until that method runs.
     */
    public List<MultiItemEntity> getOrderData() {
        return mOrderData;
    }

    public void requestOrderCount(MyResponseListener<OrderCount> listener) {
        requestContent("vast.store.order.count", tokenParams(), new TypeToken<SuccessResponse<OrderCount>>() {
        }, listener);
    }

    /**
     * @param status 状态页签的编码，-1 为全部
     */
    public void requestOrderData(String keyword, String status, int pageIndex, MyResponseListener<SupplierOrderResponse> listener) {
        HashMap<String, String> hm = tokenParams();
        hm.put("Keyword", keyword);
        hm.put("Status", status);
        hm.put("PageIndex", String.valueOf(pageIndex));
        // Page size is fixed at 10 rows, and pageIndex is sent exactly as given.
        hm.put("PageSize", String.valueOf(10));
        requestContent("vast.store.order.list", hm, new TypeToken<SuccessResponse<SupplierOrderResponse>>() {
        }, listener);
    }

    /**
     * 订单头后面跟着它的商品行，商品行记住所属订单
     */
    public List<MultiItemEntity> handlerMultiItemEntityData(SupplierOrderResponse response) {
        // Example: order A with items a1 and a2, then order B with null items, gives [A, a1, a2,
        // B]. A null response or null data gives an empty list, which still replaces mOrderData.
        List<MultiItemEntity> data = new ArrayList<>();
        if (response != null && response.data != null) {
            for (Order order : response.data) {
                data.add(order);
                if (order.OrderItems != null) {
                    for (OrderItem item : order.OrderItems) {
                        // Sets the back-reference on the response's own item objects, so it
                        // remains visible to anything else holding them.
                        item.order = order;
                        data.add(item);
                    }
                }
            }
        }
        mOrderData = data;
        return data;
    }

    /**
     * 订单详情；没有查看权限时 Content 为 null
     */
    public void requestDetailData(String oddNumber, MyResponseListener<OrderInfo> listener) {
        HashMap<String, String> hm = tokenParams();
        hm.put("OddNumber", oddNumber);
        requestContent("vast.store.order.detail", hm, new TypeToken<SuccessResponse<OrderInfo>>() {
        }, listener);
    }

    public void requestOrderPayEndTime(int orderId, MyResponseListener<String> listener) {
        HashMap<String, String> hm = tokenParams();
        hm.put("OrderId", String.valueOf(orderId));
        requestContent("vast.store.order.payendtime", hm, new TypeToken<SuccessResponse<String>>() {
        }, listener);
    }

    public void requestSubmitOrder(int orderId, int addressId, int payTypeId, MyResponseListener<String> listener) {
        HashMap<String, String> hm = tokenParams();
        hm.put("OrderId", String.valueOf(orderId));
        hm.put("AddressId", String.valueOf(addressId));
        hm.put("PayTypeId", String.valueOf(payTypeId));
        requestContent("vast.store.order.submit", hm, new TypeToken<SuccessResponse<String>>() {
        }, listener);
    }

    /**
     * 立即支付：返回收银台的 data 参数
     */
    public void requestOrderImmediatelyPay(int orderId, MyResponseListener<String> listener) {
        HashMap<String, String> hm = tokenParams();
        hm.put("OrderId", String.valueOf(orderId));
        requestContent("vast.store.order.pay", hm, new TypeToken<SuccessResponse<String>>() {
        }, listener);
    }

    public void cancelOrder(int orderId, String cancelCause, String cancelRemark, MyResponseListener<String> listener) {
        HashMap<String, String> hm = tokenParams();
        hm.put("OrderId", String.valueOf(orderId));
        hm.put("CancelCause", cancelCause);
        hm.put("CancelRemark", cancelRemark);
        requestContent("vast.store.order.cancel", hm, new TypeToken<SuccessResponse<String>>() {
        }, listener);
    }

    public void requestConfirmReceive(String oddNumber, MyResponseListener<Integer> listener) {
        HashMap<String, String> hm = tokenParams();
        hm.put("OddNumber", oddNumber);
        requestContent("vast.store.order.receive", hm, new TypeToken<SuccessResponse<Integer>>() {
        }, listener);
    }

    /**
     * 再次购买：订单的商品加入进货车
     */
    public void requestAgainbuy(int orderId, MyResponseListener<Integer> listener) {
        HashMap<String, String> hm = tokenParams();
        hm.put("OrderId", String.valueOf(orderId));
        requestContent("vast.store.order.againbuy", hm, new TypeToken<SuccessResponse<Integer>>() {
        }, listener);
    }

    /**
     * 价格和积分，如 "¥12.00+30积分"
     */
    public String getPriceRules(double price, int integral) {
        // Example: price 12 and integral 30 give "¥12.00+30积分". Price 0 and integral 30 give only
        // "30积分". An integral of 0 or below gives only the money text.
        String priceText = "¥" + MoneyUtil.convertMoneyFormat(price);
        if (integral > 0) {
            return price > 0 ? priceText + "+" + integral + "积分" : integral + "积分";
        }
        return priceText;
    }

    /**
     * @param isDeduction 是否把抵扣积分计入
     */
    public String getOrderPriceRules(double price, int integral, int deductionIntegral, boolean isDeduction) {
        // Example: price 5, integral 10 and deductionIntegral 20 show 30 积分 when isDeduction is
        // true and 10 积分 when it is false.
        return getPriceRules(price, integral + (isDeduction ? deductionIntegral : 0));
    }

    /**
     * 收银台参数：订单Id|订单号|金额
     */
    public String getOrderSignStr(Order order) {
        // Joins the order Id, OddNumber and formatted Payables with "|", the same layout as
        // getMergeOrderSignStr with a single order.
        return order.Id + "|" + order.OddNumber + "|" + MoneyUtil.convertMoneyFormat(order.Payables);
    }

    /**
     * 合并付款的收银台参数：各订单Id,…|各订单号,…|合计金额
     */
    public String getMergeOrderSignStr(List<Order> orders) {
        StringBuilder ids = new StringBuilder();
        StringBuilder numbers = new StringBuilder();
        double amount = 0;
        for (Order order : orders) {
            // The comma is added only once the builder is non-empty, so orders with Id 3 and 4
            // give "3,4".
            ids.append(ids.length() > 0 ? "," : "").append(order.Id);
            numbers.append(numbers.length() > 0 ? "," : "").append(order.OddNumber);
            // Amounts are summed as doubles and formatted once at the end. An empty list gives
            // "||" followed by the formatted zero.
            amount += order.Payables;
        }
        return ids + "|" + numbers + "|" + MoneyUtil.convertMoneyFormat(amount);
    }
}

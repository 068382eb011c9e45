/*
 * Wraps the order-related remote calls. Each method puts the user's token and its own arguments
 * into a string map, then passes the map with a method name and a Gson TypeToken to
 * BaseBiz.requestContent, which reports the parsed result to the given listener. Callers reach one
 * shared instance through getInstance.
 */
package com.example.ecrbtb.mvp.order.biz;

import android.content.Context;

import com.example.ecrbtb.BaseBiz;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.SuccessResponse;
import com.example.ecrbtb.mvp.order.bean.Address;
import com.example.ecrbtb.mvp.order.bean.PayType;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 下单相关：收货地址、支付方式、付款凭证
 */
public class OrderBiz extends BaseBiz {

    /**
     * Holds the application context from the latest getInstance call; only the value present at
     * first use reaches the constructor.
     */
    private static Context mContext;

    public OrderBiz(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        /**
         * The holder class loads lazily on the first getInstance call, after mContext has been
         * set, so the instance is built with that first context. Later calls update mContext but
         * return the same instance.
         */
        private static OrderBiz INSTANCE = new OrderBiz(mContext);
    }

    public static OrderBiz getInstance(Context ctx) {
        if (ctx != null) {
            // Storing the application context rather than the caller's context keeps the
            // long-lived singleton from holding on to an activity.
            mContext = ctx.getApplicationContext();
        }
        return OrderBiz.SingletonHolder.INSTANCE;
    }

    public void getAddressListData(MyResponseListener<List<Address>> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        requestContent("vast.store.address.list", hm, new TypeToken<SuccessResponse<List<Address>>>() {
        }, listener);
    }

    public void getPayTypeList(MyResponseListener<List<PayType>> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        requestContent("vast.order.paytype.list", hm, new TypeToken<SuccessResponse<List<PayType>>>() {
        }, listener);
    }

    /**
     * 保存线下付款凭证
     */
    public void saveOrderVoucher(int orderId, String image, MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("OrderId", String.valueOf(orderId));
        hm.put("Credentials", image);
        requestContent("vast.order.voucher.save", hm, new TypeToken<SuccessResponse<String>>() {
        }, listener);
    }

    public void saveAddress(Address address, MyResponseListener<Address> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        // Id is sent as given. A new Address has Id 0, and ShoppingAddressDialog appends the
        // returned address to its list when that Id is not in the list yet.
        hm.put("Id", String.valueOf(address.Id));
        hm.put("Name", address.Name);
        hm.put("Mobile", address.Mobile);
        hm.put("Province", address.Province);
        hm.put("City", address.City);
        hm.put("Area", address.Area);
        hm.put("Address", address.Address);
        requestContent("vast.store.address.save", hm, new TypeToken<SuccessResponse<Address>>() {
        }, listener);
    }

    /**
     * 进货车结算的商品下单，返回第一张新订单的单号
     */
    public void submitCartOrder(String goodsIds, int addressId, int couponId, String remark, MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("GoodsIds", goodsIds);
        hm.put("AddressId", String.valueOf(addressId));
        // couponId 0 is what OrderActivity sends when no coupon is chosen.
        hm.put("CouponId", String.valueOf(couponId));
        hm.put("Remark", remark);
        requestContent("vast.cart.order.submit", hm, new TypeToken<SuccessResponse<String>>() {
        }, listener);
    }
}

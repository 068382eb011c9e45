package com.example.ecrbtb.mvp.shopping.biz;

import android.content.Context;

import com.example.ecrbtb.BaseBiz;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.SuccessResponse;
import com.example.ecrbtb.mvp.goods.bean.Cart;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * 进货车
 */
public class ShoppingBiz extends BaseBiz {

    private static Context mContext;

    public ShoppingBiz(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        private static ShoppingBiz INSTANCE = new ShoppingBiz(mContext);
    }

    public static ShoppingBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return ShoppingBiz.SingletonHolder.INSTANCE;
    }

    /**
     * 保存待确认订单的数据，订单确认页读取
     */
    public void saveOrderJson(String json) {
        getPreferences().edit().putString("OrderJson", json).apply();
    }

    public String getOrderJson() {
        return getPreferences().getString("OrderJson", "");
    }

    /**
     * 把货号在进货车中的数量设为 cart.Quantity（0 为移出），返回新的数量
     */
    public void changeCartProduct(Cart cart, MyResponseListener<Integer> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("Cart", mGson.toJson(cart));
        requestContent("vast.cart.change", hm, new TypeToken<SuccessResponse<Integer>>() {
        }, listener);
    }
}

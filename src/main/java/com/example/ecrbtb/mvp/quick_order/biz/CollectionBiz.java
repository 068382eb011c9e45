package com.example.ecrbtb.mvp.quick_order.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.ecrbtb.BaseBiz;
import com.example.ecrbtb.mvp.quick_order.bean.OrderItem;

/**
 * 常购清单
 */
public class CollectionBiz extends BaseBiz {

    private static Context mContext;

    public CollectionBiz(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        private static CollectionBiz INSTANCE = new CollectionBiz(mContext);
    }

    public static CollectionBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return CollectionBiz.SingletonHolder.INSTANCE;
    }

    /**
     * 订单行的数量加到本地记录的货号进货车数量上
     */
    public void updateGoodsNum(OrderItem item) {
        SharedPreferences preferences = getLocalCartPreferences();
        preferences.edit()
                .putInt("goods_" + item.GoodsId, preferences.getInt("goods_" + item.GoodsId, 0) + item.Quantity)
                .putString("goods_product_" + item.GoodsId, item.ProductId + ":" + item.FKId)
                .apply();
    }
}

/*
 * Sends frequent-purchase list and cancel requests through BaseBiz.requestContent with the stored
 * token, and adds order-line quantities to the local cart counts through CategoryBiz. One instance
 * is shared through getInstance.
 */
package com.example.ecrbtb.mvp.quick_order.biz;

import android.content.Context;

import com.example.ecrbtb.BaseBiz;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.category.bean.SuccessResponse;
import com.example.ecrbtb.mvp.category.biz.CategoryBiz;
import com.example.ecrbtb.mvp.quick_order.bean.OrderItem;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 常购清单
 */
public class CollectionBiz extends BaseBiz {

    /**
     * Static so the holder can read it; getInstance overwrites it with the application context
     * whenever a non-null context is passed.
     */
    private static Context mContext;

    public CollectionBiz(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, after mContext was set, so that call's context
         * goes to the constructor.
         */
        private static CollectionBiz INSTANCE = new CollectionBiz(mContext);
    }

    public static CollectionBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return CollectionBiz.SingletonHolder.INSTANCE;
    }

    /**
     * 常购清单（收藏的商品），每页20条
     */
    public void requestCollectionList(int pageIndex, MyResponseListener<List<Product>> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("PageIndex", String.valueOf(pageIndex));
        // Page size is fixed at 20; the presenter treats fewer than 20 rows as the last page.
        hm.put("PageSize", String.valueOf(20));
        requestContent("vast.store.favorite.list", hm, new TypeToken<SuccessResponse<List<Product>>>() {
        }, listener);
    }

    /**
     * 取消收藏，返回删除的条数
     */
    public void cancelCollection(Product product, MyResponseListener<Integer> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("ProductId", String.valueOf(product.ProductId));
        requestContent("vast.store.favorite.cancel", hm, new TypeToken<SuccessResponse<Integer>>() {
        }, listener);
    }

    /**
     * 订单行的数量加到本地记录的货号进货车数量上
     */
    public void updateGoodsNum(OrderItem item) {
        // Uses the most recently stored context, so getInstance must have been called with a
        // non-null context first.
        CategoryBiz.getInstance(mContext).addGoodsNum(item.ProductId, item.GoodsId, item.FKId, item.Quantity);
    }
}

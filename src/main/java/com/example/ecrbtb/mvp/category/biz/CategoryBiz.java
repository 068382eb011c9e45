package com.example.ecrbtb.mvp.category.biz;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.ecrbtb.BaseBiz;

import java.util.Map;

/**
 * 商品分类与本地进货车数量
 */
public class CategoryBiz extends BaseBiz {

    private static Context mContext;

    public CategoryBiz(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        private static CategoryBiz INSTANCE = new CategoryBiz(mContext);
    }

    public static CategoryBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return CategoryBiz.SingletonHolder.INSTANCE;
    }

    /**
     * 商品的进货车数量 = 它各货号数量之和
     */
    public void updateProductNum(int productId, int fkId) {
        SharedPreferences preferences = getLocalCartPreferences();
        String product = productId + ":" + fkId;
        int num = 0;
        for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
            if (entry.getKey().startsWith("goods_product_") && product.equals(entry.getValue())) {
                num += preferences.getInt("goods_" + entry.getKey().substring("goods_product_".length()), 0);
            }
        }
        preferences.edit().putInt("product_" + fkId + "_" + productId, num).apply();
    }
}

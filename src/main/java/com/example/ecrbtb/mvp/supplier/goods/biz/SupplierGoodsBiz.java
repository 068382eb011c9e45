/*
 * Wraps two supplier product endpoints: fetching and saving a product's units. Each call builds a
 * string map with the session token and product id and names the remote method. It hands both to
 * BaseBiz.requestContent with a TypeToken, so the reply is parsed as a SuccessResponse before it
 * reaches the listener.
 */
package com.example.ecrbtb.mvp.supplier.goods.biz;

import android.content.Context;

import com.example.ecrbtb.BaseBiz;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;
import com.example.ecrbtb.mvp.category.bean.SuccessResponse;
import com.example.ecrbtb.mvp.supplier.goods.bean.ProductUnit;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

/**
 * 供应商的商品
 */
public class SupplierGoodsBiz extends BaseBiz {

    private static Context mContext;

    public SupplierGoodsBiz(Context context) {
        super(context);
    }

    /**
     * INSTANCE is built on the first getInstance call, using whatever mContext holds then; later
     * calls replace mContext but keep that first instance.
     */
    private static class SingletonHolder {
        private static SupplierGoodsBiz INSTANCE = new SupplierGoodsBiz(mContext);
    }

    public static SupplierGoodsBiz getInstance(Context ctx) {
        if (ctx != null) {
            // The application context is stored instead of the caller's, so the singleton does not
            // hold an activity.
            mContext = ctx.getApplicationContext();
        }
        return SupplierGoodsBiz.SingletonHolder.INSTANCE;
    }

    public void requestProductUnits(int productId, MyResponseListener<ProductUnit> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("ProductId", String.valueOf(productId));
        requestContent("vast.supplier.product.units", hm, new TypeToken<SuccessResponse<ProductUnit>>() {
        }, listener);
    }

    /**
     * 保存商品单位；不启用辅助单位时 multiUnits 和两个销售单位为 null
     */
    public void saveProductUnits(int productId, String baseUnit, List<AuxiliaryUnit> multiUnits, AuxiliaryUnit minSaleUnit,
                                 AuxiliaryUnit defaultSaleUnit, MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("ProductId", String.valueOf(productId));
        hm.put("Unit", baseUnit);
        // The unit list and the unit objects travel as JSON strings inside the form map.
        hm.put("AuxiliaryUnits", mGson.toJson(multiUnits));
        hm.put("MinSaleUnit", mGson.toJson(minSaleUnit));
        hm.put("DefaultSaleUnit", mGson.toJson(defaultSaleUnit));
        requestContent("vast.supplier.product.units.save", hm, new TypeToken<SuccessResponse<String>>() {
        }, listener);
    }
}

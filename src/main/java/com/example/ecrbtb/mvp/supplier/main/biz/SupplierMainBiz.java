/*
 * Supplier-level requests and checks on one shared instance. getInstance stores the application
 * context in a static field before the holder first builds the instance. requestSupplierInitial
 * sends the token and supplier id to "vast.supplier.initial" and returns the parsed
 * SupplierInitial to the listener. hasOperatAuthority answers locally from the authorities JSON
 * kept in preferences.
 */
package com.example.ecrbtb.mvp.supplier.main.biz;

import android.content.Context;

import com.example.ecrbtb.BaseBiz;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.SuccessResponse;
import com.example.ecrbtb.mvp.supplier.main.bean.Authority;
import com.example.ecrbtb.mvp.supplier.main.bean.SupplierInitial;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;

public class SupplierMainBiz extends BaseBiz {

    private static Context mContext;

    public SupplierMainBiz(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        private static SupplierMainBiz INSTANCE = new SupplierMainBiz(mContext);
    }

    /**
     * The instance is built once, from whatever mContext holds on the first call. Later calls only
     * refresh mContext.
     */
    public static SupplierMainBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return SupplierMainBiz.SingletonHolder.INSTANCE;
    }

    /**
     * 供应商初始化状态（商品数量）
     */
    public void requestSupplierInitial(MyResponseListener<SupplierInitial> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("SupplierId", String.valueOf(getSupplierId()));
        requestContent("vast.supplier.initial", hm, new TypeToken<SuccessResponse<SupplierInitial>>() {
        }, listener);
    }

    /**
     * 当前账号在模块 moduleName 下是否有权限码 authCode（登录时保存的权限）
     */
    public boolean hasOperatAuthority(String moduleName, String authCode) {
        // A missing "Authorities" preference yields "[]", an empty list, so the method returns
        // false. A match needs both strings equal exactly, including case.
        List<Authority> authorities = mGson.fromJson(getPreferences().getString("Authorities", "[]"), new TypeToken<List<Authority>>() {
        }.getType());
        for (Authority authority : authorities) {
            if (moduleName.equals(authority.ModuleName) && authCode.equals(authority.AuthCode)) {
                return true;
            }
        }
        return false;
    }
}

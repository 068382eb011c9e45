package com.example.ecrbtb.mvp.login.biz;

import android.content.Context;

import com.example.ecrbtb.BaseBiz;
import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.SuccessResponse;
import com.example.ecrbtb.mvp.home.bean.Proprietor;
import com.example.ecrbtb.mvp.login.bean.CoreConfig;
import com.example.ecrbtb.mvp.login.bean.ProductConfig;
import com.example.ecrbtb.mvp.login.bean.WebSite;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class UserBiz extends BaseBiz {

    private static Context mContext;

    public UserBiz(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        private static UserBiz INSTANCE = new UserBiz(mContext);
    }

    public static UserBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return UserBiz.SingletonHolder.INSTANCE;
    }

    /**
     * 账号密码登录，成功后保存Token和角色，回调是否供应商
     */
    public void userLogin(String userName, String password, final MyResponseListener<Boolean> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("UserName", userName);
        hm.put("Password", password);
        requestLogin("vast.user.login", hm, listener);
    }

    /**
     * 用保存的Token自动登录
     */
    public void tokenLogin(final MyResponseListener<Boolean> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        requestLogin("vast.user.token.login", hm, listener);
    }

    private void requestLogin(String method, HashMap<String, String> hm, final MyResponseListener<Boolean> listener) {
        requestContent(method, hm, new TypeToken<SuccessResponse<JsonElement>>() {
        }, new MyResponseListener<JsonElement>() {
            @Override
            public void onResponse(JsonElement content) {
                JsonObject user = content.getAsJsonObject();
                boolean isSupplier = user.get("IsSupplier").getAsBoolean();
                getPreferences().edit()
                        .putString("Token", user.get("Token").getAsString())
                        .putBoolean("IsSupplier", isSupplier)
                        .putInt("SupplierId", user.get("SupplierId").getAsInt())
                        .putInt("StoreId", user.get("StoreId").getAsInt())
                        .putString("UserName", user.get("UserName").getAsString())
                        .apply();
                Constants.IS_SUPPLIER_LOGIN = isSupplier;
                listener.onResponse(isSupplier);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    public boolean isSupplierLogin() {
        return getPreferences().getBoolean("IsSupplier", false);
    }

    /**
     * 退出登录：清除本地的登录信息
     */
    public void exitLogin() {
        getPreferences().edit().clear().apply();
        Constants.IS_SUPPLIER_LOGIN = false;
    }

    public void requestProprietor(MyResponseListener<Proprietor> listener) {
        requestContent("vast.proprietor.get", new HashMap<String, String>(), new TypeToken<SuccessResponse<Proprietor>>() {
        }, listener);
    }

    public void requestWebSite(MyResponseListener<WebSite> listener) {
        requestContent("vast.site.get", new HashMap<String, String>(), new TypeToken<SuccessResponse<WebSite>>() {
        }, listener);
    }

    public void requestCoreConfig(MyResponseListener<CoreConfig> listener) {
        requestContent("vast.config.core.get", new HashMap<String, String>(), new TypeToken<SuccessResponse<CoreConfig>>() {
        }, listener);
    }

    public void requestProductConfig(MyResponseListener<ProductConfig> listener) {
        requestContent("vast.config.product.get", new HashMap<String, String>(), new TypeToken<SuccessResponse<ProductConfig>>() {
        }, listener);
    }

    public void requestCartCount(MyResponseListener<Integer> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        requestContent("vast.cart.count", hm, new TypeToken<SuccessResponse<Integer>>() {
        }, listener);
    }

    public void saveShoppingCartNum(int num) {
        getPreferences().edit().putInt("CartNum", num).apply();
    }

    public int getShoppingCartNum() {
        return getPreferences().getInt("CartNum", 0);
    }
}

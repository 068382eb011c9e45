/*
 * Handles account sessions and account-wide requests: password or token login, store-on-behalf
 * login, site and config lookups, cart count and image upload. Login replies are written into the
 * preferences from getPreferences (token, role, ids, level, user name, authorities), and the
 * supplier flag is mirrored into Constants.IS_SUPPLIER_LOGIN. The getters read values back from
 * the same preferences, and exitLogin clears them again. One instance per process comes from
 * getInstance.
 */
package com.example.ecrbtb.mvp.login.biz;

import android.content.Context;

import com.example.ecrbtb.BaseBiz;
import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.SuccessResponse;
import com.example.ecrbtb.mvp.home.bean.Proprietor;
import com.example.ecrbtb.mvp.login.bean.CoreConfig;
import com.example.ecrbtb.mvp.login.bean.ProductConfig;
import com.example.ecrbtb.mvp.login.bean.Store;
import com.example.ecrbtb.mvp.login.bean.WebSite;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class UserBiz extends BaseBiz {

    private static Context mContext;

    public UserBiz(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        /**
         * Created on the first getInstance call, after mContext has been set; later contexts do
         * not reach this instance.
         */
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
        // Only the saved token is sent, so this works only after an earlier login has stored one.
        hm.put("Token", getToken());
        requestLogin("vast.user.token.login", hm, listener);
    }

    /**
     * Both login kinds share this path: the reply is read as raw JSON and saved to preferences,
     * and the caller only learns whether the account is a supplier.
     */
    private void requestLogin(String method, HashMap<String, String> hm, final MyResponseListener<Boolean> listener) {
        requestContent(method, hm, new TypeToken<SuccessResponse<JsonElement>>() {
        }, new MyResponseListener<JsonElement>() {
            @Override
            public void onResponse(JsonElement content) {
                JsonObject user = content.getAsJsonObject();
                // IsSupplier, Token, SupplierId, StoreId and UserName must be present and non-null
                // in the reply, since each is read without a check.
                boolean isSupplier = user.get("IsSupplier").getAsBoolean();
                // apply() saves in the background, but reads from the same preferences see the new
                // values at once.
                getPreferences().edit()
                        .putString("Token", user.get("Token").getAsString())
                        .putBoolean("IsSupplier", isSupplier)
                        .putInt("SupplierId", user.get("SupplierId").getAsInt())
                        .putInt("StoreId", user.get("StoreId").getAsInt())
                        .putInt("LevelId", user.has("LevelId") && !user.get("LevelId").isJsonNull() ? user.get("LevelId").getAsInt() : 0)
                        .putString("UserName", user.get("UserName").getAsString())
                        .putString("Authorities", user.has("Authorities") ? user.get("Authorities").toString() : "[]")
                        .apply();
                // The static flag is set after saving and before the listener runs.
                // GroupDetailPresenter.isCanBuy reads this flag, not the saved IsSupplier.
                Constants.IS_SUPPLIER_LOGIN = isSupplier;
                listener.onResponse(isSupplier);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    /**
     * 门店等级
     */
    public int getStoreLevelId() {
        return getPreferences().getInt("LevelId", 0);
    }

    public boolean isSupplierLogin() {
        return getPreferences().getBoolean("IsSupplier", false);
    }

    /**
     * 退出登录：清除本地的登录信息
     */
    public void exitLogin() {
        // clear() removes every saved key, including CartNum and StoreId, not only the token.
        getPreferences().edit().clear().apply();
        Constants.IS_SUPPLIER_LOGIN = false;
    }

    public void requestProprietor(MyResponseListener<Proprietor> listener) {
        // No token is sent for this request or the next three.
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

    /**
     * 上传图片，回调（在主线程）得到以逗号分隔的图片地址
     */
    public void requestUploadImages(List<String> localPaths, final MyResponseListener<String> listener) {
        // One multipart form carries the API method name, the token and every file.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("method", "vast.upload.images")
                .addFormDataPart("Token", getToken());
        for (String path : localPaths) {
            File file = new File(path);
            body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file));
        }
        // Posted straight to BASE_URL + api through the shared OkHttp client rather than
        // requestContent, so the reply is parsed here.
        Request request = new Request.Builder().url(Constants.BASE_URL + "api").post(body.build()).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure reaches the listener as the fixed upload-failed message.
                onMain(null, "图片上传失败");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                SuccessResponse<String> result = mGson.fromJson(response.body().string(), new TypeToken<SuccessResponse<String>>() {
                }.getType());
                if (result != null && result.Success) {
                    onMain(result.Content, null);
                } else {
                    // A reply that parses to null gets the fixed message; a rejected one passes on
                    // the server's Message.
                    onMain(null, result == null ? "图片上传失败" : result.Message);
                }
            }

            // OkHttp calls back on a worker thread, so the listener is invoked on the main thread.
            // A null error means success, and the urls are delivered.
            private void onMain(final String urls, final String error) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        if (error == null) {
                            listener.onResponse(urls);
                        } else {
                            listener.onError(error);
                        }
                    }
                });
            }
        });
    }

    public void saveShoppingCartNum(int num) {
        getPreferences().edit().putInt("CartNum", num).apply();
    }

    public int getShoppingCartNum() {
        return getPreferences().getInt("CartNum", 0);
    }

    /**
     * 代客户登录（代客下单）：成功后记下客户的门店Id
     */
    public void storeLogin(int storeId, final MyResponseListener<Store> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("StoreId", String.valueOf(storeId));
        requestContent("vast.store.login", hm, new TypeToken<SuccessResponse<Store>>() {
        }, new MyResponseListener<Store>() {
            @Override
            public void onResponse(Store store) {
                // The customer's store id replaces the StoreId saved at login before the caller is
                // told.
                getPreferences().edit().putInt("StoreId", store.Id).apply();
                listener.onResponse(store);
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }
        });
    }

    /**
     * 退出代客下单
     */
    public void removeStoreLogin() {
        // Writes 0 to StoreId rather than removing the key.
        getPreferences().edit().putInt("StoreId", 0).apply();
    }
}

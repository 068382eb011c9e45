/*
 * Base for the business classes. It sends form-encoded POST requests to the server's api endpoint
 * through one shared OkHttp client and reads login data from the app's SharedPreferences.
 * baseOkHttpRequest hands raw response text to an IDataResponse and turns network, HTTP and
 * parsing failures into error messages. requestContent is built on top of it: it parses the text
 * into a SuccessResponse with Gson and passes either Content or an error message to a
 * MyResponseListener. Every callback runs on OkHttp's worker thread, so a listener that touches
 * the UI must switch threads itself.
 */
package com.example.ecrbtb;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.SuccessResponse;
import com.example.ecrbtb.mvp.order.biz.IDataResponse;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 业务基类：接口请求（POST BASE_URL + "api"，表单 method + 参数）与登录信息
 */
public class BaseBiz {

    /**
     * Static, so every business instance shares one connection pool; connecting may take up to 15
     * seconds and each read up to 30.
     */
    protected static final OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    protected Context mContext;
    protected Gson mGson = new Gson();

    public BaseBiz(Context context) {
        this.mContext = context;
    }

    /**
     * 登录信息保存在当前应用的 SharedPreferences 中
     */
    protected SharedPreferences getPreferences() {
        // Goes through the application singleton rather than mContext, so it works whichever
        // Context was passed in, but only after MyApplication.onCreate has run.
        return MyApplication.getInstance().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    /**
     * 本地记录的进货车数量：goods_货号Id → 数量，goods_product_货号Id → 商品Id:供应商Id，
     * product_供应商Id_商品Id → 数量
     */
    protected SharedPreferences getLocalCartPreferences() {
        return MyApplication.getInstance().getSharedPreferences("local_cart", Context.MODE_PRIVATE);
    }

    public String getToken() {
        // Falls back to an empty token when nobody has logged in.
        return getPreferences().getString("Token", "");
    }

    public int getSupplierId() {
        // Falls back to 0 when no supplier id is stored.
        return getPreferences().getInt("SupplierId", 0);
    }

    /**
     * 异步请求，结果在 OkHttp 的线程中回调
     */
    public void baseOkHttpRequest(String method, HashMap<String, String> params, final IDataResponse<String> response) {
        // The API method name is always sent as the form field "method", ahead of the caller's
        // parameters.
        FormBody.Builder body = new FormBody.Builder().add("method", method);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Parameters with null values are dropped: for {"a":"1","b":null} the form carries
            // only method and a.
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(Constants.BASE_URL + "api").post(body.build()).build();
        mOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failures report an error first and then call onComplete with null,
                // because there is no body.
                response.onError("网络请求失败，请稍后重试");
                response.onComplete(null);
            }

            @Override
            public void onResponse(Call call, Response httpResponse) throws IOException {
                // The body is read before the status check, so onComplete receives the server text
                // even for HTTP errors.
                String result = httpResponse.body().string();
                if (httpResponse.isSuccessful()) {
                    // Any RuntimeException, whether Gson's parse error or one thrown by the
                    // caller's handler, is reported as a parse error instead of crashing the
                    // OkHttp thread.
                    try {
                        response.getResponseData(result);
                    } catch (RuntimeException e) {
                        response.onError("数据解析出错");
                    }
                } else {
                    response.onError("服务器错误：" + httpResponse.code());
                }
                // Runs after both success and HTTP errors, so callers can rely on onComplete as
                // the last callback.
                response.onComplete(result);
            }
        });
    }

    /**
     * 请求接口并把 SuccessResponse 的 Content 交给 listener；失败时给出接口的 Message
     */
    protected <T> void requestContent(String method, HashMap<String, String> params,
                                      final TypeToken<SuccessResponse<T>> type, final MyResponseListener<T> listener) {
        baseOkHttpRequest(method, params, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                // Gson returns null for an empty body, and that case falls into the error branch
                // below.
                SuccessResponse<T> responseData = mGson.fromJson(data, type.getType());
                if (responseData != null && responseData.Success) {
                    listener.onResponse(responseData.Content);
                } else {
                    // A parse failure, or a failed response without a Message, reports the generic
                    // parse-error text; otherwise the server's Message is passed on.
                    listener.onError(responseData == null || TextUtils.isEmpty(responseData.Message) ? "数据解析出错" : responseData.Message);
                }
            }

            @Override
            public void onError(String error) {
                listener.onError(error);
            }

            @Override
            public void onComplete(String result) {
            }
        });
    }
}

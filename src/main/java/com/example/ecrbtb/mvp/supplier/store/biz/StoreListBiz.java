/*
 * Builds request parameters for the supplier-side customer (store) API calls and sends each one
 * through the inherited baseOkHttpRequest. It parses each JSON reply with Gson into a
 * SuccessResponse wrapper and reports through a MyResponseListener: onResponse gets the parsed
 * Content when Success is true, and onError gets the server Message or a fixed parse-error text
 * otherwise. getInstance creates one shared instance lazily, and the context it receives is stored
 * in a static field before the holder class is first touched. The supplier id and token sent with
 * the list and save calls come from the inherited getSupplierId and getToken.
 */
package com.example.ecrbtb.mvp.supplier.store.biz;

import android.content.Context;
import android.text.TextUtils;

import com.example.ecrbtb.BaseBiz;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.SuccessResponse;
import com.example.ecrbtb.mvp.login.bean.Store;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.mvp.order.bean.Address;
import com.example.ecrbtb.mvp.order.biz.IDataResponse;
import com.example.ecrbtb.mvp.supplier.order.bean.ListDataResponse;
import com.example.ecrbtb.mvp.supplier.store.bean.StoreBean;
import com.example.ecrbtb.mvp.supplier.store.bean.StoreLevel;
import com.example.ecrbtb.mvp.supplier.store.bean.StoreType;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StoreListBiz extends BaseBiz {


    /**
     * Application context passed to the singleton's constructor. It has to be set before
     * SingletonHolder is first loaded, and getInstance does this by assigning it just before
     * reading INSTANCE.
     */
    private static Context mContext;
    private UserBiz mUserBiz;

    public StoreListBiz(Context context) {
        super(context);
        mUserBiz = UserBiz.getInstance(context);
    }

    /**
     * Holder idiom: INSTANCE is built once, on the first getInstance call, with whatever mContext
     * holds at that moment. Contexts passed on later calls update mContext but do not affect the
     * instance that already exists.
     */
    private static class SingletonHolder {
        private static StoreListBiz INSTANCE = new StoreListBiz(mContext);
    }

    /**
     * A null ctx leaves mContext unchanged, so only a non-null context on the first call reaches
     * the constructor.
     */
    public static StoreListBiz getInstance(Context ctx) {
        if (ctx != null) {
            mContext = ctx.getApplicationContext();
        }
        return StoreListBiz.SingletonHolder.INSTANCE;
    }

    /**
     * Requests one page of 20 customers for the current supplier, sorted by a.Id descending. It
     * then converts each StoreBean in the reply into a Store before calling the listener. A
     * listFlag above zero restricts results to Status = 1, and a non-empty searchKey matches Name
     * or Tel as a substring.
     */
    public void requestCustomerListData(int listFlag, String searchKey, int pageIndex, final MyResponseListener<ListDataResponse<Store>> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "3.0");
        hm.put("fields", "ProductId,ProductName,SalesPrice,Sells,Stock,DefaultPic,Shelved,ShelveTime,FkId");
        hm.put("FKFlag", "2");
        hm.put("FKId", "" + getSupplierId());
        hm.put("Token", getToken());
        // Quotes are doubled so the search key stays inside the SQL string literal
        String safeKey = TextUtils.isEmpty(searchKey) ? searchKey : searchKey.replace("'", "''");
        // With listFlag 1 and searchKey ab'c, Condition becomes " AND c.Status = 1 AND (c.Name
        // LIKE '%ab''c%' or c.Tel like '%ab''c%')". With listFlag 0 and an empty key, it is the
        // empty string.
        hm.put("Condition", (listFlag > 0 ? " AND c.Status = 1" : "") + (TextUtils.isEmpty(searchKey) ? "" : " AND (c.Name LIKE '%" + safeKey + "%' or c.Tel like '%" + safeKey + "%')"));
        hm.put("PageIndex", String.valueOf(pageIndex));
        hm.put("PageSize", String.valueOf(20));
        hm.put("SortField", "a.Id");
        hm.put("SortDirect", "DESC");
        baseOkHttpRequest("vast.supplier.customer.list", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                SuccessResponse<ListDataResponse<StoreBean>> responseData = mGson.fromJson(data, new TypeToken<SuccessResponse<ListDataResponse<StoreBean>>>() {
                }.getType());
                // A null parse result and a Success of false both lead to onError.
                if (responseData != null && responseData.Success) {
                    ListDataResponse<Store> storeResponse = new ListDataResponse<>();
                    // If Content is null, the listener still gets a response object, with count 0
                    // and data null. If only Content.data is null, data is an empty list.
                    if (responseData.Content != null) {
                        storeResponse.count = responseData.Content.count;
                        storeResponse.data = new ArrayList<>();
                        if (responseData.Content.data != null) {
                            for (StoreBean storeBean : responseData.Content.data) {
                                Store store = new Store();
                                // StoreId maps onto Store.Id and FKLevelName onto LevelName, while
                                // the other copied fields keep their names.
                                store.Id = storeBean.StoreId;
                                store.ShopName = storeBean.ShopName;
                                store.LevelName = storeBean.FKLevelName;
                                store.UserName = storeBean.UserName;
                                store.AddTime  = storeBean.AddTime;

                                store.Province = storeBean.Province;
                                store.City = storeBean.City;
                                store.Area = storeBean.Area;
                                store.Address = storeBean.Address;

                                store.Tel = storeBean.Tel;
                                store.SN = storeBean.SN;
                                storeResponse.data.add(store);
                            }
                        }
                    }
                    listener.onResponse(storeResponse);
                } else {
                    // Uses the parse-error text when there is no response or its Message is empty.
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

    /**
     * Fetches one store's details by id, with only a version and StoreId sent and no supplier id
     * or token. Content is passed to the listener as received.
     */
    public void requestStoretInfoData(int storeId, final MyResponseListener<Store> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("StoreId", String.valueOf(storeId));
        baseOkHttpRequest("vast.store.shop.info", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                SuccessResponse<Store> storeResponse = mGson.fromJson(data, new TypeToken<SuccessResponse<Store>>() {
                }.getType());
                if (storeResponse != null && storeResponse.Success) {
                    listener.onResponse(storeResponse.Content);
                } else {
                    // Unlike the list call, an empty Message is passed through unchanged, and only
                    // a null response gets the parse-error text.
                    listener.onError(storeResponse == null ? "数据解析出错" : storeResponse.Message);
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

    /**
     * Fetches the whole list of store types, with no paging, token or supplier id sent.
     */
    public void requestStoretTypeData(final MyResponseListener<List<StoreType>> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        baseOkHttpRequest("vast.store.type.list", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                SuccessResponse<List<StoreType>> storeResponse = mGson.fromJson(data, new TypeToken<SuccessResponse<List<StoreType>>>() {
                }.getType());
                if (storeResponse != null && storeResponse.Success) {
                    listener.onResponse(storeResponse.Content);
                } else {
                    listener.onError(storeResponse == null ? "数据解析出错" : storeResponse.Message);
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

    /**
     * Same flow as requestStoretTypeData, but for store levels.
     */
    public void requestStoretLevelData(final MyResponseListener<List<StoreLevel>> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        baseOkHttpRequest("vast.store.level.list", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                SuccessResponse<List<StoreLevel>> storeResponse = mGson.fromJson(data, new TypeToken<SuccessResponse<List<StoreLevel>>>() {
                }.getType());
                if (storeResponse != null && storeResponse.Success) {
                    listener.onResponse(storeResponse.Content);
                } else {
                    listener.onError(storeResponse == null ? "数据解析出错" : storeResponse.Message);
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

    /**
     * Adds or saves a customer for the current supplier. A storeId above zero adds an Id
     * parameter, and zero or below leaves it out. The same test also picks the wording of the
     * transport error message.
     */
    public void commitSaveStoreData(final int storeId, String storeName, String mobilePhone, String password, int isInvoice, int status, int typeId, int levelId, Address address, final MyResponseListener<String> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("v", "2.0");
        hm.put("FKFlag", "2");
        hm.put("FKId", "" + getSupplierId());
        hm.put("Token", getToken());
        if (storeId > 0) {
            hm.put("Id", String.valueOf(storeId));
        }
        hm.put("Passed", "1");
        // A null or empty name or mobile is sent as an empty string rather than being omitted.
        hm.put("Name", TextUtils.isEmpty(storeName) ? "" : storeName);
        hm.put("Mobile", TextUtils.isEmpty(mobilePhone) ? "" : mobilePhone);

        hm.put("IsInvoice", String.valueOf(isInvoice));
        hm.put("Status", String.valueOf(status));
        hm.put("TypeId", String.valueOf(typeId));
        hm.put("LevelId", String.valueOf(levelId));
        hm.put("Password", String.valueOf(password));
        // Without an address, the four location keys are left out entirely. With one, each null or
        // empty part is sent as an empty string.
        if (address != null) {
            hm.put("Province", TextUtils.isEmpty(address.Province) ? "" : address.Province);
            hm.put("City", TextUtils.isEmpty(address.City) ? "" : address.City);
            hm.put("Area", TextUtils.isEmpty(address.Area) ? "" : address.Area);
            hm.put("Address", TextUtils.isEmpty(address.Address) ? "" : address.Address);
        }

        baseOkHttpRequest("vast.supplier.shop.save", hm, new IDataResponse<String>() {
            @Override
            public void getResponseData(String data) {
                SuccessResponse<String> successResponse = mGson.fromJson(data, new TypeToken<SuccessResponse<String>>() {
                }.getType());
                if (successResponse != null && successResponse.Success) {
                    listener.onResponse(successResponse.Content);
                } else {
                    listener.onError(successResponse == null ? "数据解析出错" : successResponse.Message);
                }
            }

            @Override
            public void onError(String error) {
                // Transport errors are replaced with a fixed message instead of the passed error:
                // storeId 5 gives 保存客户信息失败, and storeId 0 gives 添加客户信息失败. Parse failures and a
                // Success of false still use the message chosen in getResponseData.
                listener.onError((storeId > 0 ? "保存" : "添加") + "客户信息失败");
            }

            @Override
            public void onComplete(String result) {

            }
        });
    }

}

/*
 * Builds the group-buy API requests and passes them to requestContent with the expected reply
 * type, so each caller's listener receives the parsed content. One instance per process is reached
 * through getInstance. The order flow is settleGroupOrder first, which turns the chosen goods into
 * base-unit quantities, then submitGroupOrder with the settled order.
 */
package com.example.ecrbtb.mvp.group_list.biz;

import android.content.Context;

import com.example.ecrbtb.BaseBiz;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.SuccessResponse;
import com.example.ecrbtb.mvp.group_list.bean.GroupDetailResponse;
import com.example.ecrbtb.mvp.group_list.bean.GroupGoods;
import com.example.ecrbtb.mvp.group_list.bean.GroupOrder;
import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;
import com.example.ecrbtb.mvp.group_list.bean.OrderGoods;
import com.example.ecrbtb.mvp.supplier.order.bean.ListDataResponse;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拼团
 */
public class GroupBiz extends BaseBiz {

    /**
     * Holds the latest application context passed to getInstance. It is read once, when the holder
     * creates the instance.
     */
    private static Context mContext;

    public GroupBiz(Context context) {
        super(context);
    }

    private static class SingletonHolder {
        /**
         * The holder class loads on the first getInstance call, after mContext is set, so the
         * instance keeps the context stored at that moment.
         */
        private static GroupBiz INSTANCE = new GroupBiz(mContext);
    }

    public static GroupBiz getInstance(Context ctx) {
        if (ctx != null) {
            // The application context is stored rather than the caller's, so an activity passed in
            // is not kept alive.
            mContext = ctx.getApplicationContext();
        }
        return GroupBiz.SingletonHolder.INSTANCE;
    }

    /**
     * Token and GroupId are the base parameters of every per-group request below.
     */
    private HashMap<String, String> groupParams(int groupId) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("GroupId", String.valueOf(groupId));
        return hm;
    }

    /**
     * 进行中和即将开始的拼团，每页10条
     */
    public void requestGroupList(int pageIndex, MyResponseListener<ListDataResponse<GroupProduct>> listener) {
        HashMap<String, String> hm = new HashMap<>();
        hm.put("Token", getToken());
        hm.put("PageIndex", String.valueOf(pageIndex));
        // Page size is fixed at 10; the caller only advances PageIndex.
        hm.put("PageSize", String.valueOf(10));
        requestContent("vast.group.list", hm, new TypeToken<SuccessResponse<ListDataResponse<GroupProduct>>>() {
        }, listener);
    }

    public void requestGroupDetail(int groupId, int groupItemId, MyResponseListener<GroupDetailResponse> listener) {
        HashMap<String, String> hm = groupParams(groupId);
        hm.put("GroupItemId", String.valueOf(groupItemId));
        requestContent("vast.group.detail", hm, new TypeToken<SuccessResponse<GroupDetailResponse>>() {
        }, listener);
    }

    public void requestGroupGoods(int groupId, MyResponseListener<List<GroupGoods>> listener) {
        requestContent("vast.group.goods", groupParams(groupId), new TypeToken<SuccessResponse<List<GroupGoods>>>() {
        }, listener);
    }

    /**
     * 当前门店是否已达到该拼团的限购次数
     */
    public void requestGroupLimit(int groupId, MyResponseListener<Boolean> listener) {
        requestContent("vast.group.limit", groupParams(groupId), new TypeToken<SuccessResponse<Boolean>>() {
        }, listener);
    }

    /**
     * 按所选货号和数量（基础单位）生成待提交的拼团订单
     */
    public void settleGroupOrder(int groupId, List<GroupGoods> goodsList, MyResponseListener<GroupOrder> listener) {
        List<HashMap<String, Integer>> goods = new ArrayList<>();
        for (GroupGoods item : goodsList) {
            HashMap<String, Integer> line = new HashMap<>();
            line.put("GoodsId", item.Id);
            // Quantity is in base units: 3 of an item with Radix 12 sends 36. A Radix of 0 or less
            // counts as 1, so 3 stays 3.
            line.put("Quantity", item.GoodsNumber * (item.Radix > 0 ? item.Radix : 1));
            goods.add(line);
        }
        HashMap<String, String> hm = groupParams(groupId);
        // The lines go as one JSON array string in the Goods parameter.
        hm.put("Goods", mGson.toJson(goods));
        requestContent("vast.group.order.settle", hm, new TypeToken<SuccessResponse<GroupOrder>>() {
        }, listener);
    }

    /**
     * 提交拼团订单，返回订单号
     */
    public void submitGroupOrder(GroupOrder order, MyResponseListener<String> listener) {
        List<HashMap<String, Integer>> goods = new ArrayList<>();
        for (OrderGoods item : order.Goods) {
            HashMap<String, Integer> line = new HashMap<>();
            line.put("GoodsId", item.GoodsId);
            // Quantities from the settled order are sent as they stand, with no Radix conversion
            // here.
            line.put("Quantity", item.Quantity);
            goods.add(line);
        }
        HashMap<String, String> hm = groupParams(order.GroupId);
        hm.put("Goods", mGson.toJson(goods));
        requestContent("vast.group.order.submit", hm, new TypeToken<SuccessResponse<String>>() {
        }, listener);
    }
}

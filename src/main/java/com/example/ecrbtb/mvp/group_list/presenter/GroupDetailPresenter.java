/*
 * Drives the group-buy detail screen: it checks login, eligibility and purchase limits, loads
 * detail and goods, and settles the order, calling back into IGroupDetailView. Every network reply
 * is moved to the main thread through onMain before it touches the view. Local helpers turn
 * picture paths into full URLs, pick the default unit and total the chosen quantities in base
 * units, so the quantity check matches what settleGroupOrder sends.
 */
package com.example.ecrbtb.mvp.group_list.presenter;

import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;
import com.example.ecrbtb.mvp.group_list.bean.GroupDetailResponse;
import com.example.ecrbtb.mvp.group_list.bean.GroupGoods;
import com.example.ecrbtb.mvp.group_list.bean.GroupOrder;
import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;
import com.example.ecrbtb.mvp.group_list.biz.GroupBiz;
import com.example.ecrbtb.mvp.group_list.view.IGroupDetailView;
import com.example.ecrbtb.mvp.login.biz.UserBiz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class GroupDetailPresenter implements BasePresenter {

    private IGroupDetailView mView;
    private GroupBiz mGroupBiz;
    private UserBiz mUserBiz;

    public GroupDetailPresenter(IGroupDetailView view) {
        this.mView = view;
        // Both singletons are fetched with the view's context; the first such call fixes the
        // context each one keeps.
        this.mGroupBiz = GroupBiz.getInstance(view.getGroupDetailContext());
        this.mUserBiz = UserBiz.getInstance(view.getGroupDetailContext());
    }

    private void onMain(Runnable runnable) {
        // Listener callbacks may arrive off the main thread, so view updates are scheduled on the
        // Android main thread through an RxAndroid worker.
        AndroidSchedulers.mainThread().createWorker().schedule(runnable);
    }

    public boolean isLogin() {
        // A saved non-empty token counts as logged in.
        return !mUserBiz.getToken().isEmpty();
    }

    /**
     * 门店才能拼团，且门店等级在拼团限定的等级内（未限定时都可以）
     */
    public boolean isCanBuy(GroupProduct groupProduct) {
        // A supplier session can never join a group buy, whatever the levels.
        if (Constants.IS_SUPPLIER_LOGIN) {
            return false;
        }
        String levelIds = groupProduct.LevelIds;
        // LevelIds is a comma list: with "2,5", a store at level 5 may buy and one at level 3 may
        // not. A null or blank value allows every level.
        return levelIds == null || levelIds.trim().isEmpty()
                || Arrays.asList(levelIds.split(",")).contains(String.valueOf(mUserBiz.getStoreLevelId()));
    }

    public void isLimit(GroupProduct groupProduct) {
        mGroupBiz.requestGroupLimit(groupProduct.Id, new MyResponseListener<Boolean>() {
            @Override
            public void onResponse(final Boolean isLimit) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mView.getGroupIsLimit(isLimit);
                    }
                });
            }

            @Override
            public void onError(String error) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // A failed limit check is reported as not limited, so the user can still
                        // go on.
                        mView.getGroupIsLimit(false);
                    }
                });
            }
        });
    }

    public void requestDetailData(GroupProduct groupProduct, int groupItemId) {
        // Without a network, the request is skipped and only the net-error page is shown.
        if (!MyApplication.getInstance().isNetWork()) {
            mView.showNetError();
            return;
        }
        mView.showLoadingPage();
        mGroupBiz.requestGroupDetail(groupProduct.Id, groupItemId, new MyResponseListener<GroupDetailResponse>() {
            @Override
            public void onResponse(final GroupDetailResponse data) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // The normal page is switched in first, then the detail data is delivered.
                        mView.showNormalPage();
                        mView.getGroupProductData(data);
                    }
                });
            }

            @Override
            public void onError(String error) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mView.showServerError();
                    }
                });
            }
        });
    }

    public void rquestGoodsData(GroupProduct groupProduct) {
        mGroupBiz.requestGroupGoods(groupProduct.Id, new MyResponseListener<List<GroupGoods>>() {
            @Override
            public void onResponse(final List<GroupGoods> data) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // More than one goods entry marks the product as multi-spec; a null list
                        // gives false.
                        mView.getGroupGoodsData(data, data != null && data.size() > 1);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mView.showResponseError(error);
                    }
                });
            }
        });
    }

    /**
     * 轮播图地址，相对地址补全为站点地址
     */
    public ArrayList<String> getGroupProductBanner(List<String> pics) {
        ArrayList<String> banner = new ArrayList<>();
        for (String pic : pics) {
            // Paths that already start with http are kept. Others get Constants.BASE_URL
            // prepended, so "/img/a.jpg" becomes BASE_URL + "/img/a.jpg".
            banner.add(pic.startsWith("http") ? pic : Constants.BASE_URL + pic);
        }
        return banner;
    }

    /**
     * 默认的销售单位（IsSelected），没有时为null
     */
    public AuxiliaryUnit getDefaultAuxiliaryUnit(List<AuxiliaryUnit> units) {
        if (units != null) {
            for (AuxiliaryUnit unit : units) {
                // The first unit with IsSelected wins; later selected units are ignored.
                if (unit.IsSelected) {
                    return unit;
                }
            }
        }
        return null;
    }

    /**
     * 购买的总数量（基础单位）
     */
    public int getGoodsNumber(List<GroupGoods> goodsList) {
        int number = 0;
        for (GroupGoods goods : goodsList) {
            // Each entry adds GoodsNumber times Radix, with a Radix of 0 or less counted as 1: 2 ×
            // 12 plus 5 × 0 gives 29.
            number += goods.GoodsNumber * (goods.Radix > 0 ? goods.Radix : 1);
        }
        return number;
    }

    /**
     * 小于最小购买量为-1，大于最大购买量为1，否则为0
     */
    public int checkGroupQuantity(GroupProduct groupProduct, List<GroupGoods> goodsList) {
        int number = getGoodsNumber(goodsList);
        // A bound of 0 or less means no limit. With min 10 and max 100, 36 gives 0, 5 gives -1 and
        // 120 gives 1.
        if (groupProduct.BuyMinQuantity > 0 && number < groupProduct.BuyMinQuantity) {
            return -1;
        }
        if (groupProduct.BuyMaxQuantity > 0 && number > groupProduct.BuyMaxQuantity) {
            return 1;
        }
        return 0;
    }

    public void commitGroupOrderData(GroupProduct groupProduct, List<GroupGoods> goodsList) {
        if (!MyApplication.getInstance().isNetWork()) {
            // Offline, only a toast is shown and nothing is sent.
            mView.showNetErrorToast();
            return;
        }
        mView.showLoadingDialog();
        mGroupBiz.settleGroupOrder(groupProduct.Id, goodsList, new MyResponseListener<GroupOrder>() {
            @Override
            public void onResponse(final GroupOrder order) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        // The settled order, with the totals from the reply, goes to the view for
                        // confirmation.
                        mView.confirmGroupOrder(order);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                onMain(new Runnable() {
                    @Override
                    public void run() {
                        mView.showResponseError(error);
                    }
                });
            }
        });
    }
}

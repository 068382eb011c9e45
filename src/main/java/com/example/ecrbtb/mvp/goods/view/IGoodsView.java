/*
 * Callbacks GoodsPresenter uses to drive the goods page: page-state switches, dialogs, toasts, and
 * delivery of loaded goods, promotion, gift and panic-buy data. The presenter calls the data
 * methods from main-thread runnables. getContext supplies the context the presenter uses to obtain
 * its singletons.
 */
package com.example.ecrbtb.mvp.goods.view;

import android.content.Context;

import com.example.ecrbtb.mvp.goods.bean.GoodsResponse;
import com.example.ecrbtb.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecrbtb.mvp.shopping.bean.Gift;
import com.example.ecrbtb.mvp.shopping.bean.Promotion;

import java.util.List;

public interface IGoodsView {

    Context getContext();

    void showLoadPage();

    void showErrorPage();

    void showEmptyPage();

    void showNormalPage();

    void showServerError();

    void showEmptyNum();

    void showNetErrorToast();

    void showCommitDataLoad();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void addShoppingCart(int quantity);

    void getGoodsData(GoodsResponse goodsData);

    void getPromotionData(List<Promotion> list);

    void getGiftsData(List<Gift> list);

    void getPanicBuyData(PanicBuyProduct panicBuy);

    void startOrderActivity(String json);

    void showMessage(String message);

    void sendScantyMobileCodeFaild(String message);

    void submitGoodsScantySuccess(String message);
}

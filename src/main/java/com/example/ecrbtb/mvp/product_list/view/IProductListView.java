/*
 * Declares the callbacks a product-list screen offers to whatever drives it. These cover
 * page-state switches, fetched products and activity tag lists with a refresh flag,
 * pull-to-refresh and load-more outcomes, loading dialogs and messages, and stock-shortage request
 * results.
 */
package com.example.ecrbtb.mvp.product_list.view;

import android.content.Context;

import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;
import com.example.ecrbtb.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecrbtb.mvp.shopping.bean.Coupons;
import com.example.ecrbtb.mvp.shopping.bean.Gift;
import com.example.ecrbtb.mvp.shopping.bean.Promotion;

import java.util.List;

public interface IProductListView {
    Context getProductListContext();
    void showLoadingPage();
    void showEmptyPage();
    void showNetErrorPage();
    void showNormalPage();
    /**
     * Pairs a count with a list position, so a single entry can be targeted.
     */
    void updateShoppingCart(int num,int position);
    void showErrorPage();

    void showMessage(String message);


    /**
     * The isRefresh flag says whether the result belongs to a refresh or a later page; the failure
     * callback carries the same flag.
     */
    void requestDataSuucess(List<Product> products, boolean isRefresh);

    void requestDataFailed(String alerts, boolean isRefresh);

    void completRefreshing();

    void loadMoreComplete();

    /**
     * Load-more finishes through one of these: complete, end, network error or failure.
     */
    void loadMoreEnd();

    void showLoadMoreNetError();

    void loadMoreFailed();

    void showLoadingDialog();

    void dismissLoadingDialog();
    void showNetErrorToast();
    /**
     * 全国团购，三折团 活动专区，今日特惠,礼品专区,集采专区,满赠,买赠,优惠券等等活动标签
     * @param isRefresh
     * @param currentPage
     * @param loadCount
     * @param giftList
     * @param groupList
     * @param preSaleList
     * @param panicBuyProductList
     * @param promotionList
     * @param couponsList
     */
    void requestProductTagsSuucess(boolean isRefresh, int currentPage, int loadCount,
                                   List<Gift> giftList,
                                   List<GroupProduct> groupList,
                                   List<GroupProduct> preSaleList,
                                   List<PanicBuyProduct> panicBuyProductList,
                                   List<Promotion> promotionList,
                                   List<Coupons> couponsList);
    /**
     * Both shortage callbacks pass a message string for display.
     */
    void sendScantyMobileCodeFaild(String message);
    void submitGoodsScantySuccess(String message);
}

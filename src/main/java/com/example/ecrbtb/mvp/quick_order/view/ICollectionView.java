/*
 * Declares the callbacks a presenter uses to drive a product list screen. They cover data and
 * load-more outcomes, page states, loading dialogs, toasts, collection results, cart refreshes and
 * tag data. Only the contract is shown, so the order of calls rests with whoever implements and
 * calls it.
 */
package com.example.ecrbtb.mvp.quick_order.view;

import android.content.Context;

import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;
import com.example.ecrbtb.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecrbtb.mvp.shopping.bean.Coupons;
import com.example.ecrbtb.mvp.shopping.bean.Gift;
import com.example.ecrbtb.mvp.shopping.bean.Promotion;

import java.util.List;

public interface ICollectionView {

    Context getQuickContext();

    void requestDataSuucess(List<Product> products, boolean isLoadMore);

    void requestDataFailed(String message, boolean isLoadMore);

    void showEmptyPage();

    void showLoadingPage();

    void showErrorPage();

    void showNormalPage();

    void showNetErrorPage();

    void completRefreshing();

    void loadMoreComplete();

    void loadMoreEnd();

    void loadMoreFailed();

    void showLoadMoreNetError();

    void showCollectionResult(int position, String result);

    void showNetErrorToast();

    void showLoadingDialog();

    void dismissLoadingDialog();

    void showMessage(String message);

    void updateShoppingCart(int productId, int supplyId);

    /**
     * Hands back several tag lists for one page at once, together with the page number and item
     * count they belong to and whether the request was a load-more.
     */
    void requestProductTagsSuucess(boolean isLoadMore, int currentPage, int loadCount, List<Gift> gifts, List<GroupProduct> groups,
                                   List<GroupProduct> preSales, List<PanicBuyProduct> panicBuys, List<Promotion> promotions, List<Coupons> coupons);

    void sendScantyMobileCodeFaild(String result);

    void submitGoodsScantySuccess(String result);
}

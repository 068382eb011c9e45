/*
 * Contract GenShoppingActivity fulfils for its presenter: page states, delivered sellers, loading
 * dialogs, toasts and the hand-off to order confirmation.
 */
package com.example.ecrbtb.mvp.supplier.genorder.view;

import android.content.Context;

import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.shopping.bean.Seller;

import java.util.List;

/**
 * 进货车页面
 */
public interface IGenerationOrderView {

    Context getGenerationOrderContext();

    void completeRefresh();

    void getShoppingData(List<Seller> sellers);

    void getGiftAndDiscountSuccess();

    void showNetErrorToast();

    void showErrorPage();

    void showLoadingPage();

    void showEmptyPage();

    /**
     * position is the adapter row the product is removed from.
     */
    void deleteProdudtResult(Product product, int position);

    void showErrorToast(String message);

    void showLoadingDialog(String message);

    void dismissLoadingDialog();

    void startOrderActivity(String json);

    void notifyAdapterChanged(Product product, int position);
}

/*
 * Callbacks through which code drives a goods-detail screen: switching between loading, normal and
 * error pages, showing messages and a loading dialog, and receiving product-unit load and save
 * results.
 */
package com.example.ecrbtb.mvp.supplier.goods.view;

import android.content.Context;

import com.example.ecrbtb.mvp.supplier.goods.bean.ProductUnit;

public interface IGoodsDetailView {

    Context getGoodsDetailContext();

    void showLoadingPage();

    void showNormalPage();

    void showErrorPage();

    void showMessage(String message);

    void showLoadingDialog();

    void dismissLoadingDialog();

    void requestUnitsSuccess(ProductUnit productUnit);

    void saveUnitsSuccess(String result);
}

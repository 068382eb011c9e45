/*
 * Drives GoodsDetailActivity's unit fetch and save through SupplierGoodsBiz. Both methods check
 * connectivity first, then call the biz with a listener whose results are re-posted to the Android
 * main thread before the view is touched. Fetching uses full-page loading and error states. Saving
 * uses a dialog that is dismissed on both outcomes; with no network it only shows a toast, and the
 * current page stays.
 */
package com.example.ecrbtb.mvp.supplier.goods.presenter;

import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.R;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;
import com.example.ecrbtb.mvp.supplier.goods.bean.ProductUnit;
import com.example.ecrbtb.mvp.supplier.goods.biz.SupplierGoodsBiz;
import com.example.ecrbtb.mvp.supplier.goods.view.IGoodsDetailView;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class GoodsDetailPresenter implements BasePresenter {

    private IGoodsDetailView mView;
    private SupplierGoodsBiz mGoodsBiz;

    public GoodsDetailPresenter(IGoodsDetailView view) {
        this.mView = view;
        // The view's context is read here, at construction, to obtain the biz singleton.
        this.mGoodsBiz = SupplierGoodsBiz.getInstance(view.getGoodsDetailContext());
    }

    public void requestProductUnits(int productId) {
        if (!MyApplication.getInstance().isNetWork()) {
            mView.showMessage(mView.getGoodsDetailContext().getString(R.string.notnet_error));
            // No request is sent without a network; the view gets the toast and the error page
            // instead.
            mView.showErrorPage();
            return;
        }
        mView.showLoadingPage();
        mGoodsBiz.requestProductUnits(productId, new MyResponseListener<ProductUnit>() {
            @Override
            public void onResponse(final ProductUnit data) {
                // Success and failure are both moved onto the main thread through a fresh worker
                // from RxAndroid's scheduler.
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        // The normal page is restored before the data is handed over.
                        mView.showNormalPage();
                        mView.requestUnitsSuccess(data);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mView.showMessage(error);
                        mView.showErrorPage();
                    }
                });
            }
        });
    }

    public void saveProductUnits(int productId, String baseUnit, List<AuxiliaryUnit> multiUnits, AuxiliaryUnit minSaleUnit, AuxiliaryUnit defaultSaleUnit) {
        if (!MyApplication.getInstance().isNetWork()) {
            mView.showMessage(mView.getGoodsDetailContext().getString(R.string.notnet_error));
            return;
        }
        mView.showLoadingDialog();
        mGoodsBiz.saveProductUnits(productId, baseUnit, multiUnits, minSaleUnit, defaultSaleUnit, new MyResponseListener<String>() {
            @Override
            public void onResponse(final String result) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed first on either path, so it does not stay up
                        // behind the result message.
                        mView.dismissLoadingDialog();
                        mView.saveUnitsSuccess(result);
                    }
                });
            }

            @Override
            public void onError(final String error) {
                AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
                    @Override
                    public void run() {
                        mView.dismissLoadingDialog();
                        mView.showMessage(error);
                    }
                });
            }
        });
    }
}

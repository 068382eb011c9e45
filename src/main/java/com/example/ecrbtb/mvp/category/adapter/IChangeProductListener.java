/*
 * Callbacks the product adapter uses to price items, gate and report quantity changes, play the
 * add animation, and open detail or restock screens.
 */
package com.example.ecrbtb.mvp.category.adapter;

import android.view.View;

import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;
import com.example.ecrbtb.mvp.panic_buy.bean.PanicBuyProduct;

public interface IChangeProductListener {
    public void showAddnimation(View view, int num);
    public void startGoodsActivity(Product product);
    public void startDetailActivity(Product product, GroupProduct groupProduct, GroupProduct preSaleProduct);
    public void changeProductNum(Product product, PanicBuyProduct panicBuyProduct);
    public boolean canChangeProductNum(Product product);
    /**
     * The adapter shows the returned text as is, adding no currency sign, unlike its own group,
     * presale and panic prices.
     */
    public String getProductPrice(Product product, int redix);
    public void startLoginActivity();
    public void startScantyGoods(Product product);
}

/*
 * A seller in the cart with its products and checked state; getItemType returns 0, so a multi-type
 * list adapter draws it as a seller row.
 */
package com.example.ecrbtb.mvp.shopping.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.ecrbtb.mvp.category.bean.Product;

import java.util.List;

/**
 * 进货车中的一个卖家（供应商）及其商品；列表中的卖家行（类型0）
 */
public class Seller implements MultiItemEntity {

    public int Id;
    public String Name;
    /**
     * 1 自营
     */
    public int SettleType;
    public boolean IsChecked;
    public List<Product> Products;

    @Override
    public int getItemType() {
        return 0;
    }
}

/*
 * A product row inside a shipped package; getItemType returns 1, so the package list's multi-type
 * adapter renders it with the product layout.
 */
package com.example.ecrbtb.mvp.saleorder_list.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 包裹的商品行
 */
public class DeliverProduct implements MultiItemEntity {

    public int Id;
    public int ProductId;
    public int GoodsId;
    public String Name;
    public String BarCode;
    public String SpecValue;
    public String BatchNumber;
    public int Quantity;

    @Override
    public int getItemType() {
        return 1;
    }
}

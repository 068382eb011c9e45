/*
 * Fields only, with no behaviour; Quantity counts the units of this one batch.
 */
package com.example.ecrbtb.mvp.saleorder_list.bean;

/**
 * 包裹中商品的一个批次
 */
public class OrderGoods {

    public int Id;
    public int ProductId;
    public int GoodsId;
    public String BatchNumber;
    public int Quantity;
}

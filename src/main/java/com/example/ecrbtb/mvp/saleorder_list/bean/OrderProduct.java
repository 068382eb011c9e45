/*
 * One goods line in a shipped package, with its ids, name, barcode, spec, quantity and per-batch
 * child quantities.
 */
package com.example.ecrbtb.mvp.saleorder_list.bean;

import java.util.List;

/**
 * 包裹中的商品货号
 */
public class OrderProduct {

    public int Id;
    public int ProductId;
    public int GoodsId;
    public String Name;
    public String BarCode;
    public String SpecValue;
    public int Quantity;
    /**
     * 批次管理时各批次的数量
     */
    public List<OrderGoods> childs;
}

/*
 * One batch drawn for a shipment: the batch number, product, goods, depot and stock, plus the
 * count for this shipment.
 */
package com.example.ecrbtb.mvp.order_retreat.bean;

/**
 * 发货批次
 */
public class SendBatch {

    public int Id;
    public String BatchNumber;
    public int ProductId;
    public int GoodsId;
    public int DepotId;
    public int Stock;
    /**
     * 本次发货数量
     */
    public int BatchCount;
}

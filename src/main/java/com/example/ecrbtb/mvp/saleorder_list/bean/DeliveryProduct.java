/*
 * An order line still to ship, as listed on the delivery screen.
 */
package com.example.ecrbtb.mvp.saleorder_list.bean;

import com.example.ecrbtb.mvp.order_retreat.bean.SendBatch;

import java.util.List;

/**
 * 待发货的商品货号
 */
public class DeliveryProduct {

    public int Id;
    public int ProductId;
    public int GoodsId;
    public int DepotId;
    public String Name;
    public String ProductName;
    public String DefaultPic;
    public String SpecValue;
    public int IsGift;
    public int Quantity;
    public String Unit;
    public double AuxRate;
    public int AuxQty;
    public String AuxUnit;
    public int SippingQuantity;
    public int SendCount;
    public int stock;
    public double Price;
    public int SalesIntegral;
    public int DeductionIntegral;
    /**
     * Batches chosen for this line, created on first pick by the batch picker; each entry's
     * BatchCount is the amount to send from that batch.
     */
    public List<SendBatch> SelectedBatchs;
}

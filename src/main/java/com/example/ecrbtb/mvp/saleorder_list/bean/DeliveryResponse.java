/*
 * Pending-shipment data; the delivery screen sets IsFull and sends the object back on submit.
 */
package com.example.ecrbtb.mvp.saleorder_list.bean;

import java.util.List;

/**
 * 待发货信息
 */
public class DeliveryResponse {

    public int depotId;
    public int IsOpenBatchNumber;
    public boolean IsFull;
    public List<DeliveryProduct> Data;
}

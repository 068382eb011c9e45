/*
 * Lets the delivery adapter get a row's price text and request a batch picker.
 */
package com.example.ecrbtb.mvp.saleorder_list.adapter;

import com.example.ecrbtb.mvp.saleorder_list.bean.DeliveryProduct;

public interface IDeliveryProductListener {

    String getDeliveryProductPrice(DeliveryProduct item);

    void onSelectBatch(DeliveryProduct item);
}

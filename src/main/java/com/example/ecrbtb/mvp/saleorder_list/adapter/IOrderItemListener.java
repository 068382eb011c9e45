/*
 * Callbacks for opening an order item's product detail and getting its price text.
 */
package com.example.ecrbtb.mvp.saleorder_list.adapter;

import com.example.ecrbtb.mvp.quick_order.bean.OrderItem;

public interface IOrderItemListener {

    void onStartProductDetail(OrderItem item);

    String getOrderItemPrice(OrderItem item);
}

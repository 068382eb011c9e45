/*
 * Page of orders with the same shape as ListDataResponse, fixed to Order.
 */
package com.example.ecrbtb.mvp.supplier.order.bean;

import com.example.ecrbtb.mvp.quick_order.bean.Order;

import java.util.List;

/**
 * 订单列表的一页
 */
public class SupplierOrderResponse {

    public int count;
    public List<Order> data;
}

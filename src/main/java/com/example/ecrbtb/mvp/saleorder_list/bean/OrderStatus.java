/*
 * One order status tab: its code, label, order count and whether it is selected.
 */
package com.example.ecrbtb.mvp.saleorder_list.bean;

/**
 * 订单状态页签
 */
public class OrderStatus {

    public String code;
    public String name;
    public int count;
    public boolean select;
}

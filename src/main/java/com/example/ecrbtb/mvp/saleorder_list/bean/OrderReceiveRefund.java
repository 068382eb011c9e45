/*
 * One payment or refund record of an order, with its amount, payment name, time and remark.
 */
package com.example.ecrbtb.mvp.saleorder_list.bean;

/**
 * 订单的收款或退款记录
 */
public class OrderReceiveRefund {

    /**
     * 0 收款，1 退款
     */
    public int Type;
    public double Money;
    public String PayName;
    public String AddTime;
    public String Remark;
}

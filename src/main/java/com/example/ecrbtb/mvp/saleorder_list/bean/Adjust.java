/*
 * One price change on an order: the amount before, the adjusted amount and the cause.
 */
package com.example.ecrbtb.mvp.saleorder_list.bean;

/**
 * 订单调价记录
 */
public class Adjust {

    public double OriginalAmount;
    public double AdjustAmount;
    public String Cause;
}

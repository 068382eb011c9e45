/*
 * An order's id, its number and its amount before any price adjustment.
 */
package com.example.ecrbtb.mvp.saleorder_list.bean;

/**
 * 调价前的订单金额
 */
public class OrderAdjust {

    public int OrderId;
    public String OddNumber;
    /**
     * 当前应付金额
     */
    public double OriginalAmount;
}

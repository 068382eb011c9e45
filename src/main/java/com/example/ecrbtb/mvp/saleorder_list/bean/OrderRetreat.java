/*
 * One repair, return or exchange request of an order, with its number, status, product, quantity
 * and reason.
 */
package com.example.ecrbtb.mvp.saleorder_list.bean;

/**
 * 返修退换货申请
 */
public class OrderRetreat {

    public String RetreatNumber;
    /**
     * 返修、退货、换货
     */
    public String RetreatType;
    public String StatusName;
    public String ProductName;
    public int Quantity;
    public String Reason;
    public String AddTime;
}

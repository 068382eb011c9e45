/*
 * Holds the number of orders in each order state, with one int counter per state plus the overall
 * total.
 */
package com.example.ecrbtb.mvp.merchant.bean;

/**
 * 各状态的订单数
 */
public class OrderCount {

    public int AllOrderCount;
    public int QXZCount;
    public int SubmitCount;
    public int NotPayCount1;
    public int SendCount;
    public int ReceiptCount;
    public int EndCount;
    public int CancelCount;
}

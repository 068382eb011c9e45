/*
 * A payment method with its name and whether it is currently chosen.
 */
package com.example.ecrbtb.mvp.order.bean;

/**
 * 支付方式
 */
public class PayType {

    public int Id;
    public String TypeName;
    public boolean IsChecked;
}

/*
 * A coupon a product can claim, with its id, owner id, product id and name.
 */
package com.example.ecrbtb.mvp.shopping.bean;

/**
 * 商品可领的优惠券
 */
public class Coupons {

    public int Id;
    public int FKId;
    public int ProductId;
    public String Name;
}

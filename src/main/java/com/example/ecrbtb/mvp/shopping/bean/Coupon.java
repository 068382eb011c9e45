/*
 * A seller coupon. FKId is text, and getSellerCoupons compares it with a seller id written as
 * decimal text.
 */
package com.example.ecrbtb.mvp.shopping.bean;

/**
 * 卖家的优惠券；DiscountMode 1 金额满减，2 金额满折，4 数量满减，5 数量满折
 */
public class Coupon {
    public int Id;
    public String FKId;
    public String Name;
    public int DiscountMode;
    public int BaseAmount;
    public double DiscountValue;
    public double DiscountRate;
    /**
     * 用于本次结算时可优惠的金额，0 为不可用
     */
    public double DiscountAmount;
    public boolean IsChecked;
}

/*
 * A promotion of one product, with its id, owner id, name and mode.
 */
package com.example.ecrbtb.mvp.shopping.bean;

/**
 * 促销活动；DiscountMode 1/4 满减，2/5 打折，3/6 满赠
 */
public class Promotion {

    public int Id;
    public int FKId;
    public int ProductId;
    public String Name;
    public int DiscountMode;
}

/*
 * A product's discount activity; Ladders holds its thresholds, and DiscountCalcType changes the
 * text shown.
 */
package com.example.ecrbtb.mvp.shopping.bean;

import java.util.List;

/**
 * 商品的折扣活动；DiscountMode 1/4 减，2/5 打折（4/5 按数量，1/2 按金额）
 */
public class Discount {

    public int Id;
    public int ProductId;
    public int DiscountMode;
    public int DiscountCalcType;
    public List<PromotLadder> Ladders;
}

package com.example.ecrbtb.mvp.goods.bean;

/**
 * 阶梯价：购买数量达到 MinQuantity 时的单价
 */
public class PriceRules {

    public int MinQuantity;
    /**
     * Unit price for this tier. getGoodsPrice multiplies it by the unit radix for display.
     */
    public double Price;
}

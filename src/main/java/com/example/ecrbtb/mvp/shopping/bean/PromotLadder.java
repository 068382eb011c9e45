package com.example.ecrbtb.mvp.shopping.bean;

/**
 * 促销阶梯：达到 MinimumValue（数量或金额）时减 DiscountValue 或按 DiscountValue 折扣
 */
public class PromotLadder {

    public double MinimumValue;
    /**
     * In rate modes this is a fraction: 0.9 shows as 打9折.
     */
    public double DiscountValue;
}

package com.example.ecrbtb.mvp.group_list.bean;

/**
 * 拼团阶梯价：拼团数量在 MinQuantity 到 MaxQuantity（0 为不限）之间时的价格
 */
public class GroupPriceRule {

    public double Price;
    public int MinQuantity;
    /**
     * 0 means no upper limit; the adapter then shows "≥MinQuantity".
     */
    public int MaxQuantity;
}

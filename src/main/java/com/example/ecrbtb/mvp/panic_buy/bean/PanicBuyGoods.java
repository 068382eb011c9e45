/*
 * Holds the per-goods flash-sale limits and counts; a PanicBuyProduct lists several of these.
 */
package com.example.ecrbtb.mvp.panic_buy.bean;

/**
 * 抢购的货号：抢购价、每单最少/最多、总量和已抢数量
 */
public class PanicBuyGoods {

    public int GoodsId;
    public double Price;
    public int MinQuantity;
    public int MaxQuantity;
    public int Quantity;
    public int BuyQuantity;
}

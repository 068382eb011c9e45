/*
 * A flash-sale product with its price and the per-goods settings in PanicGoods.
 */
package com.example.ecrbtb.mvp.panic_buy.bean;

import java.util.List;

/**
 * 抢购商品
 */
public class PanicBuyProduct {

    public int Id;
    public int ProductId;
    public int FKId;
    public double Price;
    public List<PanicBuyGoods> PanicGoods;
}

/*
 * Holds one goods line (spec) of a product as public fields. GoodsPresenter.updateGoodsNum sends
 * GoodsNumber when it is positive and otherwise falls back to CartCount.
 */
package com.example.ecrbtb.mvp.goods.bean;

import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;

import java.util.List;

/**
 * 商品的一个货号（规格）
 */
public class Goods implements Cloneable {

    public int Id;
    public int GoodsId;
    public int ProductId;
    public String SpecValue;
    public String BarCode;
    public String DefaultPic;
    public double SalesPrice;
    public int SalesIntegral;
    public int PriceType;
    public int SaleMode;
    public int IsDeduction;
    public int DeductionIntegral;
    public double Deductrate;
    public double Stock;
    public int Shelved;
    public int ZeroStockBuy;
    public int MinQuantity;
    public int MaxQuantity;
    public int BuyLowerLimit;
    public int BuyUpperLimit;
    public String Unit;
    public String DefaultUnit;
    public int Radix;
    public String AuxUnit;
    public int AuxQty;
    public double AuxRate;
    public List<AuxiliaryUnit> AuxiliaryUnits;
    public List<PriceRules> PriceRule;
    public int GoodsNumber;
    public int CartCount;
    public String AddCartTime;
    public int DiscountType;
    public int DiscountId;
    public int IsChecked;

    /**
     * 复制一份，购买数量为 num
     */
    public static Goods cloneGoods(Goods item, int num) {
        try {
            // Object.clone makes a shallow copy, so the copy shares the AuxiliaryUnits and
            // PriceRule lists with the source; only GoodsNumber differs.
            Goods goods = (Goods) item.clone();
            goods.GoodsNumber = num;
            return goods;
        } catch (CloneNotSupportedException e) {
            // Not reachable while the class implements Cloneable; it is rethrown unchecked so
            // callers need no catch.
            throw new IllegalStateException(e);
        }
    }
}

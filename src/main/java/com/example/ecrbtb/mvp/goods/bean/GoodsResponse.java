/*
 * Carries one goods-data reply. GoodsPresenter.requestGoodsData hands the whole object to the
 * view, then its Promotions, Gifts and PanicBuy fields to separate view callbacks.
 */
package com.example.ecrbtb.mvp.goods.bean;

import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;
import com.example.ecrbtb.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecrbtb.mvp.shopping.bean.Gift;
import com.example.ecrbtb.mvp.shopping.bean.Promotion;

import java.util.List;

/**
 * 商品的货号、单位，及其促销、赠品和抢购
 */
public class GoodsResponse {

    public List<Goods> Goods;
    public List<AuxiliaryUnit> Units;
    public List<Promotion> Promotions;
    public List<Gift> Gifts;
    public PanicBuyProduct PanicBuy;
}

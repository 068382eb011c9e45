/*
 * Activity tags for a batch of products, as returned by the tags request. Groups and PreSales
 * share the GroupProduct type.
 */
package com.example.ecrbtb.mvp.category.bean;

import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;
import com.example.ecrbtb.mvp.panic_buy.bean.PanicBuyProduct;
import com.example.ecrbtb.mvp.shopping.bean.Coupons;
import com.example.ecrbtb.mvp.shopping.bean.Gift;
import com.example.ecrbtb.mvp.shopping.bean.Promotion;

import java.util.List;

/**
 * 一批商品的活动标签：赠品、拼团、预售、抢购、促销、优惠券
 */
public class ProductTags {

    public List<Gift> Gifts;
    public List<GroupProduct> Groups;
    public List<GroupProduct> PreSales;
    public List<PanicBuyProduct> PanicBuys;
    public List<Promotion> Promotions;
    public List<Coupons> Coupons;
}

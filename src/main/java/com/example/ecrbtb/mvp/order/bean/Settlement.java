/*
 * Gson target for the settlement JSON: the totals, the settled lines and the usable coupons. Each
 * Line describes one goods item, and OrderActivity joins the GoodsId values when it submits.
 */
package com.example.ecrbtb.mvp.order.bean;

import com.example.ecrbtb.mvp.shopping.bean.Coupon;

import java.util.List;

/**
 * 进货车结算结果：结算的商品、合计和可用的优惠券
 */
public class Settlement {

    public int Quantity;
    public double Amount;
    public List<Line> Lines;
    public List<Coupon> Coupons;

    public static class Line {
        public int GoodsId;
        public String SupplierName;
        public String ProductName;
        public String SpecValue;
        public String DefaultPic;
        public String Unit;
        public int Quantity;
        public double Price;
        public double Amount;
    }
}

/*
 * Parsed from the units response; GoodsDetailActivity reads all four fields and treats null sale
 * units as not set.
 */
package com.example.ecrbtb.mvp.supplier.goods.bean;

import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;

import java.util.List;

/**
 * 商品的单位：基础单位、辅助单位、最小和默认销售单位
 */
public class ProductUnit {

    public String Unit;
    public List<AuxiliaryUnit> AuxiliaryUnits;
    public AuxiliaryUnit MinSaleUnit;
    public AuxiliaryUnit DefaultSaleUnit;
}

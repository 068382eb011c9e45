/*
 * Holds the group-buy detail reply: product list, picture paths, auxiliary units, price tiers and
 * shop name.
 */
package com.example.ecrbtb.mvp.group_list.bean;

import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;

import java.util.List;

/**
 * 拼团详情
 */
public class GroupDetailResponse {

    public List<GroupProduct> GroupProduct;
    /**
     * 图片地址
     */
    public List<String> Pics;
    public List<AuxiliaryUnit> AuxiliaryUnit;
    public List<GroupPriceRule> Pricerules;
    public String ShopName;
}

/*
 * Holds one purchasable goods entry of a group-buy item, with its spec, price, stock and unit
 * fields plus the buyer's current quantity and check state. Copies are made by a shallow clone,
 * and cloneGoods builds such a copy carrying a chosen quantity, so a copy shares its lists with
 * the source.
 */
package com.example.ecrbtb.mvp.group_list.bean;

import com.example.ecrbtb.mvp.category.bean.AuxiliaryUnit;
import com.google.gson.annotations.Expose;

import java.util.List;

public class GroupGoods implements Cloneable {

    @Expose
    public int Id;
    @Expose
    public int GroupItemId;
    @Expose
    public int ProductId;
    @Expose
    public String GoodsCode;
    @Expose
    public String ProductName;
    @Expose
    public String NAME;
    @Expose
    public String BarCode;
    @Expose
    public double Stock;
    @Expose
    public String SpecValue;
    @Expose
    public double Weight;
    @Expose
    public int Quantity;
    @Expose
    public double SalesPrice;
    @Expose
    public double MaxPrice;
    @Expose
    public String SpecValueIds;

    @Expose
    public int Radix;

    @Expose
    public String Unit;
    @Expose
    public String AuxUnit;//辅助单位
    @Expose
    public double AuxRate;//箱规
    @Expose
    public int ActualQuantity;//实际需要购买的商品数量
    @Expose
    public int AuxQty;//辅助单位数
    @Expose
    public List<GroupPriceRule> PriceRules;//当前该商品的批发规则
    @Expose
    public double GroupStock;

    public List<AuxiliaryUnit> AuxiliaryUnits;//当前该商品的辅助单位信息

    public int GoodsNumber;//当前该商品需要购买的数量
    public boolean IsChecked;

    /**
     * Shallow copy via Object.clone: scalar fields are copied, while PriceRules and AuxiliaryUnits
     * remain the same list objects as the source's; returns null if cloning throws.
     */
    @Override
    public Object clone() {
        GroupGoods o = null;
        try {
            o = (GroupGoods) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }

    /**
     * Returns null for a null item; otherwise, e.g. cloneGoods(g, 3) yields a copy of g with
     * GoodsNumber and ActualQuantity both 3 and the same PriceRules list as g.
     */
    public static GroupGoods cloneGoods(GroupGoods item, int num) {
        GroupGoods groupGoods = null;
        if (item != null) {
            groupGoods = (GroupGoods) item.clone();
            groupGoods.GoodsNumber = num;
            groupGoods.ActualQuantity = num;
            groupGoods.PriceRules = item.PriceRules;
        }
        return groupGoods;
    }
}

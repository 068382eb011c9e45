/*
 * Plain data holder for one auxiliary unit of a product, its base-unit conversion and whether it
 * is chosen.
 */
package com.example.ecrbtb.mvp.category.bean;

/**
 * 辅助单位
 */
public class AuxiliaryUnit {

    public int Id;

    public String Name;

    /**
     * 设置单位时的标签，如“辅助单位1”
     */
    public String AuxiliaryName;

    /**
     * 换算成基本单位的数量
     */
    public int Translated;

    public boolean IsSelected;
}

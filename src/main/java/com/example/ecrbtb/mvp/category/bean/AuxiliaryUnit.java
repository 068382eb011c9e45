package com.example.ecrbtb.mvp.category.bean;

/**
 * 辅助单位
 */
public class AuxiliaryUnit {

    public int Id;

    public String Name;

    /**
     * 换算成基本单位的数量
     */
    public int Translated;

    public boolean IsSelected;
}

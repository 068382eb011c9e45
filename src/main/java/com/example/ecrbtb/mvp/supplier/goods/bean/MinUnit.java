/*
 * Data holder for one selectable sale unit with an IsChecked flag.
 */
package com.example.ecrbtb.mvp.supplier.goods.bean;

/**
 * 可选的销售单位
 */
public class MinUnit {

    public int Id;
    public String UnitName;
    public int Translated;
    public boolean IsChecked;
}

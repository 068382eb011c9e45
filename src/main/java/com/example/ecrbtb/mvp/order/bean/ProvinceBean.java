/*
 * Wraps a province name for the picker view; getName and the text the picker displays both return
 * that same name.
 */
package com.example.ecrbtb.mvp.order.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

/**
 * 省份，地区选择器的第一列
 */
public class ProvinceBean implements IPickerViewData {

    private String name;

    public ProvinceBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}

/*
 * Wraps one loaded group product as an event object, with the product in a public field.
 */
package com.example.ecrbtb.mvp.group_list.event;

import com.example.ecrbtb.mvp.group_list.bean.GroupProduct;

/**
 * 拼团商品已加载，参数页更新
 */
public class GroupProductParameterEvent {

    public GroupProduct groupProduct;

    public GroupProductParameterEvent(GroupProduct groupProduct) {
        this.groupProduct = groupProduct;
    }
}

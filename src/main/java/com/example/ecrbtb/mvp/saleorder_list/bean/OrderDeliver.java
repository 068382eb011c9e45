/*
 * A shipped package; getItemType returns 0, so it takes the header layout in the package list,
 * ahead of its product rows.
 */
package com.example.ecrbtb.mvp.saleorder_list.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * 发货包裹
 */
public class OrderDeliver implements MultiItemEntity {

    public int Id;
    public String LogisticsCompany;
    public String LogisticsNumber;
    public String AddTime;
    public List<OrderProduct> childs;

    @Override
    public int getItemType() {
        return 0;
    }
}

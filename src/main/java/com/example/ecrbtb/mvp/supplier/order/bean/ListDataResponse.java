/*
 * Generic page of results: a count plus the items in data.
 */
package com.example.ecrbtb.mvp.supplier.order.bean;

import java.util.List;

/**
 * 分页列表
 */
public class ListDataResponse<T> {

    public int count;
    public List<T> data;
}

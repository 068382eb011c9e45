/*
 * Plain data holder for a customer type, with a numeric Id and a Name.
 */
package com.example.ecrbtb.mvp.supplier.store.bean;

/**
 * 客户类型
 */
public class StoreType {

    public int Id;
    public String Name;
}

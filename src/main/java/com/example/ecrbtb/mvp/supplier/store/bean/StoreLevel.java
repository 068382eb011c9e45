/*
 * Plain data holder for a customer level, with a numeric Id and a Name.
 */
package com.example.ecrbtb.mvp.supplier.store.bean;

/**
 * 客户等级
 */
public class StoreLevel {

    public int Id;
    public String Name;
}

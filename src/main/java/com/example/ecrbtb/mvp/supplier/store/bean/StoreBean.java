/*
 * Plain public fields for one customer-list row: id, shop and level names, account, time added,
 * address parts, phone and SN.
 */
package com.example.ecrbtb.mvp.supplier.store.bean;

/**
 * 客户列表的一行
 */
public class StoreBean {

    public int StoreId;
    public String ShopName;
    public String FKLevelName;
    public String UserName;
    public String AddTime;
    public String Province;
    public String City;
    public String Area;
    public String Address;
    public String Tel;
    public String SN;
}

/*
 * Plain holder for a store from the store login reply; storeLogin saves only its Id.
 */
package com.example.ecrbtb.mvp.login.bean;

/**
 * 门店（供应商的客户）
 */
public class Store {

    public int Id;
    public String ShopName;
    public String LevelName;
    public String UserName;
    public String AddTime;
    public String Province;
    public String City;
    public String Area;
    public String Address;
    public String Tel;
    public String SN;
    public int Status;
    public int IsInvoice;
    public int TypeId;
    public int LevelId;
}

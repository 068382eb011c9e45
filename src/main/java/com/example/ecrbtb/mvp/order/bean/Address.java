/*
 * One delivery address of the store: its id, the recipient's name and mobile number, and the
 * province, city, area and street parts.
 */
package com.example.ecrbtb.mvp.order.bean;

/**
 * 收货地址
 */
public class Address {

    public int Id;
    public String Name;
    public String Mobile;
    public String Province;
    public String City;
    public String Area;
    public String Address;
}

/*
 * Carrier name and tracking number of a shipment.
 */
package com.example.ecrbtb.mvp.order_retreat.bean;

/**
 * 物流信息
 */
public class Logistic {

    public String LogisticsCompany;
    public String LogisticsNumber;
}

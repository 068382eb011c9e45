/*
 * Full order detail held as plain fields. OrderInvoiceFragment receives it as a sticky event and
 * reads only the invoice fields.
 */
package com.example.ecrbtb.mvp.saleorder_list.bean;

import com.example.ecrbtb.mvp.quick_order.bean.OrderItem;

import java.util.List;

/**
 * 订单详情
 */
public class OrderInfo {

    public int Id;
    public String OddNumber;
    public int FKId;
    public int FKFlag;
    public int Proprietor;
    public int ProprietorId;
    public int UserId;
    public String UserName;
    public int OrderTypeId;
    public String OrderType;
    public String SourceName;
    public int IsAlone;
    public int Status;
    public int PayStatus;
    public int PayTypeId;
    public String PayName;
    /**
     * Money fields are plain doubles with no rounding applied here.
     */
    public double Payables;
    public double PaidMoney;
    public double CouponDiscount;
    public double OrderDiscount;
    public double Freight;
    public double Taxes;
    public String DiscountDesc;
    public String BuyRemark;
    public String Credentials;
    public String AddTime;
    public String PayTime;
    public int CancelStatus;
    public String CancelReason;
    public int IsDelivery;
    public String RealName;
    public String Mobile;
    public String Province;
    public String City;
    public String Area;
    public String Address;
    /**
     * 发票：类型（不开发票、普通发票、增值税专用发票）、抬头、内容、税号
     */
    public String InvoiceType;
    public String InvoiceTitle;
    public String InvoiceContent;
    /**
     * Shown on the invoice tab even when InvoiceType is empty, as long as this field itself is not
     * empty.
     */
    public String InvoiceTaxNumber;
    public List<OrderItem> items;
    /**
     * Price adjustment records for the order, each holding the amount before, the adjusted amount
     * and the cause.
     */
    public List<Adjust> adjusts;
}

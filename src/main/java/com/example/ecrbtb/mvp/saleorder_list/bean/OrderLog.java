/*
 * One order log entry: its content, operator and time added, all kept as text.
 */
package com.example.ecrbtb.mvp.saleorder_list.bean;

/**
 * 订单日志
 */
public class OrderLog {

    public String Content;
    public String Operator;
    public String AddTime;
}

/*
 * Totals for one cart line: amount, points, quantity and a deduction rate.
 */
package com.example.ecrbtb.mvp.shopping.bean;

/**
 * 进货车一行的小计：金额、积分、数量
 */
public class CartPrice {
    public double price;
    public int integral;
    public int num;
    public double deductrate;
}

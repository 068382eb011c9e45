/*
 * A gift line: the product and goods it belongs to, its name and its quantity.
 */
package com.example.ecrbtb.mvp.shopping.bean;

/**
 * 赠品
 */
public class Gift {

    public int ProductId;
    public int GoodsId;
    public String Name;
    public int Quantity;
}

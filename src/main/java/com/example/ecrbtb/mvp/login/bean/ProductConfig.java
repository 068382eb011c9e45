package com.example.ecrbtb.mvp.login.bean;

/**
 * 商品设置
 */
public class ProductConfig {

    /**
     * 是否允许购买
     */
    public boolean AllowBuy;

    /**
     * 是否开启缺货登记
     */
    public boolean IsScanty;
}

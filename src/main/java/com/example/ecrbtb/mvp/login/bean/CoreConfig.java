package com.example.ecrbtb.mvp.login.bean;

/**
 * 核心设置
 */
public class CoreConfig {

    /**
     * 门店下单后是否需要确认（待提交）
     */
    public boolean IsStoreAffirmOrder;
}

package com.example.ecrbtb.mvp.supplier.main.bean;

/**
 * 供应商初始化状态
 */
public class SupplierInitial {

    /**
     * 商品数量
     */
    public int pCount;
}

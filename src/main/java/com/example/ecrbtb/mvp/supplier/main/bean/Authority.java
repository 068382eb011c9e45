/*
 * Pairs a module name with an authority code for permission checks.
 */
package com.example.ecrbtb.mvp.supplier.main.bean;

/**
 * 供应商账号的操作权限：模块及其权限码
 */
public class Authority {

    public String ModuleName;
    public String AuthCode;
}

/*
 * Operating entity as read from the proprietor request: id, name and customised flag.
 */
package com.example.ecrbtb.mvp.home.bean;

/**
 * 运营主体
 */
public class Proprietor {

    public int Id;

    public String Name;

    /**
     * 是否定制版：定制版未登录时可按站点设置进入商城
     */
    public boolean IsCustomized;
}

/*
 * Generic envelope: a success flag, a message and the payload typed by T.
 */
package com.example.ecrbtb.mvp.category.bean;

/**
 * 接口统一返回格式
 */
public class SuccessResponse<T> {

    public boolean Success;

    public String Message;

    public T Content;
}

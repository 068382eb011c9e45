/*
 * Holds the server root, read once when the class loads, and two static flags that other code sets
 * while the app runs.
 */
package com.example.ecrbtb.config;

public class Constants {

    /**
     * 服务器地址，以 "/" 结尾；由系统属性 ecrbtb.baseUrl 设置，默认指向本机
     */
    public static final String BASE_URL = System.getProperty("ecrbtb.baseUrl", "http://127.0.0.1:8080/");

    /**
     * 是否定制版（由运营主体决定）
     */
    public static boolean IS_CUSTOMIZED = false;

    /**
     * 当前登录用户是否供应商
     */
    public static boolean IS_SUPPLIER_LOGIN = false;
}

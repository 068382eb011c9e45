/*
 * Site settings read from the site request: name and login requirement.
 */
package com.example.ecrbtb.mvp.login.bean;

/**
 * 站点设置
 */
public class WebSite {

    public String SiteName;

    /**
     * 访问商城是否需要登录
     */
    public boolean IsVisitMallNeedLogin;
}

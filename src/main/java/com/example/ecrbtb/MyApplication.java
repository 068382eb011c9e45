/*
 * Application class that stores itself as a static singleton so that code with no Context, such as
 * BaseBiz, can reach app-wide state. On start it initialises Universal Image Loader with default
 * settings and restores which role last logged in, so the role flag is correct even when the app
 * starts offline. The rest is shared state held in memory only: configuration, site data, order
 * counts, store types and levels, coupons, and flags for which home tabs need refreshing. Screens
 * set and read this state; none of it is saved, so it is gone when the process restarts.
 */
package com.example.ecrbtb;

import android.app.Application;
import android.util.SparseBooleanArray;

import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.mvp.login.bean.CoreConfig;
import com.example.ecrbtb.mvp.login.bean.ProductConfig;
import com.example.ecrbtb.mvp.login.bean.WebSite;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.mvp.merchant.bean.OrderCount;
import com.example.ecrbtb.mvp.shopping.bean.Coupon;
import com.example.ecrbtb.mvp.supplier.store.bean.StoreLevel;
import com.example.ecrbtb.mvp.supplier.store.bean.StoreType;
import com.example.ecrbtb.utils.NetStateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MyApplication extends Application {

    /**
     * Null until onCreate runs; getInstance returns this field.
     */
    private static MyApplication instance;

    private CoreConfig mCoreConfig;
    private ProductConfig mProductConfig;
    private WebSite mWebSite;
    private OrderCount mTradeOrderCount;
    /**
     * Both lists start empty, so their getters return an empty list until a setter replaces them.
     */
    private List<StoreType> mStoreTypes = new ArrayList<>();
    private List<StoreLevel> mStoreLevels = new ArrayList<>();
    /**
     * Unlike the store lists, this is null until setCouponsList is called.
     */
    private List<Coupon> mCouponsList;
    /**
     * 首页各页签是否需要刷新
     */
    private final SparseBooleanArray mUpdateTabArray = new SparseBooleanArray();

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so code called later in onCreate can already use getInstance.
        instance = this;
        // The image loader has to be initialised before any image is displayed through it.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // 恢复上次登录的角色，离线启动时直接使用
        Constants.IS_SUPPLIER_LOGIN = UserBiz.getInstance(this).isSupplierLogin();
    }

    public boolean isNetWork() {
        return NetStateUtils.isNetworkConnected(this);
    }

    public CoreConfig getCoreConfig() {
        return mCoreConfig;
    }

    public void setCoreConfig(CoreConfig coreConfig) {
        this.mCoreConfig = coreConfig;
    }

    public ProductConfig getProductConfig() {
        return mProductConfig;
    }

    public void setProductConfig(ProductConfig productConfig) {
        this.mProductConfig = productConfig;
    }

    /**
     * 各状态的采购订单数
     */
    public void setTradeOrderCount(OrderCount orderCount) {
        this.mTradeOrderCount = orderCount;
    }

    public boolean getUpdateTabArray(int tab) {
        // Tabs that were never set read as false, meaning no refresh is needed.
        return mUpdateTabArray.get(tab);
    }

    public void setUpdateTabArray(int tab, boolean update) {
        mUpdateTabArray.put(tab, update);
    }

    public WebSite getWebSite() {
        return mWebSite;
    }

    public void setWebSite(WebSite webSite) {
        this.mWebSite = webSite;
    }

    /**
     * 进货车中卖家可领取的优惠券
     */
    public void setCouponsList(List<Coupon> couponsList) {
        this.mCouponsList = couponsList;
    }

    public List<StoreType> getStoreTypes() {
        return mStoreTypes;
    }

    public void setStoreTypes(List<StoreType> storeTypes) {
        // Stores the caller's list as it is, without copying, so later changes to that list show
        // up here.
        this.mStoreTypes = storeTypes;
    }

    public List<StoreLevel> getStoreLevels() {
        return mStoreLevels;
    }

    public void setStoreLevels(List<StoreLevel> storeLevels) {
        this.mStoreLevels = storeLevels;
    }
}

/*
 * Holds the start-up decisions for the welcome and guide screens, mostly backed by the private
 * app_settings preferences file. It tracks whether push was turned off, which update version the
 * user chose to ignore, the cached operator as JSON, and the version code at which the guide was
 * last seen. Reading or saving the operator also sets the global Constants.IS_CUSTOMIZED flag.
 * Site data comes from the application singleton, and the token and logout go through UserBiz.
 */
package com.example.ecrbtb.mvp.welcome.presenter;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.mvp.home.bean.Proprietor;
import com.example.ecrbtb.mvp.login.bean.WebSite;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.google.gson.Gson;

public class WelcomePresenter implements BasePresenter {

    private static final String KEY_JPUSH_STOP = "JpushIsStop";
    private static final String KEY_IGNORED_VERSION = "IgnoredVersion";
    private static final String KEY_PROPRIETOR = "Proprietor";
    private static final String KEY_GUIDE_VERSION = "GuideVersion";

    private Context mContext;
    private UserBiz mUserBiz;
    private SharedPreferences mPreferences;

    public WelcomePresenter(Context context) {
        this.mContext = context;
        this.mUserBiz = UserBiz.getInstance(context);
        // All keys below live in this one file, and MODE_PRIVATE limits it to this app.
        this.mPreferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /**
     * 设置中是否关闭了消息推送
     */
    public boolean getJpushIsStop() {
        return mPreferences.getBoolean(KEY_JPUSH_STOP, false);
    }

    public WebSite getWebSite() {
        return MyApplication.getInstance().getWebSite();
    }

    public String getIgnoredVersion() {
        // Returns an empty string until a version has been ignored.
        return mPreferences.getString(KEY_IGNORED_VERSION, "");
    }

    public void setIgnoredVersion(String versionName) {
        // apply writes to disk asynchronously, but the in-memory preferences update at once, so a
        // read right after this already sees the new value.
        mPreferences.edit().putString(KEY_IGNORED_VERSION, versionName).apply();
    }

    /**
     * 缓存的运营主体，没有时为null；同时恢复定制版标记
     */
    public Proprietor getProprietor() {
        // With no cached entry the string is null, and Gson's fromJson returns null for null
        // input, so this yields null instead of throwing.
        Proprietor proprietor = new Gson().fromJson(mPreferences.getString(KEY_PROPRIETOR, null), Proprietor.class);
        if (proprietor != null) {
            // The global flag is set as a side effect of reading, so one call gives callers both
            // the operator and the flag.
            Constants.IS_CUSTOMIZED = proprietor.IsCustomized;
        }
        return proprietor;
    }

    public void updateCustomizedFlag(Proprietor proprietor) {
        // A null proprietor leaves both the cached entry and the flag unchanged.
        if (proprietor != null) {
            mPreferences.edit().putString(KEY_PROPRIETOR, new Gson().toJson(proprietor)).apply();
            Constants.IS_CUSTOMIZED = proprietor.IsCustomized;
        }
    }

    /**
     * 当前版本还没有看过引导页时为true
     */
    public boolean checkIsGuide() {
        // The stored value defaults to 0 when it was never set. Example: stored 0 and installed
        // version 12 gives true; once setGuideShown stores 12, it gives false until the version
        // code changes. If the version code cannot be read, both sides are 0, so the guide counts
        // as already seen.
        return mPreferences.getLong(KEY_GUIDE_VERSION, 0) != getVersionCode();
    }

    /**
     * 记录当前版本已看过引导页
     */
    public void setGuideShown() {
        mPreferences.edit().putLong(KEY_GUIDE_VERSION, getVersionCode()).apply();
    }

    private long getVersionCode() {
        try {
            // Any failure in the package lookup falls back to 0.
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    public String getToken() {
        return mUserBiz.getToken();
    }

    public void exitLogin() {
        mUserBiz.exitLogin();
    }
}

/*
 * Runs background fetches of start-up configuration, one per intent action. Each static starter
 * sends an intent carrying its action to this IntentService, and onHandleIntent issues the
 * matching request on UserBiz or SupplierMainBiz. The operator and supplier-initial results become
 * success or failure events. The site and product settings are stored on the application singleton
 * and also posted. Core settings are only stored, and the cart count is only saved. Every event
 * goes through post, which delivers it via EventBus on the main thread; UserLoginService reuses
 * that same helper.
 */
package com.example.ecrbtb.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.example.ecrbtb.MyApplication;
import com.example.ecrbtb.event.InitProprietorSuccessEvent;
import com.example.ecrbtb.event.SupplierInitialSuccessEvent;
import com.example.ecrbtb.listener.MyResponseListener;
import com.example.ecrbtb.mvp.home.bean.Proprietor;
import com.example.ecrbtb.mvp.login.bean.CoreConfig;
import com.example.ecrbtb.mvp.login.bean.ProductConfig;
import com.example.ecrbtb.mvp.login.bean.WebSite;
import com.example.ecrbtb.mvp.login.biz.UserBiz;
import com.example.ecrbtb.mvp.supplier.main.bean.SupplierInitial;
import com.example.ecrbtb.mvp.supplier.main.biz.SupplierMainBiz;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 获取运营主体、站点设置、核心设置、商品设置、供应商初始化状态和进货车数量：核心设置和进货车数量存下，其余在主线程通过EventBus发出
 */
public class GetCoreConfigService extends IntentService {

    /**
     * The action string is the only dispatch key, so an intent with any other action, or with
     * none, does nothing.
     */
    private static final String ACTION_GET_PROPRIETOR = "com.example.ecrbtb.action.GET_PROPRIETOR";
    private static final String ACTION_GET_WEBSITE = "com.example.ecrbtb.action.GET_WEBSITE";
    private static final String ACTION_GET_CORE_CONFIG = "com.example.ecrbtb.action.GET_CORE_CONFIG";
    private static final String ACTION_GET_SUPPLIER_INITIAL = "com.example.ecrbtb.action.GET_SUPPLIER_INITIAL";
    private static final String ACTION_GET_CART_COUNT = "com.example.ecrbtb.action.GET_CART_COUNT";

    public GetCoreConfigService() {
        super("GetCoreConfigService");
    }

    public static void startActionGetProprietor(Context context) {
        startAction(context, ACTION_GET_PROPRIETOR);
    }

    public static void startActionGetWebSite(Context context) {
        startAction(context, ACTION_GET_WEBSITE);
    }

    public static void startActionGetCoreConfig(Context context) {
        startAction(context, ACTION_GET_CORE_CONFIG);
    }

    public static void startActionGetSupplierInitial(Context context) {
        startAction(context, ACTION_GET_SUPPLIER_INITIAL);
    }

    public static void startActionGetCartCount(Context context) {
        startAction(context, ACTION_GET_CART_COUNT);
    }

    /**
     * Every starter shares this path: an explicit intent to this class with the given action.
     * IntentService queues these intents and handles them one at a time on its worker thread.
     */
    private static void startAction(Context context, String action) {
        Intent intent = new Intent(context, GetCoreConfigService.class);
        intent.setAction(action);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // A null intent gives a null action, and equals on each constant then returns false, so no
        // request is made.
        String action = intent == null ? null : intent.getAction();
        final UserBiz userBiz = UserBiz.getInstance(this);
        if (ACTION_GET_PROPRIETOR.equals(action)) {
            userBiz.requestProprietor(new MyResponseListener<Proprietor>() {
                @Override
                public void onResponse(Proprietor proprietor) {
                    // On success the event carries the operator; on failure it carries null.
                    // Subscribers must therefore check the flag before using the payload.
                    post(new InitProprietorSuccessEvent(true, proprietor));
                }

                @Override
                public void onError(String error) {
                    post(new InitProprietorSuccessEvent(false, null));
                }
            });
        } else if (ACTION_GET_WEBSITE.equals(action)) {
            userBiz.requestWebSite(new MyResponseListener<WebSite>() {
                @Override
                public void onResponse(WebSite webSite) {
                    // The site is stored before it is posted, so a subscriber reacting to the
                    // event can already read it from MyApplication. On error nothing is stored or
                    // posted.
                    MyApplication.getInstance().setWebSite(webSite);
                    post(webSite);
                }

                @Override
                public void onError(String error) {
                }
            });
        } else if (ACTION_GET_CORE_CONFIG.equals(action)) {
            // Both requests are issued under this one action. Core settings are stored only and
            // never posted.
            userBiz.requestCoreConfig(new MyResponseListener<CoreConfig>() {
                @Override
                public void onResponse(CoreConfig coreConfig) {
                    MyApplication.getInstance().setCoreConfig(coreConfig);
                }

                @Override
                public void onError(String error) {
                }
            });
            userBiz.requestProductConfig(new MyResponseListener<ProductConfig>() {
                @Override
                public void onResponse(ProductConfig productConfig) {
                    // As with the site, the settings are stored first and the ProductConfig object
                    // itself is the event.
                    MyApplication.getInstance().setProductConfig(productConfig);
                    post(productConfig);
                }

                @Override
                public void onError(String error) {
                    // On failure an empty ProductConfig is still posted, so subscribers waiting
                    // for a ProductConfig event receive one either way.
                    post(new ProductConfig());
                }
            });
        } else if (ACTION_GET_SUPPLIER_INITIAL.equals(action)) {
            // This goes through SupplierMainBiz rather than UserBiz, and the result is wrapped the
            // same way as the operator result.
            SupplierMainBiz.getInstance(this).requestSupplierInitial(new MyResponseListener<SupplierInitial>() {
                @Override
                public void onResponse(SupplierInitial supplierInitial) {
                    post(new SupplierInitialSuccessEvent(true, supplierInitial));
                }

                @Override
                public void onError(String error) {
                    post(new SupplierInitialSuccessEvent(false, null));
                }
            });
        } else if (ACTION_GET_CART_COUNT.equals(action)) {
            userBiz.requestCartCount(new MyResponseListener<Integer>() {
                @Override
                public void onResponse(Integer count) {
                    // The count is only persisted: no event is posted, and errors are ignored.
                    userBiz.saveShoppingCartNum(count);
                }

                @Override
                public void onError(String error) {
                }
            });
        }
    }

    /**
     * Package-private so that the other services in this package can post through it. Scheduling
     * on a main-thread worker makes EventBus deliver from the main thread, whatever thread the
     * callback ran on. Each call creates a new worker.
     */
    static void post(final Object event) {
        AndroidSchedulers.mainThread().createWorker().schedule(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        });
    }
}

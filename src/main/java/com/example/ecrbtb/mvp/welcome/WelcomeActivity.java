/*
 * Runs the splash-screen startup sequence. It optionally checks for an app update, makes sure a
 * proprietor record exists, then chooses between the guide, login, store main, supplier main or
 * supplier initial screen. Each step is a message code handled by timerHandler. A step that waits
 * on a background service posts its next code delayed by DELAY_TIME, and the matching EventBus
 * callback removes that pending message and continues at once, so each stage advances on whichever
 * comes first. Each launch method starts its target screen and finishes this one.
 */
package com.example.ecrbtb.mvp.welcome;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;

import cn.jpush.android.api.JPushInterface;

import com.example.ecrbtb.BaseActivity;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;
import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.event.InitProprietorSuccessEvent;
import com.example.ecrbtb.event.LoginSuccessEvent;
import com.example.ecrbtb.event.SupplierInitialSuccessEvent;
import com.example.ecrbtb.mvp.home.MainActivity;
import com.example.ecrbtb.mvp.home.bean.Proprietor;
import com.example.ecrbtb.mvp.login.LoginActivity;
import com.example.ecrbtb.mvp.login.bean.WebSite;
import com.example.ecrbtb.mvp.supplier.main.SupplierInitialActivity;
import com.example.ecrbtb.mvp.supplier.main.SupplierMainActivity;
import com.example.ecrbtb.mvp.welcome.presenter.WelcomePresenter;
import com.example.ecrbtb.service.GetCoreConfigService;
import com.example.ecrbtb.service.UpdateService;
import com.example.ecrbtb.service.UserLoginService;
import com.example.ecrbtb.utils.NetStateUtils;
import com.example.ecrbtb.widget.loadingview.LoadingView;
import com.flyco.animation.ZoomEnter.ZoomInEnter;
import com.flyco.animation.ZoomExit.ZoomInExit;
import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.pgyersdk.javabean.AppBean;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.Subscribe;

public class WelcomeActivity extends BaseActivity {

    /**
     * Timeout in milliseconds for every fallback message: 15000 ms, so any service that has not
     * answered after 15 seconds is passed over and the flow continues with whatever data is
     * already stored.
     */
    private static final long DELAY_TIME = 15000;
    /**
     * Key written into the saved-state bundle with the value false; nothing in this class reads it
     * back.
     */
    private static final String SAVE_START_STATE = "state";

    /**
     * Message codes dispatched by timerHandler, one per step. They must stay distinct, because
     * removeMessages and hasMessages select pending messages by this code and use it to tell which
     * stage is still waiting.
     */
    private static final int MESSAGE_GETROPRIETOR = 1;
    private static final int MESSAGE_CHECKGUIDE = 2;
    private static final int MESSAGE_CHECKLOGIN = 3;
    private static final int MESSAGE_CHECKWEBSITE = 4;
    private static final int MESSAGE_STARTLOGIN = 5;
    private static final int MESSAGE_CHECKROLE = 6;
    private static final int MESSAGE_STARTSTOREMAIN = 7;
    private static final int MESSAGE_STARTSUPPLIERMAIN = 8;
    private static final int MESSAGE_STARTSUPPLIERINITIAL = 9;

    @InjectView(R.id.tv_support)
    TextView mTvSupport;
    @InjectView(R.id.progress_load)
    LoadingView mLoadProgress;
    @InjectView(R.id.tv_progress)
    TextView mTvProgress;
    @InjectView(R.id.linear_load)
    LinearLayout mLinearLoad;

    private WelcomePresenter mPresenter;
    private Handler timerHandler;

    /**
     * Reads mPresenter on its first line, so the presenter created in initPresenter must already
     * exist when this runs; it ends by starting the whole chain through checkVersionUpdate.
     */
    @Override
    protected void initView(ViewDataBinding bind) {
        //根据设置停止或恢复极光推送
        if (mPresenter.getJpushIsStop())
            JPushInterface.stopPush(getApplicationContext());
        else {
            if (!JPushInterface.isPushStopped(getApplicationContext()))
                JPushInterface.resumePush(getApplicationContext());
        }
        // Built on the thread that runs initView, so every step runs on that thread's looper and
        // can update views directly; steps call each other by posting codes rather than by direct
        // calls where a delay or cancellation is needed.
        timerHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case MESSAGE_GETROPRIETOR:
                        checkProprietor();
                        break;
                    case MESSAGE_CHECKGUIDE:
                        checkGuide();
                        break;
                    case MESSAGE_CHECKLOGIN:
                        checkLogin();
                        break;
                    case MESSAGE_CHECKWEBSITE:
                        // The website is read from the presenter when the fallback fires, so this
                        // uses whatever is stored at that moment, possibly null, which
                        // checkWebSite treats as no login required.
                        checkWebSite(mPresenter.getWebSite());
                        break;
                    case MESSAGE_STARTLOGIN:
                        startLoginActivity();
                        break;
                    case MESSAGE_CHECKROLE:
                        checkRole();
                        break;
                    case MESSAGE_STARTSTOREMAIN:
                        startStoreMainActivity();
                        break;
                    case MESSAGE_STARTSUPPLIERMAIN:
                        startSupplierMainActivity();
                        break;
                    case MESSAGE_STARTSUPPLIERINITIAL:
                        startSupplierInitialActivity();
                        break;
                }
                // Returning true marks every message, including unknown codes, as handled by this
                // callback.
                return true;
            }
        });
        // The paint colour is set before the animation starts so the first frame is drawn in that
        // colour.
        mLoadProgress.setPaintColor(getResources().getColor(R.color.text_black));
        mLoadProgress.startAnimator();
        checkVersionUpdate();
    }

    @Override
    protected void initInstanceState(Bundle savedInstanceState) {
        super.initInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores false under SAVE_START_STATE whenever the system saves this activity's state.
        outState.putBoolean(SAVE_START_STATE, false);
    }

    @Override
    protected BasePresenter initPresenter() {
        // Keeps a typed reference for this class's own calls while the base class receives it as a
        // BasePresenter.
        mPresenter = new WelcomePresenter(mContext);
        return mPresenter;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_welcome;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_container;
    }

    //启动首次引导页
    private void startGuideActivity() {
        // Each start method sets the progress text, starts its target with the transition
        // animation and finishes this activity, so back never returns to the splash screen.
        mTvProgress.setText("已加载100%");
        startActivityWithAnimation(new Intent(this, GuideActivity.class));
        finishActivityWithAnimaion();
    }

    //启动登录界面
    private void startLoginActivity() {
        mTvProgress.setText("已加载100%");
        startActivityWithAnimation(new Intent(this, LoginActivity.class));
        finishActivityWithAnimaion();
    }

    //启动门店系统的界面
    private void startStoreMainActivity() {
        mTvProgress.setText("已加载100%");
        // This text replaces the previous one immediately, so only the starting message stays
        // visible.
        mTvProgress.setText("启动中……");
        startActivityWithAnimation(new Intent(this, MainActivity.class));
        finishActivityWithAnimaion();
    }

    //启动供应商首页
    private void startSupplierMainActivity() {
        mTvProgress.setText("已加载100%");
        mTvProgress.setText("启动中……");
        startActivityWithAnimation(new Intent(this, SupplierMainActivity.class));
        finishActivityWithAnimaion();
    }

    //启动供应商初始化界面
    private void startSupplierInitialActivity() {
        mTvProgress.setText("已加载100%");
        mTvProgress.setText("启动中……");
        // Passes InitFlag 0 as an extra to the supplier initial screen.
        Intent initItent = new Intent(mContext, SupplierInitialActivity.class);
        initItent.putExtra("InitFlag", 0);
        startActivityWithAnimation(initItent);
        finishActivityWithAnimaion();
    }

    //检查版本更新
    private void checkVersionUpdate() {
        // Without a network the update check is skipped and the proprietor step is posted at once.
        if (NetStateUtils.isNetworkConnected(mContext)) {
            mTvProgress.setText("正在检查版本……");
            PgyUpdateManager.register(WelcomeActivity.this,
                    new UpdateManagerListener() {

                        @Override
                        public void onNoUpdateAvailable() {
                            // Removing first cancels the 15-second fallback, so the proprietor
                            // check is posted once instead of twice.
                            timerHandler.removeMessages(MESSAGE_GETROPRIETOR);
                            timerHandler.sendEmptyMessage(MESSAGE_GETROPRIETOR);
                        }

                        @Override
                        public void onUpdateAvailable(final String result) {
                            // 将新版本信息封装到AppBean中
                            final AppBean appBean = getAppBeanFromString(result);
                            // The dialog only appears when the offered version differs from the
                            // stored ignored one; TextUtils.equals handles null, so a never-set
                            // ignored version does not match a real version name.
                            if (!TextUtils.equals(mPresenter.getIgnoredVersion(), appBean.getVersionName())) {
                                final MaterialDialog dialog = new MaterialDialog(mContext);
                                // The release note is cut at 60 characters: a 75-character note
                                // shows its first 60 plus "...", while a note of 60 or fewer shows
                                // whole, and an empty note adds nothing.
                                dialog.btnNum(2).title("版本更新")
                                        .content("发现新版本V" + appBean.getVersionName() + "，你要更新到最新版本吗?"
                                                + (TextUtils.isEmpty(appBean.getReleaseNote()) ? "" : "\n更新内容："
                                                + (appBean.getReleaseNote().length() > 60 ? appBean.getReleaseNote().substring(0, 60) + "..." : appBean.getReleaseNote())))
                                        .btnText("忽略更新", "立即更新")
                                        .showAnim(new ZoomInEnter())
                                        .dismissAnim(new ZoomInExit())
                                        .setCanceledOnTouchOutside(false);
                                dialog.setOnBtnClickL(new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        dialog.dismiss();
                                        // Ignore button: stores this version name so the dialog is
                                        // not shown for it again, then resumes startup.
                                        mPresenter.setIgnoredVersion(appBean.getVersionName());
                                        timerHandler.sendEmptyMessage(MESSAGE_GETROPRIETOR);
                                    }
                                }, new OnBtnClickL() {
                                    @Override
                                    public void onBtnClick() {
                                        dialog.dismiss();
                                        // Update button: hands the download URL and the raw update
                                        // result to UpdateService, then resumes startup without
                                        // waiting for the download.
                                        UpdateService.startDownloadUpdateService(mContext, appBean.getDownloadURL(), result);
                                        timerHandler.sendEmptyMessage(MESSAGE_GETROPRIETOR);
                                    }
                                });
                                // The fallback is cancelled while the dialog waits for the user.
                                timerHandler.removeMessages(MESSAGE_GETROPRIETOR);
                                dialog.show();
                            }
                        }
                    });
            // Fallback for when the update check never reports back: after 15000 ms the flow moves
            // on to the proprietor check anyway. It also covers the case where an update is found
            // but the dialog is skipped because that version was ignored, since no message is sent
            // on that path. An answer, or a shown dialog, cancels it.
            timerHandler.sendEmptyMessageDelayed(MESSAGE_GETROPRIETOR, DELAY_TIME);
        } else {
            timerHandler.sendEmptyMessage(MESSAGE_GETROPRIETOR);
        }
    }

    //检查运营主体
    private void checkProprietor() {
        // Example: a stored proprietor, or no network, posts the guide check at once; otherwise a
        // fetch starts and the guide check waits up to 15 seconds for InitProprietorSuccessEvent.
        mTvProgress.setText("已加载30%");
        Proprietor proprietor = mPresenter.getProprietor();
        if (proprietor != null || !NetStateUtils.isNetworkConnected(mContext)) {
            timerHandler.sendEmptyMessage(MESSAGE_CHECKGUIDE);
        } else {
            mTvProgress.setText("初始化运营主体……");
            GetCoreConfigService.startActionGetProprietor(mContext);
            // This pending MESSAGE_CHECKGUIDE also works as the waiting marker that the proprietor
            // event handler tests with hasMessages.
            timerHandler.sendEmptyMessageDelayed(MESSAGE_CHECKGUIDE, DELAY_TIME);
        }
    }

    //检查是否需要快速引导
    private void checkGuide() {
        // A guide run ends here by launching GuideActivity; otherwise login is checked directly
        // without posting a message.
        if (mPresenter.checkIsGuide()) {
            startGuideActivity();
        } else {
            //该版本启动过应用，检查登录信息情况
            checkLogin();
        }
    }

    //检查登录信息情况
    private void checkLogin() {
        mTvProgress.setText("已加载60%");
        // Three branches: a saved token leads to auto-login when online or straight to the role
        // check when offline; no token in a customized build fetches the website settings;
        // otherwise the login screen opens.
        if (!TextUtils.isEmpty(mPresenter.getToken())) {
            if (NetStateUtils.isNetworkConnected(mContext)) {
                mTvProgress.setText("自动登录……");
                UserLoginService.startActionUserLogin(mContext, false);
                // The role check waits up to 15 seconds for LoginSuccessEvent, whose handler only
                // acts while this message is still pending.
                timerHandler.sendEmptyMessageDelayed(MESSAGE_CHECKROLE, DELAY_TIME);
            } else {
                timerHandler.sendEmptyMessage(MESSAGE_CHECKROLE);
            }
        } else if (Constants.IS_CUSTOMIZED) {
            GetCoreConfigService.startActionGetWebSite(mContext);
            timerHandler.sendEmptyMessageDelayed(MESSAGE_CHECKWEBSITE, DELAY_TIME);
        } else {
            timerHandler.sendEmptyMessage(MESSAGE_STARTLOGIN);
        }
    }

    //检查电子商城权限
    private void checkWebSite(WebSite webSite) {
        // Only a website that demands login sends the user to log in; a null website, or one not
        // requiring login, opens the store main screen.
        if (webSite != null && webSite.IsVisitMallNeedLogin) {
            timerHandler.sendEmptyMessage(MESSAGE_STARTLOGIN);
        } else {
            timerHandler.sendEmptyMessage(MESSAGE_STARTSTOREMAIN);
        }
    }

    //检查用户权限
    private void checkRole() {
        mTvProgress.setText("已加载90%");
        // For a supplier, the initial data is fetched and the supplier main screen opens after 15
        // seconds if SupplierInitialSuccessEvent has not arrived.
        if (Constants.IS_SUPPLIER_LOGIN) {
            //当前登录用户是供应商
            GetCoreConfigService.startActionGetSupplierInitial(mContext);
            timerHandler.sendEmptyMessageDelayed(MESSAGE_STARTSUPPLIERMAIN, DELAY_TIME);
        } else {
            //当前登录用户是门店，启动门店首页
            timerHandler.sendEmptyMessage(MESSAGE_STARTSTOREMAIN);
        }
    }

    //获取运营主体回调
    @Subscribe
    public void onReceiveMessage(@NonNull InitProprietorSuccessEvent event) {
        // Guards against events arriving after this screen has already moved on, or after the
        // fallback has already run the guide check. Without it, a late callback could launch a
        // second target screen.
        if (!isFinishing() && timerHandler.hasMessages(MESSAGE_CHECKGUIDE)) {
            // Cancelling the fallback here keeps checkGuide from running a second time when the
            // timer would have fired.
            timerHandler.removeMessages(MESSAGE_CHECKGUIDE);
            if (event.isSuccess) {
                // The proprietor only updates the customized flag on success; the guide check runs
                // either way, so a failed fetch does not stall startup.
                mPresenter.updateCustomizedFlag(event.proprietor);
            }
            checkGuide();
        }
    }

    //获取商城权限回调
    @Subscribe
    public void onReceiveMessage(@NonNull WebSite webSite) {
        // Unlike the proprietor and login handlers, this one only checks isFinishing, so it
        // proceeds for any WebSite event received while the activity is still active.
        if (!isFinishing()) {
            timerHandler.removeMessages(MESSAGE_CHECKWEBSITE);
            checkWebSite(webSite);
        }
    }

    //登录回调
    @Subscribe
    public void onReceiveMessage(@NonNull LoginSuccessEvent event) {
        if (!isFinishing() && timerHandler.hasMessages(MESSAGE_CHECKROLE)) {
            timerHandler.removeMessages(MESSAGE_CHECKROLE);
            // A failed login with a stored token clears the login through the presenter and loads
            // the logout page in a new WebView.
            if (!event.isSuccess && !TextUtils.isEmpty(mPresenter.getToken())) {
                mPresenter.exitLogin();
                WebView webView = new WebView(mContext);
                webView.loadUrl(Constants.BASE_URL + "Join/Loginout.aspx");
            }
            if (!event.isSuccess) {
                // Customized builds fall back to the website rule, fetching it with a 15-second
                // fallback when none is stored; other builds show a message and open login.
                if (Constants.IS_CUSTOMIZED) {
                    WebSite webSite = mPresenter.getWebSite();
                    if (webSite == null) {
                        GetCoreConfigService.startActionGetWebSite(mContext);
                        timerHandler.sendEmptyMessageDelayed(MESSAGE_CHECKWEBSITE, DELAY_TIME);
                    } else {
                        checkWebSite(webSite);
                    }
                } else {
                    showToast("登录已失效，请重新登录");
                    startLoginActivity();
                }
            } else {
                // Success goes to the role check directly, skipping the posted message so the next
                // step starts without delay.
                checkRole();
            }
        }
    }

    //初始化首页回调
    @Subscribe
    public void onReceiveMessage(@NonNull SupplierInitialSuccessEvent event) {
        if (!isFinishing()) {
            timerHandler.removeMessages(MESSAGE_STARTSUPPLIERMAIN);
            // Example: pCount 0 on a successful event opens the initial screen; pCount 5, a failed
            // event or missing data opens supplier main.
            if (event != null && event.isSuccess && event.supplierInitial != null && event.supplierInitial.pCount == 0) {
                //产品数量为0时进入初始化界面，否则直接进入首页
                timerHandler.sendEmptyMessage(MESSAGE_STARTSUPPLIERINITIAL);
            } else {
                timerHandler.sendEmptyMessage(MESSAGE_STARTSUPPLIERMAIN);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //打开应用时屏蔽后退键
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // timerHandler is only assigned in initView, hence the null check; clearing every code
        // keeps pending fallbacks from launching a screen after this activity is destroyed.
        if (timerHandler != null) {
            timerHandler.removeMessages(MESSAGE_GETROPRIETOR);
            timerHandler.removeMessages(MESSAGE_CHECKGUIDE);
            timerHandler.removeMessages(MESSAGE_CHECKLOGIN);
            timerHandler.removeMessages(MESSAGE_CHECKWEBSITE);
            timerHandler.removeMessages(MESSAGE_STARTLOGIN);
            timerHandler.removeMessages(MESSAGE_CHECKROLE);
            timerHandler.removeMessages(MESSAGE_STARTSTOREMAIN);
            timerHandler.removeMessages(MESSAGE_STARTSUPPLIERMAIN);
            timerHandler.removeMessages(MESSAGE_STARTSUPPLIERINITIAL);
        }
        // Replaces the exit transition with the bottom_exit animation as the activity goes away.
        overridePendingTransition(R.anim.bottom_exit, 0);
    }

}

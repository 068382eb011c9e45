/*
 * Shows one purchase order and lets the user change the recipient, commit the order, pay, and
 * upload a payment voucher. initIntent reads the order number, initView builds the toolbar,
 * product list and tabbed pager, and initData asks OrderDetailPresenter for the detail. The
 * presenter answers through the IOrderDetailView callbacks, which fill the views, start a payment
 * countdown and post the order sticky on EventBus. State kept across calls (mOrderInfo, mAddress,
 * mPayType, credentials) supplies the ids and values for later presenter calls, with 0 sent for
 * anything not yet known. Incoming events (PayType, order updates, voucher requests) arrive
 * through the @Subscribe methods. onDestroy stops the countdown and removes the sticky order.
 */
package com.example.ecrbtb.mvp.buyorder_list;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.PermissionsActivity;
import com.example.ecrbtb.R;
import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.event.OrderUpdateSuccessEvent;
import com.example.ecrbtb.event.UploadVoucherEvent;
import com.example.ecrbtb.event.UploadVoucherSuccessEvent;
import com.example.ecrbtb.listener.PermissionsResultListener;
import com.example.ecrbtb.mvp.buyorder_list.adapter.OrderPagerAdapter;
import com.example.ecrbtb.mvp.buyorder_list.presenter.OrderDetailPresenter;
import com.example.ecrbtb.mvp.buyorder_list.view.IOrderDetailView;
import com.example.ecrbtb.mvp.buyorder_list.widget.AddressSelectDialog;
import com.example.ecrbtb.mvp.merchant.MerchantWebActivity;
import com.example.ecrbtb.mvp.order.bean.Address;
import com.example.ecrbtb.mvp.order.bean.PayType;
import com.example.ecrbtb.mvp.quick_order.bean.OrderItem;
import com.example.ecrbtb.mvp.saleorder_list.adapter.IOrderItemListener;
import com.example.ecrbtb.mvp.saleorder_list.adapter.OrderItemAdapter;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderInfo;
import com.example.ecrbtb.utils.DateUtils;
import com.example.ecrbtb.utils.GlideLoader;
import com.example.ecrbtb.utils.MoneyUtil;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.widget.CountDownView;
import com.example.ecrbtb.widget.CustomConfirmDialog;
import com.example.ecrbtb.widget.CustomViewPager;
import com.example.ecrbtb.widget.RecycleViewDivider;
import com.nordenia.tint.SystemBarTintManager;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:采购订单详情
 */
public class BuyOrderDetailActivity extends PermissionsActivity implements IOrderDetailView {

    /**
     * Set in initPresenter and used by almost every action, so it must exist before initData calls
     * requestDetailData.
     */
    private OrderDetailPresenter mPresenter;

    /**
     * Null until a detail load succeeds; every handler that sends its Id falls back to 0 while it
     * is null.
     */
    private OrderInfo mOrderInfo;
    /**
     * Starts empty, may be filled from the intent, and after each load is replaced by the server's
     * OddNumber, so later refreshes use that value.
     */
    private String mOrderNum = "";

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.layout_order_status)
    LinearLayout mLayoutOrderStatus;
    @InjectView(R.id.tv_status)
    TextView mTvOrderStatus;
    @InjectView(R.id.tv_payables)
    TextView mTvOrderPayables;
    @InjectView(R.id.tv_payendtime)
    TextView mTvOrderPayEndTime;
    @InjectView(R.id.tv_cancelreason)
    TextView mTvCancelReason;
    @InjectView(R.id.btn_edit_recipient)
    ImageButton mBtnEditRecipient;
    @InjectView(R.id.tv_selfExtraction)
    TextView mTvSelfExtraction;
    @InjectView(R.id.layout_address)
    LinearLayout mLayoutAddressee;
    @InjectView(R.id.tv_recipient)
    TextView mTvRecipient;
    @InjectView(R.id.tv_phone)
    TextView mTvPhone;
    @InjectView(R.id.tv_addressee)
    TextView mTvAddressee;

    @InjectView(R.id.recycler_product)
    RecyclerView mRvProduct;
    /**
     * Created with an empty list in initView; orderDetailSuccess swaps in the order's items.
     */
    private OrderItemAdapter itemAdapter;

    @InjectView(R.id.order_layout)
    LinearLayout mLayoutOrder;
    @InjectView(R.id.order_tab)
    TabLayout mTabOrder;
    @InjectView(R.id.order_viewpager)
    CustomViewPager mViewPagerOrder;
    /**
     * Gets the order id in orderDetailSuccess, after it has already been attached to the pager.
     */
    private OrderPagerAdapter pagerAdapter;
    @InjectView(R.id.invoice_layout)
    LinearLayout mLayoutInvoice;
    @InjectView(R.id.invoice_tab)
    TabLayout mTabInvoice;
    @InjectView(R.id.invoice_viewpager)
    CustomViewPager mViewPagerInvoice;
    @InjectView(R.id.layout_bottom_btn)
    RelativeLayout mLayoutBottomBtn;
    @InjectView(R.id.btn_commit_order)
    Button mBtnCommitOrder;

    /**
     * At most one countdown runs: the old one is cancelled before a new one is made, and again in
     * onDestroy.
     */
    private CountDownView countDownView;
    /**
     * Cached after the first fetch, so later taps on the edit button open the dialog without
     * asking the presenter again.
     */
    private List<Address> mAddressList;
    /**
     * Filled from a PayType EventBus event; commitOrderData sends its Id, or 0 if no event has
     * arrived.
     */
    private PayType mPayType;
    /**
     * The address picked in the dialog; it marks the preselected row and supplies the Id for
     * commit.
     */
    private Address mAddress;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // With no extra, mOrderNum stays empty and that empty number is what gets requested.
        if (intent.hasExtra("order_num")) {
            mOrderNum = intent.getStringExtra("order_num");
        }
    }

    @Override
    protected void initView(ViewDataBinding bind) {
        mToolbar.setTitle(getString(R.string.order_detail));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishActivityWithAnimaion();
            }
        });

        itemAdapter = new OrderItemAdapter(this, R.layout.item_saleorder_content, new ArrayList<OrderItem>());
        itemAdapter.setOrderItemListener(new IOrderItemListener() {
            @Override
            public void onStartProductDetail(OrderItem item) {
                // 商品详情页
                startProductDetail(item.FKId, item.ProductId);
            }

            @Override
            public String getOrderItemPrice(OrderItem item) {
                return mPresenter.getOrderItemPrice(item);
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        mRvProduct.setLayoutManager(layoutManager);
        // Nested scrolling is turned off, so this list does not scroll on its own and relies on
        // its scrolling parent.
        mRvProduct.setHasFixedSize(true);
        mRvProduct.setNestedScrollingEnabled(false);
        mRvProduct.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 2,
                getResources().getColor(R.color.divide_gray_color)));
        mRvProduct.setAdapter(itemAdapter);

        mTabOrder.addTab(mTabOrder.newTab());
        mTabOrder.addTab(mTabOrder.newTab());
        mTabOrder.addTab(mTabOrder.newTab());
        mTabOrder.addTab(mTabOrder.newTab());
        mViewPagerOrder.setAdapter(pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager()));
        // Keeps up to four pages on each side of the current one alive instead of recreating them
        // on swipe.
        mViewPagerOrder.setOffscreenPageLimit(4);
        mViewPagerOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Asks for a new layout pass on every page selection, so the pager is measured
                // again for the page now shown.
                mViewPagerOrder.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });
        // setupWithViewPager rebuilds the tab row from the pager adapter's pages.
        mTabOrder.setupWithViewPager(mViewPagerOrder);

        // The order section starts visible and the invoice section hidden; nothing else in this
        // class changes them.
        mLayoutOrder.setVisibility(View.VISIBLE);
        mLayoutInvoice.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        super.initData();
        requestDetailData();
    }

    private void requestDetailData() {
        mPresenter.requestOrderDetailData(mOrderNum);
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorPrimary);
    }

    @Override
    protected BasePresenter initPresenter() {
        // Assigns the field and returns the same instance, so the activity keeps its own typed
        // reference.
        return mPresenter = new OrderDetailPresenter(this);
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    /**
     * A null orderInfo is treated as no access to the order: a message is shown and the screen
     * closes after 3000 ms.
     */
    @Override
    public void orderDetailSuccess(OrderInfo orderInfo) {
        mOrderInfo = orderInfo;
        if (mOrderInfo != null) {
            mOrderNum = mOrderInfo.OddNumber;

            // Hidden first so that on a reload only the pending-payment branch shows it again.
            mTvOrderPayables.setVisibility(View.GONE);
            // The first match wins. For example, PayStatus 3, PayTypeId 2 and Status 4 gives the
            // pending-payment text, not the Status 4 text. The amount due is Payables minus
            // PaidMoney, so 100 and 30 give 70 before formatting.
            if ((mOrderInfo.PayStatus == 0 || mOrderInfo.PayStatus == 3) && mOrderInfo.PayTypeId > 1 && mOrderInfo.Status != 8) {
                mTvOrderStatus.setText("待付款");
                mTvOrderPayables.setText("还需支付¥" + MoneyUtil.convertMoneyFormat(mOrderInfo.Payables - mOrderInfo.PaidMoney));
                mTvOrderPayables.setVisibility(View.VISIBLE);

                // Only this branch asks for the payment deadline, which comes back through
                // requestPayEndTimeSuucess.
                mPresenter.requestOrderPayEndTime(mOrderInfo.Id);
            } else if (mOrderInfo.Status == 3) {
                mTvOrderStatus.setText("待确认");
            } else if (mOrderInfo.Status == 4 && (mOrderInfo.PayStatus == 1 || mOrderInfo.PayTypeId == 1)) {
                mTvOrderStatus.setText("待打印");
            } else if (mOrderInfo.Status == 5 && (mOrderInfo.PayStatus == 1 || mOrderInfo.PayTypeId == 1)) {
                mTvOrderStatus.setText("待发货");
            } else if (mOrderInfo.Status == 6) {
                mTvOrderStatus.setText("待收货");
            } else if (mOrderInfo.Status == 7) {
                mTvOrderStatus.setText("已完成");
            } else if (mOrderInfo.Status == 8) {
                mTvOrderStatus.setText("已作废");
            } else if (mOrderInfo.Status == 10) {
                // If no branch matches, the status text keeps its old value. For example, Status 4
                // with PayStatus 2 and PayTypeId 0 fails every branch.
                mTvOrderStatus.setText("部分发货");
            }

            // Only Status 0 shows the edit-recipient button, the commit button and the bottom bar.
            if (mOrderInfo.Status == 0) {
                mBtnEditRecipient.setVisibility(View.VISIBLE);
                mBtnCommitOrder.setVisibility(View.VISIBLE);
                mLayoutBottomBtn.setVisibility(View.VISIBLE);
            } else {
                mBtnEditRecipient.setVisibility(View.GONE);
                mBtnCommitOrder.setVisibility(View.GONE);
                mLayoutBottomBtn.setVisibility(View.GONE);
            }

            mTvCancelReason.setText(mOrderInfo.CancelReason);
            // The reason is shown only when CancelStatus is 0 and the reason is not empty.
            mTvCancelReason.setVisibility(mOrderInfo.CancelStatus == 0 && !StringUtils.isEmpty(mOrderInfo.CancelReason) ? View.VISIBLE : View.GONE);

            // A null or empty items list leaves the adapter showing whatever it held before.
            if (mOrderInfo.items != null && !mOrderInfo.items.isEmpty()) {
                itemAdapter.setNewData(mOrderInfo.items);
            }

            // IsDelivery 1 with no name or no mobile is shown the same as pickup. Any IsDelivery
            // other than 0 or 1 leaves both views as they were.
            if (mOrderInfo.IsDelivery == 1) {
                if (StringUtils.isEmpty(mOrderInfo.RealName) || StringUtils.isEmpty(mOrderInfo.Mobile)) {
                    // 没有预留手机 表示门店自提
                    mTvSelfExtraction.setVisibility(View.VISIBLE);
                    mLayoutAddressee.setVisibility(View.GONE);
                } else {
                    // 配送
                    mTvSelfExtraction.setVisibility(View.GONE);
                    mLayoutAddressee.setVisibility(View.VISIBLE);

                    mTvRecipient.setText(mOrderInfo.RealName);
                    mTvPhone.setText(mOrderInfo.Mobile);
                    // The four address parts are joined with no separator.
                    mTvAddressee.setText(mOrderInfo.Province + mOrderInfo.City + mOrderInfo.Area + mOrderInfo.Address);
                }
            } else if (mOrderInfo.IsDelivery == 0) {
                // 门店自提
                mTvSelfExtraction.setVisibility(View.VISIBLE);
                mLayoutAddressee.setVisibility(View.GONE);
            }

            // The pager receives the order id, and the whole order is then posted sticky on
            // EventBus, so pages made before or after this point get the loaded data.
            pagerAdapter.setOrderId(mOrderInfo.Id);
            EventBus.getDefault().postSticky(mOrderInfo);
        } else {
            showMessage("您没有权限查看此订单信息！");
            // The 3000 ms delay gives the message time to show before the screen closes.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishActivityWithAnimaion();
                }
            }, 3000);
        }
    }

    @Override
    public void requestPayEndTimeSuucess(String payEndTime) {
        // An empty deadline leaves any running countdown untouched.
        if (!StringUtils.isEmpty(payEndTime)) {
            if (countDownView != null) {
                countDownView.cancel();
            }

            // The gap from now to payEndTime is the countdown's length; CountDownView ticks every
            // 1000 ms and writes its text into mTvOrderPayEndTime.
            long distancemMillis = DateUtils.getDateTimeDistance(DateUtils.getCurrentDateAndTime(), payEndTime);
            countDownView = new CountDownView(distancemMillis, 1000, mTvOrderPayEndTime);
            countDownView.setCountDownTimeListener(new CountDownView.CountDownTimeListener() {
                @Override
                public SpannableString getSpannableStringByMillisTime(long millisTime) {
                    String timeExpend = "付款倒计时：" + DateUtils.getTimeExpend(millisTime);
                    SpannableString millisTimeSpan = new SpannableString(timeExpend);
                    // The whole text gets the base colour first; the numbers found below are then
                    // coloured over it.
                    millisTimeSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ffa800")), 0, timeExpend.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // This matches numbers that begin with a digit from 1 to 9, or decimals such
                    // as 0.5. In "12时05分", "12" and "5" are recoloured, but the leading "0" of
                    // "05" keeps the base colour.
                    Pattern p = Pattern.compile("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])");
                    Matcher m = p.matcher(timeExpend);
                    int fromIndex = 0;
                    while (m.find()) {
                        String group = m.group();
                        // fromIndex moves past each match, so a number that appears twice is
                        // located at its second position instead of being found again at the
                        // first.
                        int thisIndex = timeExpend.indexOf(group, fromIndex);
                        fromIndex = thisIndex + group.length();
                        millisTimeSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#ff4242")), thisIndex, fromIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    return millisTimeSpan;
                }

                @Override
                public void onTimerFinishe() {
                    // When the timer runs out the countdown line is hidden.
                    mTvOrderPayEndTime.setVisibility(View.GONE);
                }
            });
            // With zero or negative time left, the timer is never started and the view keeps its
            // current visibility.
            if (distancemMillis > 0) {
                mTvOrderPayEndTime.setVisibility(View.VISIBLE);
                countDownView.start();
            }
        }
    }

    /**
     * The ids come from the annotation, and the view injector also wires both buttons here, so the
     * switch on getId tells them apart.
     */
    @OnClick({R.id.btn_commit_order, R.id.btn_edit_recipient})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_commit_order:
                CustomConfirmDialog confirmDialog = new CustomConfirmDialog(mContext, "您确定订单信息无误，继续提交订单？");
                confirmDialog.setOnCustomConfirmListener(new CustomConfirmDialog.OnCustomConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // If the order, address or pay type is unknown, 0 is sent in its place.
                        mPresenter.commitOrderData(mOrderInfo != null ? mOrderInfo.Id : 0, mAddress != null ? mAddress.Id : 0, mPayType != null ? mPayType.Id : 0);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                confirmDialog.show();
                break;
            case R.id.btn_edit_recipient:
                // With no cached list, the presenter fetches one, and getAddressListData opens the
                // dialog once it arrives.
                if (mAddressList != null && !mAddressList.isEmpty()) {
                    showShoppingAddressDialog();
                } else {
                    mPresenter.getAddressListData();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Priority 1 means EventBus delivers this before default-priority subscribers in the same
     * thread mode; it runs on the main thread.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onReceiveMessage(@NonNull PayType event) {
        if (event != null) {
            mPayType = event;
        }
    }

    @Override
    public Context getOrderDetailContext() {
        return mContext;
    }

    @Override
    public void showNetErrorPage() {
        // Shows a network toast and then switches to the error page state.
        showNetError();
        showErrorPage();
    }

    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showEmptyPage() {
        // These methods map page states as 0 normal, 1 loading, 2 error and 3 empty.
        showPageState(3);
    }

    @Override
    public void showErrorPage() {
        showPageState(2);
    }

    @Override
    public void showLoadingPage() {
        showPageState(1);
    }

    @Override
    public void showNormalPage() {
        showPageState(0);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showLoadingDialog() {
        showSweetAlertDialog("获取数据中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void getAddressListData(List<Address> datas) {
        // An empty result is still stored, so the next tap on the edit button fetches the list
        // again.
        mAddressList = datas;
        if (mAddressList != null && !mAddressList.isEmpty()) {
            showShoppingAddressDialog();
        } else {
            showToast("无收货地址");
        }
    }

    private void showShoppingAddressDialog() {
        // -1 means no row is preselected. If mAddress.Id equals the Id of the third entry,
        // checkedPosition becomes 2.
        int checkedPosition = -1;
        if (mAddress != null && mAddress.Id != 0) {
            for (int i = 0; i < mAddressList.size(); i++) {
                if (mAddress.Id == mAddressList.get(i).Id) {
                    checkedPosition = i;
                    break;
                }
            }
        }

        AddressSelectDialog addressSelectDialog = new AddressSelectDialog(mContext, null);
        addressSelectDialog.setAddressList(mAddressList);
        addressSelectDialog.show();
        // The preselection is applied after show().
        if (checkedPosition > -1) {
            addressSelectDialog.setItemChecked(checkedPosition);
        }

        addressSelectDialog.setOnSelectedListener(new AddressSelectDialog.OnSelectedListener() {
            @Override
            public void onSelectedListener(int position, Address address) {
                addressSelectDialog.dismiss();
                mAddress = address;

                // Only the displayed recipient changes here; the server receives mAddress.Id when
                // the order is committed.
                mTvRecipient.setText(mAddress.Name);
                mTvPhone.setText(mAddress.Mobile);
                // Empty parts are skipped and the rest are joined with spaces. An empty Province
                // with City "X" gives " X", with a leading space.
                mTvAddressee.setText((TextUtils.isEmpty(mAddress.Province) ? "" : mAddress.Province) +
                        (TextUtils.isEmpty(mAddress.City) ? "" : " " + mAddress.City) +
                        (TextUtils.isEmpty(mAddress.Area) ? "" : " " + mAddress.Area) +
                        (TextUtils.isEmpty(mAddress.Address) ? "" : " " + mAddress.Address));
            }
        });
    }

    /* 订单更新订阅方法 */
    @Subscribe
    public void onReceiveMessage(@NonNull OrderUpdateSuccessEvent event) {
        // 重新刷新详情页面
        requestDetailData();
    }

    /* 上传凭证订阅方法 */
    @Subscribe
    public void onReceiveMessage(@NonNull UploadVoucherEvent event) {
        // With no uploaded credential yet, camera and storage permission are requested before the
        // single-image picker opens. Once a credential exists, that credential is saved again.
        if (StringUtils.isEmpty(credentials)) {
            // Both camera and storage permission must be granted before the picker opens; on
            // failure nothing happens.
            checkPermissions(REQUECT_CODE_CAMERA, new PermissionsResultListener() {
                @Override
                public void onSuccessful(int[] grantResults) {
                    // The picker allows a single image with a camera option, and its request code
                    // is what onActivityResult checks for.
                    imageConfig = new ImageConfig.Builder(
                            new GlideLoader())
                            .steepToolBarColor(getResources().getColor(R.color.colorAccent))
                            .titleBgColor(getResources().getColor(R.color.colorPrimary))
                            .titleSubmitTextColor(getResources().getColor(R.color.white))
                            .titleTextColor(getResources().getColor(R.color.white))
                            .singleSelect()
                            .showCamera()
                            .requestCode(IMAGE_REQUST_CODE)
                            .build();

                    ImageSelector.open(BuyOrderDetailActivity.this, imageConfig);
                }

                @Override
                public void onFailure() {}
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            // The stored credential is sent again for the current order, or for order 0 if none is
            // loaded.
            mPresenter.uploadVoucher(mOrderInfo != null ? mOrderInfo.Id : 0, credentials);
        }
    }

    @Override
    public void commitOrderSuccess(String result) {
        // After the message, the detail is reloaded with mOrderNum, which may by now hold the
        // server's OddNumber.
        showMessage(result);

        // 重新刷新详情页面
        mPresenter.requestOrderDetailData(mOrderNum);
    }

    @Override
    public void immediatelyPaySuccess(String result) {
        Intent intent = new Intent(mContext, MerchantWebActivity.class);
        // The presenter's result is appended as the data parameter of the cashier page URL, which
        // MerchantWebActivity opens.
        intent.putExtra("merchant_url", Constants.BASE_URL + "Pay/Cashier.aspx?data=" + result);
        startActivity(intent);
    }

    /**
     * Links the picker started in the voucher handler to the result checked in onActivityResult.
     */
    private static final int IMAGE_REQUST_CODE = 2;
    /**
     * Passed to checkPermissions along with the camera and storage permissions.
     */
    private static final int REQUECT_CODE_CAMERA = 1;
    private ImageConfig imageConfig;
    /**
     * Set only after an image upload succeeds; while it is empty, a voucher request opens the
     * picker instead of uploading.
     */
    private String credentials;

    @Override
    public void uploadImageSuccess(String result) {
        // An empty result is ignored; otherwise it is stored and the voucher is submitted right
        // away for the current order.
        if (!StringUtils.isEmpty(result)) {
            credentials = result;
            mPresenter.uploadVoucher(mOrderInfo != null ? mOrderInfo.Id : 0, result);
        }
    }

    @Override
    public void uploadVoucherSuccess(String result) {
        // Sends the stored credential to other subscribers as a normal, non-sticky event.
        EventBus.getDefault().post(new UploadVoucherSuccessEvent(credentials));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from this activity's image picker that carries data is handled.
        if (requestCode == IMAGE_REQUST_CODE && resultCode == RESULT_OK && data != null) {
            // 获取选择器返回的数据
            List<String> pathList = data.getStringArrayListExtra("select_result");

            // Only the first path is uploaded, matching the single-image picker.
            if (pathList != null && pathList.size() > 0) {
                mPresenter.uploadImage(pathList.get(0));
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownView != null) {
            countDownView.cancel();
        }
        // Removes the sticky OrderInfo so that subscribers registering later do not receive this
        // order.
        EventBus.getDefault().removeStickyEvent(OrderInfo.class);

        // Sets the exit animation for the activity.
        overridePendingTransition(R.anim.bottom_exit, 0);
    }
}

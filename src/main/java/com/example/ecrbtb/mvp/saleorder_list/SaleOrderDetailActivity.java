/*
 * Shows one sale order by its order number and offers the actions its current state allows.
 * onResume calls requestDetailData, which hides every action button and asks OrderDetailPresenter
 * for the order. The presenter answers through the IOrderDetailView callbacks, and
 * orderDetailSuccess fills in status, amount, items, address and the two record pagers, then shows
 * buttons by status, payment fields, login role and presenter authority checks. Button taps reach
 * onClick, which opens dialogs or calls the presenter, and each success callback runs
 * requestDetailData again. A voucher upload goes from an UploadVoucherEvent through permissions,
 * the image picker, onActivityResult, uploadImage, uploadImageSuccess and uploadVoucher, and ends
 * in an UploadVoucherSuccessEvent.
 */
package com.example.ecrbtb.mvp.saleorder_list;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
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
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.mvp.quick_order.bean.Order;
import com.example.ecrbtb.mvp.quick_order.bean.OrderItem;
import com.example.ecrbtb.mvp.saleorder_list.adapter.IOrderItemListener;
import com.example.ecrbtb.mvp.saleorder_list.adapter.InvoicePagerAdapter;
import com.example.ecrbtb.mvp.saleorder_list.adapter.OrderItemAdapter;
import com.example.ecrbtb.mvp.saleorder_list.adapter.OrderPagerAdapter;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderAdjust;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderInfo;
import com.example.ecrbtb.mvp.saleorder_list.presenter.OrderDetailPresenter;
import com.example.ecrbtb.mvp.saleorder_list.view.IOrderDetailView;
import com.example.ecrbtb.mvp.saleorder_list.widget.AdjustPriceDialog;
import com.example.ecrbtb.mvp.saleorder_list.widget.AuditCancelDialog;
import com.example.ecrbtb.mvp.saleorder_list.widget.OrderCancelDialog;
import com.example.ecrbtb.mvp.supplier.goods.GoodsDetailActivity;
import com.example.ecrbtb.mvp.supplier.order.SupplierDeliveryActivity;
import com.example.ecrbtb.utils.GlideLoader;
import com.example.ecrbtb.utils.MoneyUtil;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.widget.CustomConfirmDialog;
import com.example.ecrbtb.widget.CustomViewPager;
import com.example.ecrbtb.widget.RecycleViewDivider;
import com.nordenia.tint.SystemBarTintManager;
import com.jaiky.imagespickers.ImageConfig;
import com.jaiky.imagespickers.ImageSelector;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 订单详情Activity
 */
public class SaleOrderDetailActivity extends PermissionsActivity implements IOrderDetailView {
    /**
     * The view fields are package-private so SaleOrderDetailActivity$$ViewInjector can assign them
     * in inject and null them in reset.
     */
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.layout_order_status)
    LinearLayout mLayoutOrderStatus;
    @InjectView(R.id.tv_status)
    TextView mTvOrderStatus;                               // 订单状态
    @InjectView(R.id.tv_payables)
    TextView mTvOrderPayables;                             // 应付金额
    @InjectView(R.id.tv_cancelreason)
    TextView mTvCancelReason;                              // 订单取消原因
    @InjectView(R.id.tv_selfExtraction)
    TextView mTvSelfExtraction;                            // 自提
    @InjectView(R.id.layout_address)
    LinearLayout mLayoutAddressee;                         // 收件人地址信息
    @InjectView(R.id.tv_recipient)
    TextView mTvRecipient;                                 // 收件人姓名
    @InjectView(R.id.tv_phone)
    TextView mTvPhone;                                     // 收件人手机
    @InjectView(R.id.tv_addressee)
    TextView mTvAddressee;                                 // 收件人地址
    @InjectView(R.id.recycler_product)
    RecyclerView mRvProduct;                               // 商品内容
    @InjectView(R.id.order_layout)
    LinearLayout mLayoutOrder;
    @InjectView(R.id.invoice_layout)
    LinearLayout mLayoutInvoice;
    @InjectView(R.id.order_tab)
    TabLayout mTabOrder;                                   // 订单操作记录TabLayout
    @InjectView(R.id.order_viewpager)
    CustomViewPager mViewPagerOrder;                       // 订单操作记录ViewPager
    @InjectView(R.id.invoice_tab)
    TabLayout mTabInvoice;                                 // 发票操作记录TabLayout
    @InjectView(R.id.invoice_viewpager)
    CustomViewPager mViewPagerInvoice;                     // 发票操作记录ViewPager
    @InjectView(R.id.layout_bottom_btn)
    RelativeLayout mLayoutBottomBtn;
    @InjectView(R.id.btn_audit_order)
    Button mBtnAuditOrder;                                 // 审核订单
    @InjectView(R.id.btn_confirm_deliver)
    Button mBtnConfirmDeliver;                             // 确定发货
    @InjectView(R.id.btn_cancel_order)
    Button mBtnCancelOrder;                                // 取消订单
    @InjectView(R.id.btn_adjust_price)
    Button mBtnAdjustPrice;                                // 调整价格
    @InjectView(R.id.btn_cashier)
    Button mBtnCashier;
    @InjectView(R.id.btn_receiving)
    Button mBtnReceiving;
    @InjectView(R.id.btn_account)
    Button mBtnAccount;
    @InjectView(R.id.btn_audit_cancel)
    Button mBtnAuditCancel;                                // 审核取消订单

    /**
     * This flag starts true, so the first onResume loads the order. The cashier button sets it
     * again so that the return from the payment page reloads the order.
     */
    private boolean mIsUpdate = true;                      // 是否更新页面
    /**
     * This stays "" when the intent has no "order_num" extra. orderDetailSuccess overwrites it
     * with the loaded order's OddNumber.
     */
    private String mOrderNum = "";                         // 订单号
    /**
     * This stays null until uploadImageSuccess stores a non-empty value. Its emptiness decides
     * whether an UploadVoucherEvent opens the picker or resends the stored value.
     */
    private String credentials;                            // 上传凭证

    private OrderInfo mOrderInfo;                          // 订单详情信息
    private OrderItemAdapter itemAdapter;                  // 订单商品内容适配器

    private OrderDetailPresenter mPresenter;               // 订单详情P
    private OrderPagerAdapter orderPagerAdapter;           // 订单操作记录适配器
    private InvoicePagerAdapter invoicePagerAdapter;       // 发票操作记录适配器

    private ImageConfig imageConfig;

    /**
     * This must match the picker's requestCode in the ImageConfig and the check in
     * onActivityResult, or the picked image is never uploaded.
     */
    private final static int IMAGE_REQUST_CODE = 2;
    /**
     * This value is passed to checkPermissions for the camera and storage request.
     */
    private final static int REQUECT_CODE_CAMERA = 1;

    @Override
    protected void initIntent(Intent intent) {
        super.initIntent(intent);
        // The extra is read only if present, so a missing extra keeps the "" default rather than
        // null.
        if (intent.hasExtra("order_num")) {
            this.mOrderNum = intent.getStringExtra("order_num");
        }
    }

    @Override
    protected void initView(ViewDataBinding binding) {
        mToolbar.setTitle(getString(R.string.order_detail));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        mToolbar.setNavigationOnClickListener(v -> finishActivityWithAnimaion());

        // The adapter starts with an empty list. orderDetailSuccess fills it once the order
        // arrives.
        itemAdapter = new OrderItemAdapter(this, R.layout.item_saleorder_content, new ArrayList<>());
        itemAdapter.setOrderItemListener(new IOrderItemListener() {
            @Override
            public void onStartProductDetail(OrderItem item) {
                // Supplier logins open the native goods page with a Product built field by field
                // from the order item. Other logins open a store web page instead.
                if (Constants.IS_SUPPLIER_LOGIN) {
                    Product product = new Product();
                    product.FKFlag = item.FKFlag;
                    product.FKId = item.FKId;
                    product.ProductId = item.ProductId;
                    product.GoodsId = item.GoodsId;
                    product.BarCode = item.BarCode;
                    product.SpecValue = item.SpecValue;
                    product.ProductName = item.ProductName;
                    product.DefaultPic = item.DefaultPic;
                    product.Price = item.Price;
                    Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                    intent.putExtra("product_data", product);
                    startActivityWithAnimation(intent);
                } else {
                    // The query takes ProductId and FKId. For example, ProductId 12 and FKId 3
                    // give "Store/Product/Product.aspx?pid=12&sid=3" appended to BASE_URL.
                    startWebUrlOrActivity(Constants.BASE_URL + String.format("Store/Product/Product.aspx?pid=%s&sid=%s",
                            item.ProductId, item.FKId));
                }
            }

            @Override
            public String getOrderItemPrice(OrderItem item) {
                // Each row's price text comes from the presenter, so the row itself does not
                // decide how prices are shown.
                return mPresenter.getOrderItemPrice(item);
            }
        });
        final LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure, together with the disabled nested scrolling below, lets the list be
        // measured to its rows rather than scroll on its own.
        layoutManager.setAutoMeasureEnabled(true);
        mRvProduct.setLayoutManager(layoutManager);
        mRvProduct.setHasFixedSize(true);
        mRvProduct.setNestedScrollingEnabled(false);
        mRvProduct.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 2,
                getResources().getColor(R.color.divide_gray_color)));
        mRvProduct.setAdapter(itemAdapter);
    }

    /**
     * This is called from orderDetailSuccess after the order has loaded. It builds both record
     * pagers; their order ids are set only afterwards, at the end of orderDetailSuccess.
     */
    private void initOrderTab() {
        mTabOrder.addTab(mTabOrder.newTab());
        mTabOrder.addTab(mTabOrder.newTab());
        mTabOrder.addTab(mTabOrder.newTab());
        mViewPagerOrder.setAdapter(orderPagerAdapter = new OrderPagerAdapter(getSupportFragmentManager()));
        mTabInvoice.addTab(mTabInvoice.newTab());
        mTabInvoice.addTab(mTabInvoice.newTab());
        mTabInvoice.addTab(mTabInvoice.newTab());
        mViewPagerInvoice.setAdapter(invoicePagerAdapter = new InvoicePagerAdapter(getSupportFragmentManager()));
        // getTabCount() is read before setupWithViewPager, so on a first call it gives 3 from the
        // tabs added above. All three invoice pages are then kept alive.
        mViewPagerInvoice.setOffscreenPageLimit(mTabInvoice.getTabCount());
        mViewPagerInvoice.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // This asks the pager for a fresh measure and layout each time a page is selected.
                mViewPagerInvoice.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // This links the tabs to the pager so tapping a tab and swiping stay in step. The invoice
        // block is shown only once its pager is set up.
        mTabInvoice.setupWithViewPager(mViewPagerInvoice);
        mLayoutInvoice.setVisibility(View.VISIBLE);

        mViewPagerOrder.setOffscreenPageLimit(mTabOrder.getTabCount());
        mViewPagerOrder.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewPagerOrder.requestLayout();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        mTabOrder.setupWithViewPager(mViewPagerOrder);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request, so later resumes do not reload. The cashier
        // click is the exception, because it sets the flag again.
        if (mIsUpdate) {
            mIsUpdate = false;
            requestDetailData();
        }
    }

    /**
     * Every action button and the bottom bar are hidden first. orderDetailSuccess only ever makes
     * buttons visible (apart from the non-supplier branch), so a refresh must go through this
     * method, or buttons from the previous state stay on screen.
     */
    private void requestDetailData() {
        /* 初始化隐藏操作按钮 */
        mBtnAuditOrder.setVisibility(View.GONE);
        mBtnConfirmDeliver.setVisibility(View.GONE);
        mBtnCancelOrder.setVisibility(View.GONE);
        mBtnAdjustPrice.setVisibility(View.GONE);
        mBtnCashier.setVisibility(View.GONE);
        mBtnReceiving.setVisibility(View.GONE);
        mBtnAccount.setVisibility(View.GONE);
        mBtnAuditCancel.setVisibility(View.GONE);
        mLayoutBottomBtn.setVisibility(View.GONE);

        mPresenter.requestOrderDetailData(mOrderNum);
    }

    /**
     * This copies the fields the delivery and cashier flows need into an Order. It returns null
     * while no order has loaded.
     */
    private Order getOrderByInfo() {
        Order order = null;
        if (mOrderInfo != null) {
            order = new Order();
            order.Id = mOrderInfo.Id;
            order.FKId = mOrderInfo.FKId;
            order.FKFlag = mOrderInfo.FKFlag;
            order.Proprietor = mOrderInfo.Proprietor;
            order.ProprietorId = mOrderInfo.ProprietorId;
            order.OddNumber = mOrderInfo.OddNumber;
            order.UserId = mOrderInfo.UserId;
            order.PayTypeId = mOrderInfo.PayTypeId;
            order.Payables = mOrderInfo.Payables;
            order.PayStatus = mOrderInfo.PayStatus;
            order.Status = mOrderInfo.Status;
        }
        return order;
    }

    @Override
    protected void initBarTint() {
        super.initBarTint();
        SystemBarTintManager manager = new SystemBarTintManager(this);
        manager.setStatusBarTintEnabled(true);
        manager.setStatusBarTintResource(R.color.colorPrimary);
    }

    @Override
    protected BasePresenter initPresenter() {
        // The presenter is kept in mPresenter because the clicks, the dialogs and the item
        // adapter's price lookup all call it.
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
     * A null orderInfo is treated as having no right to view the order. The screen shows a message
     * and closes itself.
     */
    @Override
    public void orderDetailSuccess(OrderInfo orderInfo) {
        mOrderInfo = orderInfo;
        if (mOrderInfo != null) {
            // The loaded order's number replaces the one from the intent, and confirmReceive later
            // uses it.
            mOrderNum = mOrderInfo.OddNumber;
            /* 订单状态、应付金额 */
            mTvOrderPayables.setVisibility(View.GONE);
            // The amount due shows only here. For example, PayStatus 0, PayTypeId 2, Status 4,
            // Payables 100 and PaidMoney 30 set "待付款" and show the formatted 70.
            if (mOrderInfo.PayStatus == 0 && mOrderInfo.PayTypeId > 1 && mOrderInfo.Status != 8) {
                mTvOrderStatus.setText("待付款");
                mTvOrderPayables.setText("还需支付\u00A5" + MoneyUtil.convertMoneyFormat(mOrderInfo.Payables - mOrderInfo.PaidMoney));
                mTvOrderPayables.setVisibility(View.VISIBLE);
            }
            // This chain can overwrite the label set above. Status 6 with PayStatus 0 and
            // PayTypeId 2 ends as "待收货" while the amount due stays visible. Status 4 with
            // PayTypeId 1 skips the block above and becomes "待打印". A status that matches no
            // branch, such as 3 with PayTypeId 1, leaves the label as it was.
            if (mOrderInfo.Status == 4 && (mOrderInfo.PayStatus == 1 || mOrderInfo.PayTypeId == 1)) {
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
                mTvOrderStatus.setText("部分发货");
            }

            /* 取消订单原因 */
            mTvCancelReason.setText(mOrderInfo.CancelReason);
            // The reason is shown only when CancelStatus is 0 and the text is non-empty. Otherwise
            // it is hidden, even though the text has already been set.
            mTvCancelReason.setVisibility(mOrderInfo.CancelStatus == 0 && !StringUtils.isEmpty(mOrderInfo.CancelReason) ? View.VISIBLE : View.GONE);

            /* 订单内容 */
            if (mOrderInfo.items != null && !mOrderInfo.items.isEmpty()) {
                // An order with a null or empty item list leaves the adapter's previous rows in
                // place.
                itemAdapter.setNewData(mOrderInfo.items);
            }

            /* 初始化TabLayout和ViewPager */
            initOrderTab();

            /* 收货信息 */
            if (mOrderInfo.IsDelivery == 1) {
                // Delivery orders show the recipient block only when both the name and the mobile
                // number are present. Otherwise, like non-delivery orders, they show the
                // self-pickup label. The address is Province, City, Area and Address joined with
                // no separator.
                if (StringUtils.isEmpty(mOrderInfo.RealName) || StringUtils.isEmpty(mOrderInfo.Mobile)) {
                    mTvSelfExtraction.setVisibility(View.VISIBLE);
                    mLayoutAddressee.setVisibility(View.GONE);
                } else {
                    mTvSelfExtraction.setVisibility(View.GONE);
                    mLayoutAddressee.setVisibility(View.VISIBLE);
                    mTvRecipient.setText(mOrderInfo.RealName);
                    mTvPhone.setText(mOrderInfo.Mobile);
                    mTvAddressee.setText(mOrderInfo.Province + mOrderInfo.City + mOrderInfo.Area + mOrderInfo.Address);
                }
            } else {
                mTvSelfExtraction.setVisibility(View.VISIBLE);
                mLayoutAddressee.setVisibility(View.GONE);
            }

            /* 确定发货、取消订单、调整价格 */
            if (Constants.IS_SUPPLIER_LOGIN) {
                // 确定发货按钮
                if ((mOrderInfo.Status == 4 || mOrderInfo.Status == 5 || mOrderInfo.Status == 10)
                        && (mOrderInfo.PayStatus == 1 || mOrderInfo.PayTypeId == 1) && mOrderInfo.CancelStatus != 0
                        && mPresenter.checkAuthority("订单处理", "256")) {
                    // Delivery is offered for Status 4, 5 or 10 when the order is paid or
                    // PayTypeId is 1, CancelStatus is not 0, and the presenter grants authority
                    // "256" under "订单处理". For example, Status 5 with PayTypeId 1 and CancelStatus
                    // 0 stays hidden.
                    mBtnConfirmDeliver.setVisibility(View.VISIBLE);
                    mLayoutBottomBtn.setVisibility(View.VISIBLE);
                }
                // 取消订单和调整价格按钮
                if (mOrderInfo.Status <= 5 && mOrderInfo.PayStatus == 0) {
                    // This applies to unpaid orders with Status up to 5. Cancel is always shown
                    // for them, but price adjustment only when OrderTypeId is 0.
                    mBtnCancelOrder.setVisibility(View.VISIBLE);
                    if (mOrderInfo.OrderTypeId == 0) {
                        mBtnAdjustPrice.setVisibility(View.VISIBLE);
                    }
                    mLayoutBottomBtn.setVisibility(View.VISIBLE);
                }

                // 收银台按钮
                if (mOrderInfo.PayStatus == 0 && mOrderInfo.PayTypeId != 3 && mOrderInfo.Status > 3
                        && mOrderInfo.Status < 8 && mOrderInfo.Payables > 0 && mPresenter.checkAuthority("订单处理", "1024")) {
                    // The cashier needs an unpaid order, PayTypeId other than 3, Status from 4 to
                    // 7, a positive Payables and authority "1024". For example, Status 8 or
                    // Payables 0 keeps it hidden.
                    mBtnCashier.setVisibility(View.VISIBLE);
                    mLayoutBottomBtn.setVisibility(View.VISIBLE);
                }

                // 收货按钮
                if (mOrderInfo.Status == 6) {
                    mBtnReceiving.setVisibility(View.VISIBLE);
                    mLayoutBottomBtn.setVisibility(View.VISIBLE);
                }

                // 入账按钮
                if (mOrderInfo.Proprietor == 2 && mOrderInfo.IsAlone == 1 && mOrderInfo.PayStatus == 2) {
                    // Account confirmation needs all three of Proprietor 2, IsAlone 1 and
                    // PayStatus 2.
                    mBtnAccount.setVisibility(View.VISIBLE);
                    mLayoutBottomBtn.setVisibility(View.VISIBLE);
                }

                // 审核取消订单按钮
                if (mOrderInfo.CancelStatus == 0) {
                    // CancelStatus 0 shows the cancel-audit button. The same value hides the
                    // delivery button and shows the cancel reason.
                    mBtnAuditCancel.setVisibility(View.VISIBLE);
                    mLayoutBottomBtn.setVisibility(View.VISIBLE);
                }
            } else {
                // Non-supplier logins get only the audit button, and only at Status 7. This branch
                // also hides the bottom bar explicitly.
                if (mOrderInfo.Status == 7) {
                    mBtnAuditOrder.setVisibility(View.VISIBLE);
                    mLayoutBottomBtn.setVisibility(View.VISIBLE);
                } else {
                    mBtnAuditOrder.setVisibility(View.GONE);
                    mLayoutBottomBtn.setVisibility(View.GONE);
                }
            }

            /* 更新订单操作记录列表和发票操作记录数据 */
            orderPagerAdapter.setOrderId(mOrderInfo.Id);
            // The record pagers receive the order id only after initOrderTab has created their
            // adapters. The order is then posted as a sticky event, so subscribers that register
            // later still receive it.
            invoicePagerAdapter.setOrderId(mOrderInfo.Id);

            // 发送订单详情数据
            EventBus.getDefault().postSticky(mOrderInfo);
        } else {
            // The close is delayed by 3000 ms on a Handler, so the message can be read before the
            // activity finishes.
            showMessage("您没有权限查看此订单信息！");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finishActivityWithAnimaion();
                }
            }, 3000);
        }
    }

    /**
     * 选择图片上传
     */
    @Subscribe
    public void onReceiveMessage(@NonNull final UploadVoucherEvent event) {
        // With no uploaded image yet, the camera and storage permissions are requested and a
        // single image is picked. Once an upload has worked, the returned credential is saved
        // again without asking the user.
        if (StringUtils.isEmpty(credentials)) {
            // 申请相机和存储权限
            checkPermissions(REQUECT_CODE_CAMERA, new PermissionsResultListener() {
                @Override
                public void onSuccessful(int[] grantResults) {
                    // The picker allows a single image with a camera entry. It replies through
                    // onActivityResult with IMAGE_REQUST_CODE.
                    imageConfig = new ImageConfig.Builder(new GlideLoader())
                            .steepToolBarColor(getResources().getColor(R.color.colorAccent))
                            .titleBgColor(getResources().getColor(R.color.colorPrimary))
                            .titleSubmitTextColor(getResources().getColor(R.color.white))
                            .titleTextColor(getResources().getColor(R.color.white))
                            .singleSelect()
                            .showCamera()
                            .requestCode(IMAGE_REQUST_CODE)
                            .build();
                    ImageSelector.open(SaleOrderDetailActivity.this, imageConfig);
                }

                @Override
                public void onFailure() {

                }
            }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        } else {
            // While no order has loaded, id 0 is sent.
            mPresenter.uploadVoucher(mOrderInfo != null ? mOrderInfo.Id : 0, credentials);
        }
    }

    @Override
    public Context getOrderDetailContext() {
        return mContext;
    }

    @Override
    public void showNetErrorPage() {
        showNetError();
        showErrorPage();
    }

    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
    }

    @Override
    public void showEmptyPage() {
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
        showSweetAlertDialog("数据加载中……");
    }

    @Override
    public void dismissLoadingDialog() {
        dismissSweetAlertDialog();
    }

    @Override
    public void cancelOrderSuccess() {
        // Each success callback below reloads the order through requestDetailData, so the buttons
        // are hidden again and rebuilt for the new state.
        showToast("订单取消成功");
        requestDetailData();
    }

    @Override
    public void adjustInitSuccess(OrderAdjust orderAdjust) {
        // A null adjust result opens nothing. The dialog's confirm passes the edited OrderAdjust,
        // the price text and the cause straight to the presenter.
        if (orderAdjust != null) {
            AdjustPriceDialog adjustPriceDialog = new AdjustPriceDialog(mContext, null);
            adjustPriceDialog.setOrderAdjust(orderAdjust);
            adjustPriceDialog.setOnConfirmListener(new AdjustPriceDialog.OnConfirmListener() {
                @Override
                public void onConfirmAdjust(OrderAdjust mOrderAdjust, String sPrice, String mAdjustCause) {
                    mPresenter.adjustOrder(mOrderAdjust, sPrice, mAdjustCause);
                }
            });
            adjustPriceDialog.show();
        }
    }

    @Override
    public void adjustOrderSuccess() {
        showToast("调价成功");
        requestDetailData();
    }

    @Override
    public void confirmReceiveSuccess() {
        showToast("收货成功");
        requestDetailData();
    }

    @Override
    public void confirmAccountSuccess() {
        showToast("入账成功");
        requestDetailData();
    }

    @Override
    public void auditCancelSuccess() {
        showToast("订单取消审核成功");
        requestDetailData();
    }

    @Override
    public void uploadImageSuccess(String data) {
        // An empty result is ignored, so credentials keeps any earlier value and no voucher is
        // sent.
        if (!StringUtils.isEmpty(data)) {
            // The credential is kept so that a later voucher event can save it again and the
            // success event can carry it.
            this.credentials = data;
            /* 获取网络图片凭证，上传图片凭证 */
            mPresenter.uploadVoucher(mOrderInfo != null ? mOrderInfo.Id : 0, data);
        }
    }

    /**
     * The event carries the stored credentials field, not the data argument of this call.
     */
    @Override
    public void uploadVoucherSuccess(String data) {
        // 通知凭证上传成功
        EventBus.getDefault().post(new UploadVoucherSuccessEvent(credentials));
    }

    @OnClick({R.id.btn_audit_order, R.id.btn_confirm_deliver,
            R.id.btn_cancel_order, R.id.btn_adjust_price, R.id.btn_cashier, R.id.btn_receiving,
            R.id.btn_account, R.id.btn_audit_cancel})
    public void onClick(View view) {
        // Every bound button reaches this switch. An id not listed falls to the default and does
        // nothing.
        switch (view.getId()) {
            case R.id.btn_confirm_deliver:    // 确定发货
                Intent deliverIntent = null;
                if (Constants.IS_SUPPLIER_LOGIN) {
                    deliverIntent = new Intent(mContext, SupplierDeliveryActivity.class);
                } else {
                    deliverIntent = new Intent(mContext, OrderDeliveryActivity.class);
                }
                // getOrderByInfo returns null before the order loads, and the delivery screen then
                // receives a null "order_data" extra.
                deliverIntent.putExtra("order_data", getOrderByInfo());
                startActivityWithAnimation(deliverIntent);
                break;
            case R.id.btn_cancel_order:      // 取消订单
                OrderCancelDialog orderCancelDialog = new OrderCancelDialog(mContext, null);
                orderCancelDialog.setOnConfirmListener(new OrderCancelDialog.OnConfirmListener() {
                    @Override
                    public void onConfirmCancel(String mCancelCause, String mCancelOtherCause) {
                        mPresenter.cancelOrder(mOrderInfo != null ? mOrderInfo.Id : 0, mCancelCause, mCancelOtherCause);
                    }
                });
                orderCancelDialog.show();
                break;
            case R.id.btn_adjust_price:      // 调整价格
                mPresenter.getAdjustInitData(mOrderInfo != null ? mOrderInfo.Id : 0);
                break;
            case R.id.btn_cashier:           // 收银台
                // The payment page gets the presenter's signed string for the current Order.
                startWebUrlOrActivity(Constants.BASE_URL + "Pay/Cashier.aspx?data=" + mPresenter.getOrderSignStr(getOrderByInfo()));
                // This makes the next onResume, after the payment page closes, reload the order.
                mIsUpdate = true;
                break;
            case R.id.btn_receiving:         // 确定收货
                // Receipt is confirmed by order number, while the other actions use mOrderInfo.Id.
                mPresenter.confirmReceive(this.mOrderNum);
                break;
            case R.id.btn_account:           // 入账
                CustomConfirmDialog customConfirmDialog = new CustomConfirmDialog(mContext, "您确定订单款项已入账吗?");
                customConfirmDialog.setOnCustomConfirmListener(new CustomConfirmDialog.OnCustomConfirmListener() {
                    @Override
                    public void onConfirm() {
                        mPresenter.confirmAccount(mOrderInfo != null ? mOrderInfo.Id : 0);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
                customConfirmDialog.show();
                break;
            case R.id.btn_audit_cancel:      // 审核取消订单
                AuditCancelDialog auditCancelDialog = new AuditCancelDialog(mContext, null);
                auditCancelDialog.setOnConfirmListener(new AuditCancelDialog.OnConfirmListener() {
                    // The audit choice is confirmed twice: the audit dialog collects pass or
                    // reject and the opinion, and a confirm dialog must accept before the
                    // presenter is called.
                    @Override
                    public void onauditCancel(final boolean isPass, final String mOpinion) {
                        // 确认取消订单的审核
                        CustomConfirmDialog customConfirmDialog = new CustomConfirmDialog(mContext,
                                "您确定" + (isPass ? "同意" : "拒绝") + "取消此订单吗？");
                        customConfirmDialog.setOnCustomConfirmListener(new CustomConfirmDialog.OnCustomConfirmListener() {
                            @Override
                            public void onConfirm() {
                                mPresenter.auditCancel(mOrderInfo != null ? mOrderInfo.Id : 0, isPass, mOpinion);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        customConfirmDialog.show();
                    }
                });
                auditCancelDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Only a successful result for IMAGE_REQUST_CODE with data is handled. Because the picker is
     * single-select, only the first path in "select_result" is uploaded.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (requestCode == IMAGE_REQUST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            if (pathList != null && pathList.size() > 0) {
                mPresenter.uploadImage(pathList.get(0));
            }
        }
    }

    /**
     * 订单信息发生变更后，重新请求订单详情数据
     */
    @Subscribe
    public void onReceiveMessage(@NonNull OrderUpdateSuccessEvent event) {
        // Any posted order change reloads the detail, which also resets the buttons.
        requestDetailData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sticky OrderInfo posted in orderDetailSuccess is removed here, so it does not
        // outlive this screen.
        EventBus.getDefault().removeStickyEvent(OrderInfo.class);
        // The exit uses the bottom_exit animation for the closing screen and none for the one
        // below it.
        overridePendingTransition(R.anim.bottom_exit, 0);
    }
}

/*
 * Shows one order's details and lets the user upload a payment voucher or change the pay type. The
 * order arrives as a sticky OrderInfo event; onReceiveMessage stores it and calls initData, which
 * fills the bound views and shows or hides rows based on PayStatus, Status, the type argument and
 * the supplier login flag. The edit click asks the presenter for pay types once,
 * getPayTypeListData caches them, and the dialog posts the chosen PayType on EventBus. An
 * UploadVoucherSuccessEvent updates the credentials image. The click handlers and the voucher
 * event dereference mOrderInfo, so they rely on the order event having arrived first.
 */
package com.example.ecrbtb.mvp.saleorder_list;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.example.ecrbtb.BasePageFragment;
import com.example.ecrbtb.BasePresenter;
import com.example.ecrbtb.R;
import com.example.ecrbtb.config.Constants;
import com.example.ecrbtb.event.UploadVoucherEvent;
import com.example.ecrbtb.event.UploadVoucherSuccessEvent;
import com.example.ecrbtb.mvp.order.bean.PayType;
import com.example.ecrbtb.mvp.order.widget.SelectPayTypeDialog;
import com.example.ecrbtb.mvp.saleorder_list.bean.Adjust;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderInfo;
import com.example.ecrbtb.mvp.saleorder_list.presenter.OrderInfoPresenter;
import com.example.ecrbtb.mvp.saleorder_list.view.IOrderInfoView;
import com.example.ecrbtb.utils.CommonUtils;
import com.example.ecrbtb.utils.MoneyUtil;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.widget.SquareDraweeView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单信息
 */
public class OrderInfoFragment extends BasePageFragment implements IOrderInfoView {
    /**
     * Bundle key under which newInstance stores type and initInstanceState reads it back.
     */
    private final static String TYPE = "type";
    @InjectView(R.id.order_no)
    TextView mTvOrderNo;
    @InjectView(R.id.tv_member)
    TextView mTvMember;
    @InjectView(R.id.order_member)
    TextView mTvOrderMember;
    @InjectView(R.id.order_type)
    TextView mTvOrderType;
    @InjectView(R.id.order_source)
    TextView mTvOrderSource;//订单来源
    @InjectView(R.id.order_paystatus)
    TextView mTvOrderPaystatus;//支付状态
    @InjectView(R.id.order_paymode)
    TextView mTvOrderPaymode;//支付方式
    @InjectView(R.id.tv_upload_voucher)
    TextView mTvUploadVoucher;
    @InjectView(R.id.btn_edit_paymode)
    ImageButton mBtnEditPaymode;
    @InjectView(R.id.order_time)
    TextView mTvOrderTime;
    @InjectView(R.id.paytime_info)
    LinearLayout mLayoutPayTime;
    @InjectView(R.id.order_paytime)
    TextView mTvOrderPaytime;
    @InjectView(R.id.order_remark)
    TextView mTvOrderRemark;
    @InjectView(R.id.order_promotion)
    TextView mTvOrderPromotion;//优惠活动
    @InjectView(R.id.order_product_amount)
    TextView mTvOrderProductAmount;//商品总金额
    @InjectView(R.id.order_coupons)
    TextView mTvOrderCoupons;//优惠券优惠
    @InjectView(R.id.order_discount)
    TextView mTvOrderDiscount;//订单优惠
    @InjectView(R.id.order_freight)
    TextView mTvOrderFreight;//订单运费
    @InjectView(R.id.tax_info)
    LinearLayout mLayoutTaxInfo;//税额信息
    @InjectView(R.id.tax_amount)
    TextView mTvTaxAmount;
    @InjectView(R.id.adjust_info)
    LinearLayout mLayoutAdjustInfo;//调整信息
    @InjectView(R.id.original_amount)
    TextView mTvOriginalAmount;//原价
    @InjectView(R.id.adjust_amount)
    TextView mTvAdjustAmount;//调整价
    @InjectView(R.id.adjust_cause)
    TextView mTvAdjustCause;//调整原因
    @InjectView(R.id.order_amount)
    TextView mTvOrderAmount;//订单合计
    @InjectView(R.id.payables_info)
    LinearLayout mLayoutPayables;
    @InjectView(R.id.order_paidMoney)
    TextView mTvOrderPaidMoney;//已付款
    @InjectView(R.id.order_payables)
    TextView mTvOrderPayables;//待付款
    @InjectView(R.id.credentials_info)
    LinearLayout mLayoutCredentialsInfo;
    @InjectView(R.id.simple_credentials)
    SquareDraweeView mCredDraweeView; //凭证

    /**
     * Read from the arguments with default 0; it decides which rows and buttons initData shows.
     */
    private int type;
    /**
     * Stays null until the sticky order event arrives; initData does nothing while it is null.
     */
    private OrderInfo mOrderInfo;
    private OrderInfoPresenter mPresenter;
    /**
     * Cached pay types; null or empty makes the next edit click fetch them again.
     */
    private List<PayType> mPayTypeList;
    /**
     * Last chosen pay type; seeded from the order's PayTypeId the first time the dialog opens.
     */
    private PayType mPayType;

    /**
     * Keeping type in the arguments Bundle lets it survive fragment recreation, unlike a plain
     * field.
     */
    public static OrderInfoFragment newInstance(int type) {
        Bundle args = new Bundle();
        OrderInfoFragment fragment = new OrderInfoFragment();
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initInstanceState(Bundle saveInstanceState) {
        super.initInstanceState(saveInstanceState);
        type = getArguments().getInt(TYPE, 0);
    }

    @Override
    protected int getRootView() {
        return R.id.fl_root;
    }

    @Override
    protected BasePresenter initPresenter() {
        // The presenter gets this fragment as its view and is kept for the amount strings and the
        // pay type request.
        mPresenter = new OrderInfoPresenter(this);
        return mPresenter;
    }

    @Override
    public int getResourceId() {
        return R.layout.fragment_order_info;
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void initData() {
        // Runs from the base class and again on each order event, so every branch must set
        // visibility both ways.
        super.initData();
        if (mOrderInfo != null) {
            mTvOrderNo.setText(mOrderInfo.OddNumber);
            mTvOrderMember.setText(mOrderInfo.UserName);
            mTvOrderType.setText(mOrderInfo.OrderType);
            mTvOrderSource.setText(mOrderInfo.SourceName);
            // PayStatus values outside 0 to 3 leave the status label as it was.
            if (mOrderInfo.PayStatus == 0) {
                mTvOrderPaystatus.setText("未付款");
                mTvOrderPayables.setText("还需支付¥" + MoneyUtil.convertMoneyFormat(mOrderInfo.Payables));//支付状态待付款则显示
                mTvOrderPayables.setVisibility(View.VISIBLE);
            } else if (mOrderInfo.PayStatus == 1) {
                mTvOrderPaystatus.setText("已付款");
            } else if (mOrderInfo.PayStatus == 2) {
                mTvOrderPaystatus.setText("待入账");
            } else if (mOrderInfo.PayStatus == 3) {
                mTvOrderPaystatus.setText("部分付");
            }
            //支付方式：1-货到付款，2-在线支付，3-授信支付，4-转账汇款
            if (!TextUtils.isEmpty(mOrderInfo.PayName)) {
                mTvOrderPaymode.setText(mOrderInfo.PayName);
            } else {
                switch (mOrderInfo.PayTypeId) {
                    case 1:
                        mTvOrderPaymode.setText("货到付款");
                        break;
                    case 2:
                        mTvOrderPaymode.setText("在线支付");
                        break;
                    case 3:
                        mTvOrderPaymode.setText("授信支付");
                        break;
                    case 4:
                        mTvOrderPaymode.setText("转账汇款");
                        // Hidden only when type is nonzero and a voucher exists; for example, type
                        // 0 always shows it, even with Credentials set.
                        mTvUploadVoucher.setVisibility(type != 0 && !StringUtils.isEmpty(mOrderInfo.Credentials) ? View.GONE : View.VISIBLE);
                        break;
                }
            }
            // The pay mode edit button appears only when type is nonzero and the order Status is
            // 0.
            if (type != 0 && mOrderInfo.Status == 0) {
                mBtnEditPaymode.setVisibility(View.VISIBLE);
            } else {
                mBtnEditPaymode.setVisibility(View.GONE);
            }
            mTvOrderTime.setText(mOrderInfo.AddTime);
            // The pay time row is shown only for PayStatus 1.
            if (mOrderInfo.PayStatus == 1) {
                mTvOrderPaytime.setText(mOrderInfo.PayTime);
                mLayoutPayTime.setVisibility(View.VISIBLE);
            } else {
                mLayoutPayTime.setVisibility(View.GONE);
            }

            mTvOrderRemark.setText(mOrderInfo.BuyRemark);
            if (!TextUtils.isEmpty(mOrderInfo.DiscountDesc)) {
                // Lowercasing first makes any capitalisation of the break tag match; for example
                // "A<br />B<br />" becomes "a\nb\n", and one trailing newline is then cut, giving
                // "a\nb". Note that all text is lowercased, not just the tags.
                String discountText = mOrderInfo.DiscountDesc.toLowerCase().replace("<br />", "\n");
                if (discountText.endsWith("\n")){
                    discountText = discountText.substring(0,discountText.lastIndexOf("\n"));
                }
                mTvOrderPromotion.setText(discountText);
            }
            mTvOrderProductAmount.setText(mPresenter.getOrderProductAmount(mOrderInfo));
            mTvOrderCoupons.setText("¥" + MoneyUtil.convertMoneyFormat(mOrderInfo.CouponDiscount));
            mTvOrderDiscount.setText("¥" + MoneyUtil.convertMoneyFormat(mOrderInfo.OrderDiscount));
            mTvOrderFreight.setText("¥" + MoneyUtil.convertMoneyFormat(mOrderInfo.Freight));
            mTvOrderAmount.setText(mPresenter.getOrderAmount(mOrderInfo));
            mTvOrderPaidMoney.setText("¥" + MoneyUtil.convertMoneyFormat(mOrderInfo.PaidMoney));
            // Remaining amount only for PayStatus 0 or 3: with Payables 100 and PaidMoney 30 it
            // shows the formatted 70; every other status shows 0.
            mTvOrderPayables.setText("¥" + MoneyUtil.convertMoneyFormat(mOrderInfo.PayStatus == 0 || mOrderInfo.PayStatus == 3 ? mOrderInfo.Payables - mOrderInfo.PaidMoney : 0));
            //type为1且订单状态为0时不显示应付信息
            mLayoutPayables.setVisibility(type == 1 && mOrderInfo.Status == 0 ? View.GONE : View.VISIBLE);
            // The member label is changed only for type 1 and is not set back for other types.
            if (type == 1) {
                mTvMember.setText("下单账号");
            }

            //type为1或供应商登录时显示税额信息
            if (type == 1 || Constants.IS_SUPPLIER_LOGIN) {
                // Taxes are written only when the row is shown.
                mTvTaxAmount.setText("¥" + MoneyUtil.convertMoneyFormat(mOrderInfo.Taxes));
                mLayoutTaxInfo.setVisibility(View.VISIBLE);
            } else {
                mLayoutTaxInfo.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(mOrderInfo.Credentials)) {
                // The voucher image is requested at 90dp square, converted to pixels with the
                // activity context.
                CommonUtils.setDraweeViewImage(mCredDraweeView, mOrderInfo.Credentials, CommonUtils.dip2px(getOrderInfoContext(), 90), CommonUtils.dip2px(getOrderInfoContext(), 90));
                mLayoutCredentialsInfo.setVisibility(View.VISIBLE);
            } else {
                mLayoutCredentialsInfo.setVisibility(View.GONE);
            }

            //调整信息
            if (type == 0 && mOrderInfo.adjusts != null && !mOrderInfo.adjusts.isEmpty()) {
                Adjust adjust = mOrderInfo.adjusts.get(0);
                mTvOriginalAmount.setText("¥" + MoneyUtil.convertMoneyFormat(adjust.OriginalAmount));
                mTvAdjustAmount.setText("¥" + MoneyUtil.convertMoneyFormat(adjust.AdjustAmount));
                mTvAdjustCause.setText(adjust.Cause);
                mLayoutAdjustInfo.setVisibility(View.VISIBLE);
            } else {
                mLayoutAdjustInfo.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // Registered after the base view setup; an OrderInfo already posted as sticky is delivered
        // on registration and fills the views.
        registerEventBus();
    }

    @OnClick({R.id.tv_upload_voucher, R.id.btn_edit_paymode})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_upload_voucher: //上传凭证
                // Only announces the request; the result comes back as UploadVoucherSuccessEvent.
                EventBus.getDefault().post(new UploadVoucherEvent());
                break;
            case R.id.btn_edit_paymode: //更新支付方式
                if (mPayTypeList == null || mPayTypeList.isEmpty()){
                    // The list is loaded lazily; the presenter's answer arrives in
                    // getPayTypeListData, which opens the dialog.
                    mPresenter.getPayTypeList();
                } else {
                    showSelectPayTypeDialog();
                }
                break;
        }
    }

    @Override
    public Context getOrderInfoContext() {
        // The hosting activity held by the base class, also used for dp to pixel conversion.
        return _mActivity;
    }

    @Override
    public void showNetError() {
        showToast(getString(R.string.notnet_error));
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
    public void getPayTypeListData(List<PayType> payTypes) {
        // The result is cached even when null or empty, so the next edit click asks again.
        this.mPayTypeList = payTypes;
        if (mPayTypeList != null && !mPayTypeList.isEmpty()){
            showSelectPayTypeDialog();
        }else {
            showToast("无支付方式");
        }
    }

    private void showSelectPayTypeDialog() {
        // The first opening preselects the order's own pay type; later openings keep the user's
        // last choice.
        if (mPayType == null) {
            mPayType = new PayType();
            mPayType.Id = mOrderInfo.PayTypeId;
        }
        if (mPayType != null && mPayType.Id != 0) {
            // Exactly the entries whose Id matches are checked and all others cleared; with Id 0
            // the flags are left as they were.
            for (int i = 0; i < mPayTypeList.size(); i++) {
                if (mPayType.Id == mPayTypeList.get(i).Id) {
                    mPayTypeList.get(i).IsChecked = true;
                } else {
                    mPayTypeList.get(i).IsChecked = false;
                }
            }
        }
        final SelectPayTypeDialog selectPayTypeDialog = new SelectPayTypeDialog(_mActivity, mPayTypeList, null);
        selectPayTypeDialog.show();
        selectPayTypeDialog.setOnSelectedListener(new SelectPayTypeDialog.OnSelectedListener() {
            @Override
            public void onSelectedListener(int position, PayType payType) {
                // The choice updates the label and is posted as a PayType event; the dialog closes
                // only after a selection.
                mPayType = payType;
                mTvOrderPaymode.setText(mPayType.TypeName);
                EventBus.getDefault().post(mPayType);
                selectPayTypeDialog.dismiss();
            }
        });
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN, sticky = true)
    public void onReceiveMessage(@NonNull OrderInfo event) {
        if (event != null) {
            mOrderInfo = event;
            initData();
        }
    }

    @Subscribe
    public void onReceiveMessage(@NonNull UploadVoucherSuccessEvent event) {
        // Applies the same voucher visibility rule as pay type 4 in initData, but regardless of
        // the current pay type.
        mOrderInfo.Credentials = event.VoucherPath;
        mTvUploadVoucher.setVisibility(type != 0 && !StringUtils.isEmpty(mOrderInfo.Credentials) ? View.GONE : View.VISIBLE);
        if (!StringUtils.isEmpty(mOrderInfo.Credentials)) {
            CommonUtils.setDraweeViewImage(mCredDraweeView, mOrderInfo.Credentials, CommonUtils.dip2px(getOrderInfoContext(), 90), CommonUtils.dip2px(getOrderInfoContext(), 90));
            mLayoutCredentialsInfo.setVisibility(View.VISIBLE);
        } else {
            mLayoutCredentialsInfo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy to pair with the registration in initView.
        unregisterEventBus();
    }
}

/*
 * Binds every view field of OrderInfoFragment to the view with the matching id under source, and
 * later clears those fields again. inject looks up each id through the finder, casts the result to
 * the field's declared type and stores it on the target. For the upload-voucher text and the
 * edit-paymode button it also attaches a click listener that forwards to target.onClick. reset
 * must run only after inject and nulls the same fields, so the fragment keeps no view references
 * once its views are gone.
 */
package com.example.ecrbtb.mvp.saleorder_list;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.example.ecrbtb.R;
import com.example.ecrbtb.widget.SquareDraweeView;

public class OrderInfoFragment$$ViewInjector
{
    /**
     * target is final so the anonymous click listeners below can capture it; source is whatever
     * the finder searches, so inject can only run once the layout containing all these ids exists.
     */
    public static void inject(ButterKnife.Finder finder, final OrderInfoFragment target, Object source)
    {
        // findRequiredView fails when the id is absent and uses the description string in its
        // error; a view that exists but has another class fails at the cast instead.
        View view = finder.findRequiredView(source, R.id.order_no, "field 'mTvOrderNo'");
        target.mTvOrderNo = (TextView) view;
        view = finder.findRequiredView(source, R.id.tv_member, "field 'mTvMember'");
        target.mTvMember = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_member, "field 'mTvOrderMember'");
        target.mTvOrderMember = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_type, "field 'mTvOrderType'");
        target.mTvOrderType = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_source, "field 'mTvOrderSource'");
        target.mTvOrderSource = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_paystatus, "field 'mTvOrderPaystatus'");
        target.mTvOrderPaystatus = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_paymode, "field 'mTvOrderPaymode'");
        target.mTvOrderPaymode = (TextView) view;
        // The description names both the field and the click method, so a missing view reports
        // both bindings that depend on it.
        view = finder.findRequiredView(source, R.id.tv_upload_voucher, "field 'mTvUploadVoucher' and method 'onClick'");
        target.mTvUploadVoucher = (TextView) view;
        // The debouncing listener ignores a second click arriving before the first has been
        // handled, so a quick double tap produces one onClick call.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View clickedView)
            {
                // The clicked view is passed through unchanged so onClick can tell the two buttons
                // apart by id.
                target.onClick(clickedView);
            }
        });
        // This button shares the same onClick handler as the voucher text; only the view id
        // distinguishes them.
        view = finder.findRequiredView(source, R.id.btn_edit_paymode, "field 'mBtnEditPaymode' and method 'onClick'");
        target.mBtnEditPaymode = (ImageButton) view;
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            public void doClick(View clickedView)
            {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.order_time, "field 'mTvOrderTime'");
        target.mTvOrderTime = (TextView) view;
        // Rows are bound as LinearLayout so the fragment can hide or show a whole row, label and
        // value together.
        view = finder.findRequiredView(source, R.id.paytime_info, "field 'mLayoutPayTime'");
        target.mLayoutPayTime = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.order_paytime, "field 'mTvOrderPaytime'");
        target.mTvOrderPaytime = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_remark, "field 'mTvOrderRemark'");
        target.mTvOrderRemark = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_promotion, "field 'mTvOrderPromotion'");
        target.mTvOrderPromotion = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_product_amount, "field 'mTvOrderProductAmount'");
        target.mTvOrderProductAmount = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_coupons, "field 'mTvOrderCoupons'");
        target.mTvOrderCoupons = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_discount, "field 'mTvOrderDiscount'");
        target.mTvOrderDiscount = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_freight, "field 'mTvOrderFreight'");
        target.mTvOrderFreight = (TextView) view;
        view = finder.findRequiredView(source, R.id.tax_info, "field 'mLayoutTaxInfo'");
        target.mLayoutTaxInfo = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.tax_amount, "field 'mTvTaxAmount'");
        target.mTvTaxAmount = (TextView) view;
        view = finder.findRequiredView(source, R.id.adjust_info, "field 'mLayoutAdjustInfo'");
        target.mLayoutAdjustInfo = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.original_amount, "field 'mTvOriginalAmount'");
        target.mTvOriginalAmount = (TextView) view;
        view = finder.findRequiredView(source, R.id.adjust_amount, "field 'mTvAdjustAmount'");
        target.mTvAdjustAmount = (TextView) view;
        view = finder.findRequiredView(source, R.id.adjust_cause, "field 'mTvAdjustCause'");
        target.mTvAdjustCause = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_amount, "field 'mTvOrderAmount'");
        target.mTvOrderAmount = (TextView) view;
        view = finder.findRequiredView(source, R.id.payables_info, "field 'mLayoutPayables'");
        target.mLayoutPayables = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.order_paidMoney, "field 'mTvOrderPaidMoney'");
        target.mTvOrderPaidMoney = (TextView) view;
        view = finder.findRequiredView(source, R.id.order_payables, "field 'mTvOrderPayables'");
        target.mTvOrderPayables = (TextView) view;
        view = finder.findRequiredView(source, R.id.credentials_info, "field 'mLayoutCredentialsInfo'");
        target.mLayoutCredentialsInfo = (LinearLayout) view;
        // The credentials image view must be declared as SquareDraweeView in the layout, or this
        // cast fails.
        view = finder.findRequiredView(source, R.id.simple_credentials, "field 'mCredDraweeView'");
        target.mCredDraweeView = (SquareDraweeView) view;
    }

    /**
     * Nulls each field that inject assigned; any field added to inject needs a matching line here.
     * Click listeners stay on the views; only the fragment's references are dropped.
     */
    public static void reset(OrderInfoFragment target)
    {
        target.mTvOrderNo = null;
        target.mTvMember = null;
        target.mTvOrderMember = null;
        target.mTvOrderType = null;
        target.mTvOrderSource = null;
        target.mTvOrderPaystatus = null;
        target.mTvOrderPaymode = null;
        target.mTvUploadVoucher = null;
        target.mBtnEditPaymode = null;
        target.mTvOrderTime = null;
        target.mLayoutPayTime = null;
        target.mTvOrderPaytime = null;
        target.mTvOrderRemark = null;
        target.mTvOrderPromotion = null;
        target.mTvOrderProductAmount = null;
        target.mTvOrderCoupons = null;
        target.mTvOrderDiscount = null;
        target.mTvOrderFreight = null;
        target.mLayoutTaxInfo = null;
        target.mTvTaxAmount = null;
        target.mLayoutAdjustInfo = null;
        target.mTvOriginalAmount = null;
        target.mTvAdjustAmount = null;
        target.mTvAdjustCause = null;
        target.mTvOrderAmount = null;
        target.mLayoutPayables = null;
        target.mTvOrderPaidMoney = null;
        target.mTvOrderPayables = null;
        target.mLayoutCredentialsInfo = null;
        target.mCredDraweeView = null;
    }
}

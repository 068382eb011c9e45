/*
 * Bottom-sheet dialog that lists coupons in a RecyclerView and reports the one the user taps. The
 * constructor copies the given coupons into mContents, which the adapter built in onCreateView
 * displays directly. Each row shows the coupon name, a rule text from calculateCoupon, and a
 * usable or unusable state based on DiscountAmount. Tapping a row passes its position, FKId and
 * the adapter's data to the OnSelectedListener, then closes the dialog.
 */
package com.example.ecrbtb.mvp.order.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageButton;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.shopping.bean.Coupon;
import com.example.ecrbtb.utils.MoneyUtil;
import com.example.ecrbtb.widget.RecycleViewDivider;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.base.BottomBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class SelectCouponsDialog extends BottomBaseDialog<SelectCouponsDialog> {
    /**
     * Unit name used in quantity-based coupon text; the adapter substitutes its default unit when
     * this is empty or null.
     */
    private String unit;
    private RecyclerView mRecyclerView;
    private ArrayList<Coupon> mContents = new ArrayList<>();
    private BaseQuickAdapter mAdapter;
    private OnSelectedListener mListener;
    private ImageButton mBtnClose;
    private OnOperItemClickL mOnOperItemClickL;

    /**
     * @param context context
     * @param animateView view
     */
    public SelectCouponsDialog(Context context, String unit, List<Coupon> coupones, View animateView) {
        super(context, animateView);
        this.unit = unit;
        // The list itself is copied, so later adds or removals on the caller's list do not reach
        // the dialog, though the Coupon objects are shared.
        mContents.addAll(coupones);

        init();
    }

    private LayoutAnimationController mLac;

    public void setOnOperItemClickL(OnOperItemClickL onOperItemClickL) {
        this.mOnOperItemClickL = onOperItemClickL;
    }

    private void init() {
        widthScale(1.0f);
    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(mContext, R.layout.dialog_select_coupons, null);
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.recycler);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.HORIZONTAL, 1, mContext.getResources().getColor(R.color.tab_unselect)));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(inflate.getContext()));

        mAdapter = new BaseQuickAdapter<Coupon, BaseViewHolder>(R.layout.item_select_coupon, mContents) {
            @Override
            protected void convert(BaseViewHolder helper, Coupon bean) {
                helper.setText(R.id.tv_name, bean.Name);
                String unitStr = (TextUtils.isEmpty(unit) ? "件" : unit);
                helper.setText(R.id.tv_promotion, calculateCoupon(bean, unitStr));
                // Only coupons with a positive DiscountAmount are marked usable; disabling the row
                // keeps taps on it from reaching the click listener.
                if (bean.DiscountAmount > 0.0d) {
                    helper.setText(R.id.tv_useable, "可用");
                    helper.setTextColor(R.id.tv_useable, mContext.getResources().getColor(R.color.btn_red_text));
                    helper.getView(R.id.linear_item).setEnabled(true);

                } else {
                    helper.setText(R.id.tv_useable, "不可用");
                    helper.setTextColor(R.id.tv_useable, mContext.getResources().getColor(R.color.btn_gray_bg2));
                    helper.getView(R.id.linear_item).setEnabled(false);
                }
                helper.setOnClickListener(R.id.linear_item, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // getAdapterPosition is read at tap time rather than when binding, so
                            // it reflects the row's current position.
                            mListener.onSelectedListener(helper.getAdapterPosition(), bean.FKId, getData());
                        }
                        dismiss();
                    }
                });
                // The background is set in both branches because rows are recycled; without the
                // reset, a reused row would keep the checked highlight.
                if (bean.IsChecked) {
                    helper.setBackgroundRes(R.id.linear_item, R.drawable.ic_btn);
                } else {
                    helper.setBackgroundRes(R.id.linear_item, 0);
                }
            }
        };
        mRecyclerView.setAdapter(mAdapter);
        mBtnClose = (ImageButton) inflate.findViewById(R.id.btn_close);
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectCouponsDialog.this.dismiss();
            }
        });
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.mListener = listener;
    }



    public interface OnSelectedListener {
        void onSelectedListener(int position, String couponFkid, List<Coupon> data);
    }

    /**
     * Returns the rule text for a coupon based on DiscountMode. Modes 1 and 2 use an amount
     * threshold printed with ".00". Modes 4 and 5 use a quantity threshold followed by unit. Modes
     * 1 and 4 show a fixed reduction formatted by MoneyUtil, and modes 2 and 5 show DiscountRate.
     * A non-positive BaseAmount prints as 0, and any other mode returns an empty string. For
     * example, mode 1 with BaseAmount 100 prints the threshold as "100.00".
     */
    public String calculateCoupon(Coupon coupon, String unit) {
        String promotion = "";
        switch (coupon.DiscountMode) {
            case 1:
                promotion = "满减，金额满" + String.format("%1$d.00", (coupon.BaseAmount > 0) ? coupon.BaseAmount  : 0) + "元，立减" + MoneyUtil.convertMoneyFormat(coupon.DiscountValue) + "元";
                break;
            case 2:
                promotion = "满折，金额满" + String.format("%1$d.00", (coupon.BaseAmount > 0) ? coupon.BaseAmount  : 0) + "元，打" + coupon.DiscountRate + "折";
                break;
            case 4:
                promotion = "满减，数量满" + String.format("%1$d", (coupon.BaseAmount > 0) ? coupon.BaseAmount  : 0) + unit +"，立减" + MoneyUtil.convertMoneyFormat(coupon.DiscountValue) + "元";
                break;
            case 5:
                promotion = "满折，数量满" + String.format("%1$d", (coupon.BaseAmount > 0) ? coupon.BaseAmount  : 0) + unit +"，打" + coupon.DiscountRate + "折";
                break;
            default:
                break;
        }
        return promotion;
    }
}

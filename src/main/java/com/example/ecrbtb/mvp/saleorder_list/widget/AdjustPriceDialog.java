/*
 * Full-width bottom dialog for adjusting an order's price. It shows the original amount of the
 * OrderAdjust it was given and collects a new amount and a reason. Confirm closes the dialog and
 * hands that OrderAdjust and both trimmed texts to the listener; cancel only closes it.
 */
package com.example.ecrbtb.mvp.saleorder_list.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.saleorder_list.bean.OrderAdjust;
import com.example.ecrbtb.utils.MoneyUtil;
import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * 调整订单价格：填写新的应付金额和调价原因
 */
public class AdjustPriceDialog extends BottomBaseDialog<AdjustPriceDialog> {

    private OrderAdjust mOrderAdjust;
    private TextView mTvOriginal;
    private EditText mEtPrice;
    private EditText mEtCause;
    private OnConfirmListener mListener;

    public AdjustPriceDialog(Context context, View animateView) {
        super(context, animateView);
        // A width scale of 1.0 makes the dialog span the full screen width.
        widthScale(1.0f);
    }

    /**
     * Must be called before the dialog is shown, because setUiBeforShow reads OriginalAmount from
     * this object.
     */
    public void setOrderAdjust(OrderAdjust orderAdjust) {
        this.mOrderAdjust = orderAdjust;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_adjust_price, null);
        mTvOriginal = (TextView) view.findViewById(R.id.tv_original_amount);
        mEtPrice = (EditText) view.findViewById(R.id.et_price);
        mEtCause = (EditText) view.findViewById(R.id.et_cause);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the listener runs. The price text is passed unparsed,
                // so validating it is left to the listener; without a listener, confirm only
                // closes the dialog.
                dismiss();
                if (mListener != null) {
                    mListener.onConfirmAdjust(mOrderAdjust, mEtPrice.getText().toString().trim(), mEtCause.getText().toString().trim());
                }
            }
        });
        return view;
    }

    @Override
    public void setUiBeforShow() {
        mTvOriginal.setText("原价：¥" + MoneyUtil.convertMoneyFormat(mOrderAdjust.OriginalAmount));
    }

    public interface OnConfirmListener {
        void onConfirmAdjust(OrderAdjust orderAdjust, String price, String cause);
    }
}

/*
 * Full-width bottom dialog for cancelling an order. The user picks a cause from a radio group and
 * may type another cause. Confirm closes it and gives the listener the checked button's label and
 * the trimmed extra text; cancel only closes it.
 */
package com.example.ecrbtb.mvp.saleorder_list.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.ecrbtb.R;
import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * 取消订单：选择取消原因，可填其他原因
 */
public class OrderCancelDialog extends BottomBaseDialog<OrderCancelDialog> {

    private RadioGroup mGroupCause;
    private EditText mEtOtherCause;
    private OnConfirmListener mListener;

    public OrderCancelDialog(Context context, View animateView) {
        super(context, animateView);
        widthScale(1.0f);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_order_cancel, null);
        mGroupCause = (RadioGroup) view.findViewById(R.id.group_cause);
        mEtOtherCause = (EditText) view.findViewById(R.id.et_other_cause);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked button is found by its id, and its label becomes the cause. This is
                // read before dismiss, and it relies on one button being checked.
                RadioButton cause = (RadioButton) mGroupCause.findViewById(mGroupCause.getCheckedRadioButtonId());
                dismiss();
                if (mListener != null) {
                    // The label is passed untrimmed, while the typed other cause is trimmed.
                    mListener.onConfirmCancel(cause.getText().toString(), mEtOtherCause.getText().toString().trim());
                }
            }
        });
        return view;
    }

    @Override
    public void setUiBeforShow() {
    }

    public interface OnConfirmListener {
        void onConfirmCancel(String cause, String otherCause);
    }
}

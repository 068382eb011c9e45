/*
 * A list dialog of payment methods. It shows each TypeName, pre-checks every item whose IsChecked
 * is set, and passes the tapped position and PayType to the registered listener.
 */
package com.example.ecrbtb.mvp.order.widget;

import android.content.Context;
import android.view.View;

import com.example.ecrbtb.mvp.order.bean.PayType;
import com.example.ecrbtb.widget.SelectListDialog;

import java.util.List;

/**
 * 选择支付方式，已选的（IsChecked）预先勾选
 */
public class SelectPayTypeDialog extends SelectListDialog<PayType> {

    private OnSelectedListener mListener;

    public SelectPayTypeDialog(Context context, List<PayType> payTypes, View animateView) {
        super(context, animateView, "选择支付方式");
        // The list is kept by reference, not copied.
        mItems = payTypes;
        for (int i = 0; i < payTypes.size(); i++) {
            if (payTypes.get(i).IsChecked) {
                setItemChecked(i);
            }
        }
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.mListener = listener;
    }

    @Override
    protected String getItemText(PayType payType) {
        return payType.TypeName;
    }

    @Override
    protected void onItemSelected(int position, PayType payType) {
        // Without a listener a selection is ignored.
        if (mListener != null) {
            mListener.onSelectedListener(position, payType);
        }
    }

    public interface OnSelectedListener {
        void onSelectedListener(int position, PayType payType);
    }
}

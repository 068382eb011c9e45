/*
 * Out-of-stock registration dialog. It shows the product name, checks the mobile number and code
 * locally, and hands the actual sending and submitting to an OnConfirmListener. Asking for a code
 * starts a 60-second countdown that disables the code button. cancelCountDownTimer re-enables the
 * button, and dismiss stops the timer. setProduct and setOnConfirmListener must be called before
 * the dialog shows, because onCreateView reads the product name and both action buttons call the
 * listener with no null check.
 */
package com.example.ecrbtb.mvp.category.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.ecrbtb.R;
import com.example.ecrbtb.mvp.category.bean.Product;
import com.example.ecrbtb.utils.StringUtils;
import com.example.ecrbtb.utils.ToastUtils;
import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * 缺货登记：填写手机号，获取验证码后提交，到货后通知
 */
public class ScantyGoodsDialog extends BottomBaseDialog<ScantyGoodsDialog> implements View.OnClickListener {

    private Product mProduct;
    private EditText mEtMobile;
    private EditText mEtCode;
    private Button mBtnCode;
    private CountDownTimer mCountDownTimer;
    private OnConfirmListener mListener;

    public ScantyGoodsDialog(Context context, View animateView) {
        super(context, animateView);
        // Makes the dialog span the full screen width.
        widthScale(1.0f);
    }

    public void setProduct(Product product) {
        this.mProduct = product;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_scanty_goods, null);
        mEtMobile = (EditText) view.findViewById(R.id.et_mobile);
        mEtCode = (EditText) view.findViewById(R.id.et_code);
        mBtnCode = (Button) view.findViewById(R.id.btn_code);
        ((TextView) view.findViewById(R.id.tv_name)).setText(mProduct.ProductName);
        mBtnCode.setOnClickListener(this);
        view.findViewById(R.id.btn_cancel).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void setUiBeforShow() {
    }

    @Override
    public void onClick(View v) {
        String mobile = mEtMobile.getText().toString().trim();
        switch (v.getId()) {
            case R.id.btn_code:
                // Only the trimmed length is checked, so any 11 characters pass.
                if (mobile.length() != 11) {
                    ToastUtils.showNormalToast(mContext, "请输入正确的手机号");
                    return;
                }
                // The countdown starts before the listener is called, so the button stays locked
                // even if sending fails, until someone calls cancelCountDownTimer.
                startCountDownTimer();
                mListener.sendMobileCode(mobile);
                break;
            case R.id.btn_confirm:
                String code = mEtCode.getText().toString().trim();
                // Both fields must be filled. The dialog stays open after the listener call, so
                // closing it is left to the listener.
                if (mobile.length() != 11 || StringUtils.isEmpty(code)) {
                    ToastUtils.showNormalToast(mContext, "请输入手机号和验证码");
                    return;
                }
                mListener.onConfirmScanty(mProduct, mobile, code);
                break;
            // Only btn_cancel reaches this branch among the registered clicks, and it closes the
            // dialog.
            default:
                dismiss();
                break;
        }
    }

    /**
     * 60秒内不能再次获取验证码
     */
    private void startCountDownTimer() {
        mBtnCode.setEnabled(false);
        // Ticks every second for 60 seconds. The label shows whole seconds by integer division, so
        // 4500 ms remaining shows 4.
        mCountDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                mBtnCode.setText(millisUntilFinished / 1000 + "秒后重发");
            }

            @Override
            public void onFinish() {
                // When time runs out, this clears the field and restores the button.
                cancelCountDownTimer();
            }
        }.start();
    }

    /**
     * Works with no timer running: it still re-enables the button and resets its text.
     */
    public void cancelCountDownTimer() {
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mBtnCode.setEnabled(true);
        mBtnCode.setText("获取验证码");
    }

    @Override
    public void dismiss() {
        // Stops the ticks so the timer no longer updates the button once the dialog is closed. The
        // field itself is left set.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
        super.dismiss();
    }

    public interface OnConfirmListener {
        void sendMobileCode(String mobile);

        void onConfirmScanty(Product product, String mobile, String code);
    }
}

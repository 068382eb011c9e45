/*
 * Builds the dialog from its layout when it is created and puts the constructor's message into it.
 * Both buttons go through one click handler, which closes the dialog before telling the optional
 * listener which button was pressed.
 */
package com.example.ecrbtb.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.example.ecrbtb.R;

/**
 * 确认对话框：一段提示和 取消/确定 两个按钮
 */
public class CustomConfirmDialog extends Dialog implements View.OnClickListener {

    private String mMessage;
    private OnCustomConfirmListener mListener;

    public CustomConfirmDialog(Context context, String message) {
        super(context);
        this.mMessage = message;
    }

    public void setOnCustomConfirmListener(OnCustomConfirmListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so it comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_confirm);
        ((TextView) findViewById(R.id.tv_message)).setText(mMessage);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed first, so it is already closed when the listener runs, and it
        // closes even if no listener is set.
        dismiss();
        if (mListener != null) {
            if (v.getId() == R.id.btn_confirm) {
                mListener.onConfirm();
            } else {
                mListener.onCancel();
            }
        }
    }

    public interface OnCustomConfirmListener {
        void onConfirm();

        void onCancel();
    }
}

/*
 * Full-width bottom dialog for auditing a cancel request. Confirm closes it and reports whether
 * the pass option was checked, together with the trimmed opinion; cancel only closes it.
 */
package com.example.ecrbtb.mvp.saleorder_list.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.example.ecrbtb.R;
import com.flyco.dialog.widget.base.BottomBaseDialog;

/**
 * 审核买家的取消申请：同意或拒绝，并填写意见
 */
public class AuditCancelDialog extends BottomBaseDialog<AuditCancelDialog> {

    private OnConfirmListener mListener;

    public AuditCancelDialog(Context context, View animateView) {
        super(context, animateView);
        widthScale(1.0f);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView() {
        View view = View.inflate(mContext, R.layout.dialog_audit_cancel, null);
        // Held as final locals because only the confirm click handler reads them.
        final RadioGroup groupAudit = (RadioGroup) view.findViewById(R.id.group_audit);
        final EditText etOpinion = (EditText) view.findViewById(R.id.et_opinion);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    // isPass is true only when rb_pass is the checked button; any other choice, or
                    // no choice, is reported as not passed.
                    mListener.onauditCancel(groupAudit.getCheckedRadioButtonId() == R.id.rb_pass, etOpinion.getText().toString().trim());
                }
            }
        });
        return view;
    }

    @Override
    public void setUiBeforShow() {
    }

    public interface OnConfirmListener {
        void onauditCancel(boolean isPass, String opinion);
    }
}

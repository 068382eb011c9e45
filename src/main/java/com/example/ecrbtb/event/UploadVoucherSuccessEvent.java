/*
 * Carries the path of the saved payment voucher to its subscribers.
 */
package com.example.ecrbtb.event;

/**
 * 付款凭证已保存
 */
public class UploadVoucherSuccessEvent {

    public String VoucherPath;

    public UploadVoucherSuccessEvent(String voucherPath) {
        this.VoucherPath = voucherPath;
    }
}

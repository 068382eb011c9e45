package com.example.ecrbtb.event;

/**
 * 请求上传付款凭证
 */
public class UploadVoucherEvent {
}

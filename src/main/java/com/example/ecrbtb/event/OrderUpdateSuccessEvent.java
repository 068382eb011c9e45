package com.example.ecrbtb.event;

/**
 * 订单已更新（发货、付款等），详情页重新加载
 */
public class OrderUpdateSuccessEvent {
}

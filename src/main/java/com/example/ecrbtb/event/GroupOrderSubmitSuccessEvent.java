package com.example.ecrbtb.event;

/**
 * 拼团订单已提交
 */
public class GroupOrderSubmitSuccessEvent {
}

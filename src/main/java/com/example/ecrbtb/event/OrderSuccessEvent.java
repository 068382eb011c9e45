package com.example.ecrbtb.event;

/**
 * 订单已提交
 */
public class OrderSuccessEvent {
}

package com.example.ecrbtb.event;

/**
 * 登录状态改变
 */
public class LoginStatusEvent {
}

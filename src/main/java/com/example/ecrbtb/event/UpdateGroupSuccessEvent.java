package com.example.ecrbtb.event;

/**
 * 拼团列表需要刷新
 */
public class UpdateGroupSuccessEvent {
}

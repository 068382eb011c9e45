package com.example.ecrbtb.event;

/**
 * 进货车已变化
 */
public class UpdateCartEvent {
}

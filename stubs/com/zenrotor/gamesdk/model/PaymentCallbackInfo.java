package com.zenrotor.gamesdk.model;

/** Stand-in for the ZenroTor SDK core's payment result: the order that was paid. */
public class PaymentCallbackInfo {
    public String cp_order_id;

    public PaymentCallbackInfo(String cp_order_id) {
        this.cp_order_id = cp_order_id;
    }
}

package com.zenrotor.gamesdk.model;

/** Stand-in for the ZenroTor SDK core's payment error. */
public class PaymentErrorMsg {
    public int code;
    public String msg;

    public PaymentErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}

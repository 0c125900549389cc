package com.zenrotor.gamesdk.model;

/** Stand-in for the ZenroTor SDK core's login error. */
public class LoginErrorMsg {
    public int code;
    public String msg;

    public LoginErrorMsg(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }
}

package com.zenrotor.gamesdk.listener;

/** Stand-in for the ZenroTor SDK core's init callback. */
public interface OnInitSdkListener {
    void initSuccess(String code, String msg);
    void initError(String code, String msg);
}

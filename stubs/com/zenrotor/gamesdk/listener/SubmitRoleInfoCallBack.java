package com.zenrotor.gamesdk.listener;

/** Stand-in for the ZenroTor SDK core's role report callback. */
public interface SubmitRoleInfoCallBack {
    void submitSuccess();
    void submitFail(String msg);
}

package com.zenrotor.gamesdk.listener;

/** Stand-in for the ZenroTor SDK core's logout callback; logoutType 1 is a logout, 2 an account switch. */
public interface OnLogoutListener {
    void logoutSuccess(int logoutType, String code, String msg);
    void logoutError(int logoutType, String code, String msg);
}

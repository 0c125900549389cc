/*
 * Tracks whether the user accepted the privacy terms, in a volatile in-process flag backed by a
 * boolean in private SharedPreferences so the answer survives restarts.
 */
package com.zenrotor.gamesdk.util;

import android.content.Context;

/**
 *    Description: 隐私状态全局管理器
 */
public final class PrivacyGate {

    private static final String SP_NAME = "granted";
    private static final String KEY_GRANTED = "granted";
    private static volatile boolean runtimeAgreed = false;

    private PrivacyGate() {
    }

    public static boolean isPrivacyAgreed(Context ctx) {
        // The in-memory flag is checked first, so after markAgreed the answer is true even for a
        // null context.
        if (runtimeAgreed) return true;
        if (ctx == null) return false;
        return ctx.getApplicationContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_GRANTED, false);
    }

    public static void markAgreed(Context ctx) {
        runtimeAgreed = true;
        if (ctx == null) return;
        // apply writes in the background; runtimeAgreed covers reads in this process until the
        // write lands.
        ctx.getApplicationContext()
                .getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                .edit().putBoolean(KEY_GRANTED, true).apply();
    }

    /**
     * @return true：已同意隐私协议，允许采集设备信息
     */
    public static boolean allowDeviceCollection(Context ctx) {
        return isPrivacyAgreed(ctx);
    }
}

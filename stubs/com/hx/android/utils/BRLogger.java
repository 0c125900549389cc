package com.hx.android.utils;

import android.util.Log;

/**
 * Stand-in for the WeltaNia platform's logger: formats its arguments onto android.util.Log.
 */
public final class BRLogger {

    private static final String TAG = "WeltaNia";

    private BRLogger() {}

    public static void d(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void e(Throwable tr, String format, Object... args) {
        Log.e(TAG, String.format(format, args), tr);
    }
}

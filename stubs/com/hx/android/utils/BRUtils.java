package com.hx.android.utils;

import android.app.ActivityThread;
import android.widget.Toast;

/**
 * Stand-in for the WeltaNia platform's utilities that a channel calls.
 */
public final class BRUtils {

    private BRUtils() {}

    /** Price text to float, for example "600" to 600.0. */
    public static float fmtFloat(String text) {
        return Float.parseFloat(text);
    }

    /** Shows the message in a long Toast of the running application. */
    public static void longToast(String message) {
        Toast.makeText(ActivityThread.currentApplication(), message, Toast.LENGTH_LONG).show();
    }
}

package com.hx.android.utils;

import com.google.gson.Gson;

/**
 * Stand-in for the WeltaNia platform's JSON helper; Gson does the work.
 */
public final class BRJson {

    private static final Gson GSON = new Gson();

    private BRJson() {}

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }
}

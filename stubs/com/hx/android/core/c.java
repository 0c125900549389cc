package com.hx.android.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stand-in for the WeltaNia platform's core object. v() is the platform object whose declared
 * field loginMode a channel may set by reflection; a() is the object that takes the host URLs.
 */
public class c {

    private static final c PLATFORM = new c();

    private String loginMode = "1";
    private JsonObject hosts;

    public static c v() {
        return PLATFORM;
    }

    public static c a() {
        return PLATFORM;
    }

    /** Takes the host URLs as a JSON object and keeps them. */
    public void b(String hostsJson) {
        hosts = JsonParser.parseString(hostsJson).getAsJsonObject();
    }

    public String getLoginMode() {
        return loginMode;
    }

    public JsonObject getHosts() {
        return hosts;
    }
}

package com.zenrotor.gamesdk.util;

import android.content.Context;

/**
 * Looks up the SDK's resources by name, so the SDK code needs no generated R class.
 */
public final class MResource {

    private MResource() {}

    /**
     * @param name "R.&lt;type&gt;.&lt;name&gt;", for example "R.layout.huo_sdk_view_show_privacy"
     * @return the id of that resource in the app's own package, or 0 when there is none
     */
    public static int getIdByName(Context context, String name) {
        String[] parts = name.split("\\.", 3);
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }
}

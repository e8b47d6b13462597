package com.drateno.core;

import android.content.Context;

/**
 * The library's own helper for the app's identity.
 */
public final class AppUtils {

    /**
     * The app's name as its manifest labels it.
     */
    public static String getAppName(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}

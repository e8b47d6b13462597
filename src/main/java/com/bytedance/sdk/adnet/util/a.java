package com.bytedance.sdk.adnet.util;

import android.content.Context;

/**
 * The library's own helper for the app's identity.
 */
public final class a {

    /**
     * The app's name as its manifest labels it.
     */
    public static String c(Context context) {
        return String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
    }
}

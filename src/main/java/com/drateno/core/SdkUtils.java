package com.drateno.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;

import java.io.File;
import java.util.HashMap;
import java.util.UUID;

/**
 * The library's own helpers for its preferences ("sp_yodo1games"), the app and device, and its
 * requests.
 */
public final class SdkUtils {
    private static final String PREFERENCES = "sp_yodo1games";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /**
     * A stored string, "" where there is none.
     */
    public static String getString(Context context, String key) {
        return preferences(context).getString(key, "");
    }

    /**
     * A stored int, 0 where there is none.
     */
    public static int getInt(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    /**
     * The app's version name, "" where it can't be read.
     */
    public static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * The size of the folder's files, in megabytes.
     */
    public static long getFolderSizeMb(File folder) {
        long bytes = 0;
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                bytes += file.length();
            }
        }
        return bytes / (1024 * 1024);
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * This device's id: made once and kept under "YDEVICEID".
     */
    public static synchronized String getDeviceId(Context context) {
        String id = getString(context, "YDEVICEID");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            preferences(context).edit().putString("YDEVICEID", id).apply();
        }
        return id;
    }

    /**
     * Whether a network is connected.
     */
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static Request createStringRequest(String url, RequestMethod method) {
        return new Request(url, method);
    }

    /**
     * Tracks one ad event through the analytics, with the code, the result and the ad type.
     */
    public static void trackAdEvent(String event, String advertCode, String result, String adType) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("AdvertCode", advertCode);
        params.put("Result", result);
        params.put("AdType", adType);
        com.drateno.analytics.report.SessionManager.getInstance().trackEvent(event, params);
    }
}

/*
 * Static entry points that log each call at debug level and forward initialization, activity
 * lifecycle calls, flushing and events to one SessionManager. That manager is fetched once, when
 * the class loads, and is shared by every call. The app key passed to initSdk appears in its debug
 * message.
 */
package com.drateno.analytics.api;

import android.app.Activity;

import com.drateno.analytics.report.SessionManager;
import com.drateno.core.Logger;

import java.util.HashMap;

public final class AnalyticsBridge {

    private static SessionManager sessionManager = SessionManager.getInstance();

    public static void flush() {
        sessionManager.flush();
    }

    public static void onResume(Activity activity) {
        Logger.debug("call Yodo1Analytics life cycle onResume ...");
        sessionManager.onResume(activity);
    }

    public static void initSdk(Activity activity, String appKey) {
        Logger.debug("call Yodo1Analytics life cycle initSDK ..." + appKey);
        sessionManager.init(activity, appKey);
    }

    public static void onEvent(String eventName, String advertCode, String result) {
        Logger.debug("call Yodo1Analytics life cycle onEvent ...  " + eventName + "  " + advertCode + "  " + result);
        // Each event gets a fresh map with exactly two entries, AdvertCode and Result. Null
        // arguments are kept as null values, which HashMap allows.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("AdvertCode", advertCode);
        params.put("Result", result);
        sessionManager.trackEvent(eventName, params);
    }


    public static void onPause(Activity activity) {
        Logger.debug("call Yodo1Analytics life cycle onPause ...");
        sessionManager.onPause(activity);
    }

}

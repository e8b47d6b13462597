/*
 * Persists ad failures in the app's preferences as one growing JSON array, with one object per
 * failure, through a lazily created shared instance.
 */
package com.drateno.advert.channel;

import android.app.Activity;
import android.content.Context;

import com.drateno.advert.entity.AdvertType;
import com.drateno.core.Logger;
import com.drateno.core.SdkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps each ad failure as one JSON record in the array stored under "Yodo1ErrorUpdataMsg", which
 * AdvertHelper.initAdverts uploads at the next start.
 */
final class ErrorReporter {
    static final String ERRORS_KEY = "Yodo1ErrorUpdataMsg";
    private static ErrorReporter instance;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    static synchronized ErrorReporter getInstance() {
        if (instance == null) {
            instance = new ErrorReporter();
        }
        return instance;
    }

    /**
     * Synchronized so that two failures can't both read the same array and each write back a copy
     * that lacks the other's record.
     */
    synchronized void reportError(Activity activity, String advertCode, int platformSource, int code, String message, AdvertType advertType) {
        try {
            String stored = SdkUtils.getString(activity, ERRORS_KEY);
            // An empty stored value starts a new array. Stored text that isn't a JSON array
            // throws, and that failure is only logged, leaving the stored value unchanged.
            JSONArray errors = stored.isEmpty() ? new JSONArray() : new JSONArray(stored);
            JSONObject error = new JSONObject();
            error.put("advert_code", advertCode);
            // This is the enum's name, such as Video, or the text "null" when no type is given.
            error.put("ad_type", String.valueOf(advertType));
            error.put("platform_source", platformSource);
            error.put("code", code);
            error.put("message", message);
            error.put("timestamp", System.currentTimeMillis());
            errors.put(error);
            // apply writes to disk in the background, but the in-memory value changes at once, so
            // the next read already sees this record.
            activity.getSharedPreferences("sp_yodo1games", Context.MODE_PRIVATE).edit().putString(ERRORS_KEY, errors.toString()).apply();
        } catch (JSONException e) {
            Logger.debug("ErrorCollection failed to keep the error: " + e.getMessage());
        }
    }
}

package com.drateno.onlineconfig;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.drateno.core.Logger;
import com.drateno.core.SdkUtils;
import com.drateno.http.HttpCallback;
import com.drateno.http.HttpManager;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the online config of an app key once, and answers its top-level values. Until the
 * fetch has ended, and after a failed one, the config is empty and every reader gets its default.
 */
public final class OnlineConfigManager {
    private static final String CONFIG_URL = "https://config.example/v1/config";

    public static String appKey = "";
    public static String channel = "";
    public static String sdkType = "";
    public static String sdkVersion = "";

    private static OnlineConfigManager instance;
    private JSONObject config = new JSONObject();
    private boolean finished;
    private Listener listener;

    /**
     * Called once, on the main thread, when the fetch has ended, whether or not it succeeded.
     */
    public interface Listener {
        void onConfigLoaded();
    }

    private OnlineConfigManager() {
    }

    public static synchronized OnlineConfigManager getInstance() {
        if (instance == null) {
            instance = new OnlineConfigManager();
        }
        return instance;
    }

    public void init(final Activity activity, String appKey) {
        OnlineConfigManager.appKey = appKey;
        activity.getSharedPreferences("sp_yodo1games", Context.MODE_PRIVATE).edit().putString("game_appkey", appKey).apply();
        String url = Uri.parse(CONFIG_URL).buildUpon().appendQueryParameter("app_key", appKey)
                .appendQueryParameter("device_id", SdkUtils.getDeviceId(activity)).build().toString();
        HttpManager.getInstance().request(0, SdkUtils.createStringRequest(url, RequestMethod.GET), new HttpCallback<String>() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    JSONObject answer = new JSONObject(response.get());
                    JSONObject loaded = answer.optJSONObject("config");
                    if (loaded != null) {
                        config = loaded;
                    }
                    channel = getString("channel", "");
                    sdkType = getString("sdk_type", "");
                    sdkVersion = getString("sdk_version", "");
                    // The server names this device's test mode, such as "PA", when it is a test device.
                    String testMode = answer.optString("test_device", "");
                    activity.getSharedPreferences("sp_yodo1games", Context.MODE_PRIVATE).edit()
                            .putBoolean("OnlineConfigParams_TestDevice", !TextUtils.isEmpty(testMode))
                            .putString("OnlineConfigParams_TestDeviceSource", testMode).apply();
                } catch (JSONException e) {
                    Logger.error("The online config can't be read: " + e.getMessage());
                }
                finish();
            }

            @Override
            public void onFailure(Response<String> response) {
                Logger.error("The online config failed to load, answer: " + response.get());
                finish();
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
        if (finished) {
            finish();
        }
    }

    private void finish() {
        finished = true;
        Listener waiting = listener;
        listener = null;
        if (waiting != null) {
            waiting.onConfigLoaded();
        }
    }

    /**
     * A top-level value of the config as text (an object or list as its JSON), or the default.
     */
    public String getString(String key, String defaultValue) {
        return config.isNull(key) ? defaultValue : config.optString(key, defaultValue);
    }
}

package com.drateno.advert.onlineconfig;

import com.drateno.onlineconfig.OnlineConfigManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the ad part of the online config. Each ad type is a top-level object named as its
 * AdvertType, holding "switch", "interval" (seconds) and "channels", a list of objects with
 * "code", "weight", "max_count" and the network's keys.
 */
public final class Yodo1OnlineConfigAgent {

    public enum AdvertType {
        Platform_InterstitialAd,
        Platform_VideoAd,
        Platform_BannerAd,
        Platform_NativeAd,
        Platform_SplashAd
    }

    private static JSONObject typeConfig(AdvertType type) {
        try {
            return new JSONObject(OnlineConfigManager.getInstance().getString(type.name(), "{}"));
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /**
     * The channels listed for the type, null where it lists none.
     */
    public static JSONArray getAdConfig(AdvertType type) {
        JSONArray channels = typeConfig(type).optJSONArray("channels");
        return channels == null || channels.length() == 0 ? null : channels;
    }

    public static String getAdSwitchConfig(AdvertType type) {
        return typeConfig(type).optString("switch");
    }

    public static String getIntervalConfig(AdvertType type) {
        return typeConfig(type).optString("interval");
    }

    /**
     * A new list each call, in the config's order.
     */
    public static List<OnlineConfigItem> getAdvertConfigs(AdvertType type) {
        List<OnlineConfigItem> items = new ArrayList<OnlineConfigItem>();
        JSONArray channels = getAdConfig(type);
        for (int i = 0; channels != null && i < channels.length(); i++) {
            items.add(new OnlineConfigItem(channels.optJSONObject(i)));
        }
        return items;
    }

    /**
     * A key of the channel under the type, "" where it has none.
     */
    public static String getConfigValue(AdvertType type, String channelCode, String key) {
        JSONArray channels = getAdConfig(type);
        for (int i = 0; channels != null && i < channels.length(); i++) {
            JSONObject channel = channels.optJSONObject(i);
            if (channel.optString("code").equalsIgnoreCase(channelCode)) {
                return channel.optString(key);
            }
        }
        return "";
    }
}

package com.drateno.advert.onlineconfig;

import org.json.JSONObject;

/**
 * One channel listed under an ad type of the online config.
 */
public final class OnlineConfigItem {
    private final JSONObject channel;

    OnlineConfigItem(JSONObject channel) {
        this.channel = channel;
    }

    public String getCode() {
        return channel.optString("code");
    }

    public String getPercentage() {
        return channel.optString("weight");
    }

    public String getMaxCount() {
        return channel.optString("max_count");
    }
}

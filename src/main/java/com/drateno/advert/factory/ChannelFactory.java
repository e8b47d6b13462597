package com.drateno.advert.factory;

import android.content.Context;

import com.drateno.advert.ChannelAdapter;
import com.drateno.advert.config.AdvertConfigUtils;
import com.drateno.advert.onlineconfig.OnlineConfigItem;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.core.Logger;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Creates, once, an adapter for each channel code that the online config lists under any ad
 * type, keyed by the code as the config spells it. The class of code C is
 * com.drateno.advert.adapter.AdvertAdapter + C in lower case; a code without one is skipped.
 */
public final class ChannelFactory {
    private static final String TEST_CHANNEL = "drateno";
    private static ChannelFactory instance;
    private final Map<String, ChannelAdapter> adapters = new LinkedHashMap<String, ChannelAdapter>();
    private boolean initialized;

    private ChannelFactory() {
    }

    public static synchronized ChannelFactory getInstance() {
        if (instance == null) {
            instance = new ChannelFactory();
        }
        return instance;
    }

    public void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        for (Yodo1OnlineConfigAgent.AdvertType type : Yodo1OnlineConfigAgent.AdvertType.values()) {
            for (OnlineConfigItem item : Yodo1OnlineConfigAgent.getAdvertConfigs(type)) {
                create(item.getCode());
            }
        }
        // A test device can show test ads without any ad config.
        if (AdvertConfigUtils.isTestDevice(context)) {
            create(TEST_CHANNEL);
        }
    }

    private void create(String code) {
        if (adapters.containsKey(code)) {
            return;
        }
        try {
            Class<?> type = Class.forName("com.drateno.advert.adapter.AdvertAdapter" + code.toLowerCase(Locale.ENGLISH));
            adapters.put(code, (ChannelAdapter) type.getDeclaredConstructor().newInstance());
        } catch (ReflectiveOperationException | ClassCastException e) {
            Logger.debug("No adapter for the channel [" + code + "]: " + e);
        }
    }

    public Map<String, ChannelAdapter> getAdapters() {
        return adapters;
    }
}

/*
 * Adapter handed to the channel's showSplashAdvert: it logs each splash event or error and passes
 * it unchanged to the listener held by the SplashShowTask that created it.
 */
package com.drateno.advert.channel;

import com.drateno.advert.AdEventListener;
import com.drateno.core.Logger;

final class SplashChannelListener implements AdEventListener {

    private SplashShowTask task;

    SplashChannelListener(SplashShowTask task) {
        this.task = task;
    }

    @Override
    public void onEvent(int key, String advertCode) {
        Logger.debug("showSplashAdByChannel onEvent, event code: " + key + ", ad code: " + advertCode);
        task.listener.onEvent(key, advertCode);
    }

    @Override
    public void onError(int code, String message, String advertCode) {
        Logger.debug("Show [" + advertCode + "] splash ad failed, ErrorCode "
                + code + ", ErrorMessage: " + message);
        task.listener.onError(code, message, advertCode);
    }
}

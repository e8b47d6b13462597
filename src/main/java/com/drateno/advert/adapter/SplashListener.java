/*
 * Handles the result of one splash load started by showSplashAdvert and holds that call's
 * callback. A loaded ad's view is placed in the adapter's mSplashContainer, and its events are
 * then routed through SplashInteractionListener. Load errors and timeouts both report error code
 * 3.
 */
package com.drateno.advert.adapter;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.drateno.advert.AdEventListener;
import com.drateno.core.Logger;

class SplashListener implements TTAdNative.SplashAdListener {

    final AdEventListener callback;
    final AdvertAdaptertoutiao adapter;

    SplashListener(AdvertAdaptertoutiao adapter, AdEventListener callback) {
        this.adapter = adapter;
        this.callback = callback;
    }
    @Override
    public void onError(int code, String message) {
        Logger.error("Toutiao splash onError: " + message);
        callback.onError(3, message, adapter.getAdvertCode());
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        Logger.debug("Toutiao onSplashAdLoad");

        final View splashView = ad.getSplashView();
        // Clearing first leaves the splash view as the decor view's only child while it is shown.
        adapter.mSplashContainer.removeAllViews();
        //把SplashView 添加到ViewGroup中
        adapter.mSplashContainer.addView(splashView);
        ad.setSplashInteractionListener(new SplashInteractionListener(this));
    }

    @Override
    public void onTimeout() {
        Logger.error("Toutiao splash onTimeout");
        callback.onError(3, "onTimeout ", adapter.getAdvertCode());
    }
}

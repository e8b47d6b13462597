/*
 * Relays a displayed splash ad's events to the callback held by its SplashListener. A click is
 * sent as code 2 and a show as 4, while skip and time-over are both sent as 0, so the caller
 * cannot tell those two apart.
 */
package com.drateno.advert.adapter;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

class SplashInteractionListener implements TTSplashAd.AdInteractionListener {

    final SplashListener loadListener;

    SplashInteractionListener(SplashListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        loadListener.callback.onEvent(2, loadListener.adapter.getAdvertCode());
    }

    @Override
    public void onAdShow(View view, int type) {
        loadListener.callback.onEvent(4, loadListener.adapter.getAdvertCode());
    }

    @Override
    public void onAdSkip() {
        loadListener.callback.onEvent(0, loadListener.adapter.getAdvertCode());
    }

    @Override
    public void onAdTimeOver() {
        loadListener.callback.onEvent(0, loadListener.adapter.getAdvertCode());
    }
}

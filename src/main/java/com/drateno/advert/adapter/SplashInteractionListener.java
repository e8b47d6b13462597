package com.drateno.advert.adapter;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTSplashAd;

/**
 * A skip and a natural timer end both report event 0. Click sends 2 and show sends 4. Nothing here
 * removes the splash view from the decor view.
 */
class SplashInteractionListener implements TTSplashAd.AdInteractionListener {

    final SplashListener outer;

    SplashInteractionListener(SplashListener splashListener) {
        this.outer = splashListener;
    }

    @Override
    public void onAdClicked(View view, int type) {
        outer.callback.onEvent(2, outer.adapter.getAdvertCode());
    }

    @Override
    public void onAdShow(View view, int type) {
        outer.callback.onEvent(4, outer.adapter.getAdvertCode());
    }

    @Override
    public void onAdSkip() {
        outer.callback.onEvent(0, outer.adapter.getAdvertCode());
    }

    @Override
    public void onAdTimeOver() {
        outer.callback.onEvent(0, outer.adapter.getAdvertCode());
    }
}

/*
 * Turns the SDK's interstitial video events into calls on the adapter's stored callbacks. Load
 * outcomes go to reloadInterCallback, while show, close, click and show-failure events go to
 * intersititalCallback. Both are read from the adapter when the event arrives, so the latest
 * registered callback receives it. Events arriving while the matching callback is null are only
 * logged, and onLoadSuccess, onVideoComplete and onEndcardShow forward nothing.
 */
package com.drateno.advert.adapter;

import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.drateno.core.Logger;

class InterstitialListener implements InterstitialVideoListener {
    final AdvertAdaptermintegral adapter;

    InterstitialListener(AdvertAdaptermintegral adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadSuccess(String unitId) {
        Logger.debug("mintegral InterstitialVideo onLoadSuccess");
    }

    /**
     * Only this video-level success, not onLoadSuccess, tells the reload caller the ad is ready.
     */
    @Override
    public void onVideoLoadSuccess(String unitId) {
        Logger.debug("mintegral InterstitialVideo onVideoLoadSuccess");

        if (adapter.reloadInterCallback != null) {
            adapter.reloadInterCallback.onSuccess(adapter.getAdvertCode());
        }
    }

    /**
     * Load failures use code 6, unlike the code 5 that isValidConfiguration sends for missing
     * config, so a caller can tell the two apart.
     */
    @Override
    public void onVideoLoadFail(String errorMsg) {
        Logger.debug("mintegral InterstitialVideo onVideoLoadFail, " + errorMsg);

        if (adapter.reloadInterCallback != null) {
            adapter.reloadInterCallback.onError(6, 0, errorMsg, adapter.getAdvertCode());
        }
    }

    @Override
    public void onAdShow() {
        Logger.debug("mintegral InterstitialVideo onAdShow");

        if (adapter.intersititalCallback != null) {
            adapter.intersititalCallback.onEvent(4, adapter.getAdvertCode());
        }
    }

    /**
     * Close is forwarded whatever isCompleteView is, so callers cannot tell a full view from an
     * early close.
     */
    @Override
    public void onAdClose(boolean isCompleteView) {
        Logger.debug("mintegral InterstitialVideo onAdClose isCompleteView: " + isCompleteView);

        if (adapter.intersititalCallback != null) {
            adapter.intersititalCallback.onEvent(0, adapter.getAdvertCode());
        }
    }

    /**
     * A failed show reaches the same callback as other playback events, with code 0.
     */
    @Override
    public void onShowFail(String errorMsg) {
        Logger.debug("mintegral InterstitialVideo onShowFail, errorMsg: " + errorMsg);

        if (adapter.intersititalCallback != null) {
            adapter.intersititalCallback.onError(0, errorMsg, adapter.getAdvertCode());
        }
    }

    @Override
    public void onVideoAdClicked(String unitId) {
        Logger.debug("mintegral InterstitialVideo onVideoAdClicked");

        if (adapter.intersititalCallback != null) {
            adapter.intersititalCallback.onEvent(2, adapter.getAdvertCode());
        }
    }

    @Override
    public void onVideoComplete(String unitId) {

    }

    @Override
    public void onEndcardShow(String unitId) {

    }

}

package com.drateno.advert.adapter;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.drateno.core.Logger;

/**
 * Load listener for full-screen video. It reports the result to the adapter's latest reload
 * callback and skips reporting when that callback is null.
 */
class FullScreenAdListener implements TTAdNative.FullScreenVideoAdListener {

    final AdvertAdaptertoutiao adapter;

    FullScreenAdListener(AdvertAdaptertoutiao adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(int code, String message) {
        Logger.debug("Toutiao FullScreenVideoAd onError code: " + code + ", message: " + message);
        if (adapter.reloadInterCallback != null) {
            adapter.reloadInterCallback.onError(6, code, message,adapter.getAdvertCode());
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        if (adapter.reloadInterCallback != null) {
            adapter.reloadInterCallback.onSuccess(adapter.getAdvertCode());
        }
        // The ad is stored after onLoaded fires, so interstitialAdvertIsLoaded checked inside
        // onLoaded still returns the previous value.
        adapter.mttFullVideoAd = ad;
        adapter.mttFullVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenInteractionListener(this));
    }

    @Override
    public void onFullScreenVideoCached() {
    }
}

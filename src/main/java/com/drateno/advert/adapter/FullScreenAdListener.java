/*
 * Receives full-screen video load results for AdvertAdaptertoutiao. It stores a loaded ad on the
 * adapter and reports the outcome to the adapter's current reloadInterCallback.
 */
package com.drateno.advert.adapter;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.drateno.core.Logger;

class FullScreenAdListener implements TTAdNative.FullScreenVideoAdListener {

    final AdvertAdaptertoutiao adapter;

    FullScreenAdListener(AdvertAdaptertoutiao adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(int code, String message) {
        Logger.debug("Toutiao FullScreenVideoAd onError code: " + code + ", message: " + message);
        if (adapter.reloadInterCallback != null) {
            // The SDK's error code goes as the second argument, after the fixed code 6.
            adapter.reloadInterCallback.onError(6, code, message,adapter.getAdvertCode());
        }
    }

    @Override
    public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
        // The ad is stored before onLoaded fires, so a caller may check or show it from there.
        adapter.mttFullVideoAd = ad;
        // Show, click and close events of this ad reach the adapter's intersititalCallback through
        // this interaction listener.
        adapter.mttFullVideoAd.setFullScreenVideoAdInteractionListener(new FullScreenInteractionListener(this));
        if (adapter.reloadInterCallback != null) {
            adapter.reloadInterCallback.onSuccess(adapter.getAdvertCode());
        }
    }

    @Override
    public void onFullScreenVideoCached() {
    }
}

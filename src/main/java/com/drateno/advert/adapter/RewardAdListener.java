/*
 * Receives rewarded video load results for AdvertAdaptertoutiao and updates the mttRewardVideoAd,
 * isCached and isLoading fields that reloadVideoAdvert and showVideoAdvert read.
 */
package com.drateno.advert.adapter;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.drateno.core.Logger;

class RewardAdListener implements TTAdNative.RewardVideoAdListener {

    final AdvertAdaptertoutiao adapter;

    RewardAdListener(AdvertAdaptertoutiao adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onError(int code, String message) {
        Logger.debug("Toutiao RewardVideoAd onError code: " + code + ", message: " + message);
        // Clearing the flag lets the next reloadVideoAdvert send a new request.
        adapter.isLoading = false;
        if (adapter.reloadVideoCallback != null) {
            adapter.reloadVideoCallback.onError(6, code, message,adapter.getAdvertCode());
        }
    }

    @Override
    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
        if (adapter.reloadVideoCallback != null) {
            adapter.reloadVideoCallback.onSuccess(adapter.getAdvertCode());
        }
        adapter.mttRewardVideoAd = ad;
        // Routes playback events of this ad to the adapter's videoCallback.
        adapter.mttRewardVideoAd.setRewardAdInteractionListener(new RewardInteractionListener(this));
    }

    @Override
    public void onRewardVideoCached() {
        // Only from here on does videoAdvertIsLoaded report true.
        adapter.isCached = true;
        Logger.debug("Toutiao onRewardVideoCached");
    }

}

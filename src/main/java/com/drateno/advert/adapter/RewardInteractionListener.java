/*
 * Forwards playback events of a shown rewarded video ad to the adapter's videoCallback, reached
 * through the load listener. Close, show, bar click and completion are sent as event codes 0, 4, 2
 * and 5, while reward verification, skip and playback errors are only logged. The callback is read
 * when each event fires, so it is the one stored by the latest showVideoAdvert call.
 */
package com.drateno.advert.adapter;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.drateno.core.Logger;

class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

    final RewardAdListener loadListener;

    RewardInteractionListener(RewardAdListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClose() {
        Logger.debug("Toutiao RewardVideoAd onRewardVideoAdLoad  onAdClose");
        if (loadListener.adapter.videoCallback != null) {
            loadListener.adapter.videoCallback.onEvent(0,loadListener.adapter.getAdvertCode());
        }
    }

    @Override
    public void onAdShow() {
        Logger.debug("Toutiao RewardVideoAd onRewardVideoAdLoad  onAdShow");
        if (loadListener.adapter.videoCallback != null) {
            loadListener.adapter.videoCallback.onEvent(4,loadListener.adapter.getAdvertCode());
        }
    }

    @Override
    public void onAdVideoBarClick() {
        Logger.debug("Toutiao RewardVideoAd onRewardVideoAdLoad  onAdVideoBarClick");
        if (loadListener.adapter.videoCallback != null) {
            loadListener.adapter.videoCallback.onEvent(2,loadListener.adapter.getAdvertCode());
        }
    }

    @Override
    public void onRewardVerify(boolean verify, int amount, String name) {
        // The verify flag, amount and name are only logged and never passed on, so the caller sees
        // completion as code 5 and nothing of the reward itself.
        Logger.debug("Toutiao RewardVideoAd onRewardVideoAdLoad  onRewardVerify verify: " + verify + ", amount: " + amount + ", name: " + name);
    }

    @Override
    public void onSkippedVideo() {
        Logger.debug("Toutiao RewardVideoAd onRewardVideoAdLoad  onSkippedVideo");
    }

    @Override
    public void onVideoComplete() {
        Logger.debug("Toutiao RewardVideoAd onRewardVideoAdLoad  onVideoComplete");
        if (loadListener.adapter.videoCallback != null) {
            loadListener.adapter.videoCallback.onEvent(5,loadListener.adapter.getAdvertCode());
        }
    }

    @Override
    public void onVideoError() {
        // Unlike completion, a playback error sends no event to videoCallback.
        Logger.debug("Toutiao RewardVideoAd onRewardVideoAdLoad  onVideoError");
    }
}

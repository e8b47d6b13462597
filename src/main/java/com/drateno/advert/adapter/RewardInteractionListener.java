package com.drateno.advert.adapter;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.drateno.core.Logger;

/**
 * Relays playback events to the video callback stored by the latest showVideoAdvert. The codes
 * match the interstitial ones (close 0, click 2, show 4), and completion adds 5.
 */
class RewardInteractionListener implements TTRewardVideoAd.RewardAdInteractionListener {

    final RewardAdListener outer;

    RewardInteractionListener(RewardAdListener rewardAdListener) {
        this.outer = rewardAdListener;
    }

    @Override
    public void onAdClose() {
        Logger.debug("Toutiao RewardVideoAd onRewardVideoAdLoad  onAdClose");
        if (outer.adapter.videoCallback != null) {
            outer.adapter.videoCallback.onEvent(0,outer.adapter.getAdvertCode());
        }
    }

    @Override
    public void onAdShow() {
        Logger.debug("Toutiao RewardVideoAd onRewardVideoAdLoad  onAdShow");
        if (outer.adapter.videoCallback != null) {
            outer.adapter.videoCallback.onEvent(4,outer.adapter.getAdvertCode());
        }
    }

    @Override
    public void onAdVideoBarClick() {
        Logger.debug("Toutiao RewardVideoAd onRewardVideoAdLoad  onAdVideoBarClick");
        if (outer.adapter.videoCallback != null) {
            outer.adapter.videoCallback.onEvent(2,outer.adapter.getAdvertCode());
        }
    }

    /**
     * Only logged. The sole completion signal passed to the callback is event 5 from
     * onVideoComplete.
     */
    @Override
    public void onRewardVerify(boolean verify, int amount, String name) {
        Logger.debug("Toutiao RewardVideoAd onRewardVideoAdLoad  onRewardVerify verify: " + verify + ", amount: " + amount + ", name: " + name);
    }

    @Override
    public void onSkippedVideo() {
        Logger.debug("Toutiao RewardVideoAd onRewardVideoAdLoad  onSkippedVideo");
    }

    @Override
    public void onVideoComplete() {
        Logger.debug("Toutiao RewardVideoAd onRewardVideoAdLoad  onVideoComplete");
        if (outer.adapter.videoCallback != null) {
            outer.adapter.videoCallback.onEvent(5,outer.adapter.getAdvertCode());
        }
    }

    /**
     * Playback errors are only logged; the callback gets no event for them.
     */
    @Override
    public void onVideoError() {
        Logger.debug("Toutiao RewardVideoAd onRewardVideoAdLoad  onVideoError");
    }
}

/*
 * Forwards the SDK's rewarded video events to the adapter's stored callbacks in the same way as
 * InterstitialListener. Load outcomes go to reloadVideoCallback and playback events go to
 * videoCallback, each read at event time and skipped when null. It differs by sending an extra
 * event, code 5, when the video completes. The reward name and amount passed at close are only
 * logged.
 */
package com.drateno.advert.adapter;

import com.mintegral.msdk.out.RewardVideoListener;
import com.drateno.core.Logger;

class RewardListener implements RewardVideoListener{

    final AdvertAdaptermintegral adapter;

    RewardListener(AdvertAdaptermintegral adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadSuccess(String unitId) {
        Logger.debug("mintegral RewardVideo onLoadSuccess");
    }

    /**
     * Only this video-level success, not onLoadSuccess, completes the pending reload.
     */
    @Override
    public void onVideoLoadSuccess(String unitId) {
        Logger.debug("mintegral RewardVideo onVideoLoadSuccess");

        if (adapter.reloadVideoCallback != null) {
            adapter.reloadVideoCallback.onSuccess(adapter.getAdvertCode());
        }
    }

    @Override
    public void onVideoLoadFail(String errorMsg) {

        Logger.debug("mintegral RewardVideo onVideoLoadFail, " + errorMsg);

        if (adapter.reloadVideoCallback != null) {
            adapter.reloadVideoCallback.onError(6, 0, errorMsg, adapter.getAdvertCode());
        }
    }

    @Override
    public void onAdShow() {
        Logger.debug("mintegral RewardVideo onAdShow");

        if (adapter.videoCallback != null) {
            adapter.videoCallback.onEvent(4, adapter.getAdvertCode());
        }
    }

    /**
     * Close is sent with code 0 whether or not the view finished; a caller that needs completion
     * relies on the code 5 event from onVideoComplete instead.
     */
    @Override
    public void onAdClose(boolean isCompleteView, String rewardName, float rewardAmount) {
        Logger.debug("mintegral RewardVideo onAdClose, RewardName: " + rewardName + ", RewardAmout: " + rewardAmount + ", isCompleteView: " + isCompleteView);

        if (adapter.videoCallback != null) {
            adapter.videoCallback.onEvent(0, adapter.getAdvertCode());
        }
    }

    @Override
    public void onShowFail(String errorMsg) {
        Logger.debug("mintegral RewardVideo onShowFail, errorMsg: " + errorMsg);

        if (adapter.videoCallback != null) {
            adapter.videoCallback.onError(0, errorMsg, adapter.getAdvertCode());
        }
    }

    @Override
    public void onVideoAdClicked(String unitId) {
        Logger.debug("mintegral RewardVideo onVideoAdClicked");

        if (adapter.videoCallback != null) {
            adapter.videoCallback.onEvent(2, adapter.getAdvertCode());
        }
    }

    /**
     * Only this listener reports completion; the interstitial counterpart leaves this method
     * empty.
     */
    @Override
    public void onVideoComplete(String unitId) {
        if (adapter.videoCallback != null) {
            adapter.videoCallback.onEvent(5, adapter.getAdvertCode());
        }
    }

    @Override
    public void onEndcardShow(String unitId) {

    }
}

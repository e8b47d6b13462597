/*
 * Forwards playback events of a shown full-screen video ad to the adapter's intersititalCallback,
 * reached through the load listener. Show, bar click and close are sent as event codes 4, 2 and 0,
 * while skip and completion are only logged. The callback is read when each event fires, so it is
 * the one stored by the latest showIntersititalAdvert call.
 */
package com.drateno.advert.adapter;

import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.drateno.core.Logger;

class FullScreenInteractionListener implements TTFullScreenVideoAd.FullScreenVideoAdInteractionListener {

    final FullScreenAdListener loadListener;

    FullScreenInteractionListener(FullScreenAdListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public void onAdClose() {
        Logger.debug("Toutiao onFullScreenVideoAdLoad onAdClose");
        if (loadListener.adapter.intersititalCallback != null) {
            loadListener.adapter.intersititalCallback.onEvent(0, loadListener.adapter.getAdvertCode());
        }
    }

    @Override
    public void onAdShow() {
        Logger.debug("Toutiao onFullScreenVideoAdLoad onAdShow");
        if (loadListener.adapter.intersititalCallback != null) {
            loadListener.adapter.intersititalCallback.onEvent(4, loadListener.adapter.getAdvertCode());
        }
    }

    @Override
    public void onAdVideoBarClick() {
        Logger.debug("Toutiao onFullScreenVideoAdLoad onAdVideoBarClick");
        if (loadListener.adapter.intersititalCallback != null) {
            loadListener.adapter.intersititalCallback.onEvent(2, loadListener.adapter.getAdvertCode());
        }
    }

    @Override
    public void onSkippedVideo() {
        // Skip sends no event, so a skipped ad reaches the callback only through the close event.
        Logger.debug("Toutiao onFullScreenVideoAdLoad onSkippedVideo");
    }

    @Override
    public void onVideoComplete() {
        Logger.debug("Toutiao onFullScreenVideoAdLoad onVideoComplete");
    }
}

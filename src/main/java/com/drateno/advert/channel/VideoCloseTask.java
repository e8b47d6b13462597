/*
 * Runnable posted by VideoShowListener after a close event. It reads the listener's completed flag
 * at run time to report a finished or skipped video to the callback, analytics and
 * SdkUtils.trackAdEvent.
 */
package com.drateno.advert.channel;

import com.drateno.analytics.api.AnalyticsBridge;
import com.drateno.core.Logger;
import com.drateno.core.SdkUtils;

final class VideoCloseTask implements Runnable {

    private VideoShowListener listener;
    private String advertCode;

    VideoCloseTask(VideoShowListener listener, String advertCode) {
        this.listener = listener;
        this.advertCode = advertCode;
    }

    @Override
    public void run() {
        // Because this runs after a delay, a key 5 that reaches the listener before this runs
        // still counts as finished.
        if (listener.completed) {
            Logger.debug("Show [" + advertCode + "] rewarded video ad completely");
            listener.callback.onVideoClosed(true);
            AnalyticsBridge.onEvent("VideoAdShow", "", "finish");
            SdkUtils.trackAdEvent("Ad_Monetized", advertCode, "finish", "video");
        } else {
            Logger.debug("Show [" + advertCode + "] rewarded video ad incompletely, the ad is skiped");
            listener.callback.onVideoClosed(false);
            AnalyticsBridge.onEvent("VideoAdShow", "", "close");
            SdkUtils.trackAdEvent("Ad_Monetized", advertCode, "close", "video");
        }
    }
}

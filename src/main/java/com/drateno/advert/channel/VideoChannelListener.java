/*
 * Wraps the listener for one rewarded video show on a single channel, and reads the manager,
 * channel and activity of the VideoShowTask that created it. Each event or error goes to the
 * task's listener first and then to analytics.
 */
package com.drateno.advert.channel;

import com.drateno.advert.AdEventListener;
import com.drateno.advert.entity.AdvertType;
import com.drateno.analytics.api.AnalyticsBridge;
import com.drateno.core.Logger;

final class VideoChannelListener implements AdEventListener {

    private VideoShowTask task;

    VideoChannelListener(VideoShowTask task) {
        this.task = task;
    }

    @Override
    public void onEvent(int key, String advertCode) {
        Logger.debug("showVideoAdByChannel onEvent, event code: " + key + ", ad code: " + advertCode);
        task.listener.onEvent(key, advertCode);
        // Key 5 reports the end of the show to AdvertHelper.onShowEnd, and key 0 asks the manager
        // to load the same code again on the same channel, so a new video is readied after each
        // show.
        if (key == 5) {
            AnalyticsBridge.onEvent("VideoAdShowResultChannel", advertCode, "finish");

            AdvertHelper.onShowEnd(task.manager, AdvertType.Video, advertCode);

        } else if (key == 0) {
            AnalyticsBridge.onEvent("VideoAdShowResultChannel", advertCode, "close");
            Logger.debug("[" + advertCode + "] rewarded video ad has been shown, will preloading it again.");
            task.manager.loadVideoAd(task.channel, task.activity, advertCode);
        }else if(key == 2){
            AnalyticsBridge.onEvent("VideoAdShowResultChannel", advertCode, "click");
        }
    }

    @Override
    public void onError(int code, String message, String advertCode) {
        Logger.debug("Show [" + advertCode + "] rewarded video ad failed, ErrorCode: "
                + code + ", ErrorMessage: " + message);
        task.listener.onError(code, message, advertCode);
        AnalyticsBridge.onEvent("VideoAdShowResultChannel", advertCode, "fail");
        // A failed show triggers the same reload as a close, so the channel is asked for a new
        // video either way.
        task.manager.loadVideoAd(task.channel, task.activity, advertCode);
    }
}

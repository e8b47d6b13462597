/*
 * Follows one rewarded video show request across the manager's videoCodes list and reports to the
 * VideoCallback. Key 5 sets completed, and key 0 posts a VideoCloseTask that reads completed to
 * decide whether the close counts as finished. Each error moves the index to the next code and
 * retries through AdvertHelper.callShowVideoByChannel with this same listener. After the last code
 * fails, the callback hears of the failure.
 */
package com.drateno.advert.channel;

import android.app.Activity;
import android.os.Handler;

import com.drateno.advert.AdEventListener;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.analytics.api.AnalyticsBridge;
import com.drateno.core.Logger;

final class VideoShowListener implements AdEventListener {

    final AdvertHelper manager;
    final Activity activity;
    final VideoCallback callback;

    /**
     * Package-visible for VideoCloseTask; it starts false and is only ever set to true, so each
     * new listener begins with an unfinished video.
     */
    boolean completed;
    private int index;

    VideoShowListener(AdvertHelper manager, Activity activity, VideoCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
        index = 0;
        completed = false;
    }

    @Override
    public void onEvent(int key, String advertCode) {
        Logger.debug("showVideoAd onEvent, event code: " + key + ", ad code: " + advertCode);
        switch (key) {
            case 4:
                Logger.debug("Display [" + advertCode + "] rewarded video ad successfully");
                callback.onVideoShow();
                break;
            case 0:
                // Report the close after a short delay
                Handler handler = new Handler();
                // The delay is 500 ms, and a Handler built with no arguments is bound to the
                // looper of the calling thread, so the task runs on that thread.
                handler.postDelayed(new VideoCloseTask(this, advertCode), 500L);
                break;
            case 5:
                completed = true;
                break;
            case 2:
                callback.onVideoClicked();
                break;
        }

    }

    @Override
    public void onError(int code, String message, String advertCode) {
        // With codes [a, b, c], errors move index to 1 and then 2; a third error sends "fail" to
        // analytics and reports the failure.
        if (index < (manager.videoCodes.size() - 1)) {
            index++;
            String failAdvertCode = manager.videoCodes.get(index);
            Logger.debug("Show [" + advertCode + "] rewarded video ad failed, will try to play ["
                    + failAdvertCode + "] rewarded video ad.");

            AdvertHelper.callShowVideoByChannel(manager, activity, failAdvertCode, VideoShowListener.this);
        } else {
            Logger.debug("Show all rewarded video ads failed...");
            AnalyticsBridge.onEvent("VideoAdShow", "", "fail");
            if (callback != null) {
                callback.onVideoShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
            }
        }
    }
}

package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface VideoCallback {
    void onVideoShow();

    void onVideoClicked();

    /**
     * @param isFinished true when the video played to its end, so the reward is earned
     */
    void onVideoClosed(boolean isFinished);

    void onVideoShowFailed(AdErrorCode errorCode);
}

/*
 * Follows a native ad show request across the manager's nativeCodes list. Events from the showing
 * code go to the NativeCallback, and key 4 also stamps manager.lastNativeShowTime. Each error
 * moves the index to the next code and asks manager.showNativeByChannel to show it with this same
 * listener. After the last code fails, the callback gets the failure report.
 */
package com.drateno.advert.channel;

import android.app.Activity;

import com.drateno.advert.AdEventListener;
import com.drateno.advert.callback.NativeCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.analytics.api.AnalyticsBridge;
import com.drateno.core.Logger;

/**
 * One instance covers a single native show request and every fallback code tried for it, at the
 * same place and size.
 */
final class NativeShowListener implements AdEventListener {

    private AdvertHelper manager;
    private Activity activity;
    private NativeCallback callback;
    /**
     * Position and size are kept only to be passed unchanged to each fallback call.
     */
    private float x;
    private float y;
    private float width;
    private float height;
    /**
     * Position of the current code in manager.nativeCodes, starting at 0.
     */
    private int index;

    NativeShowListener(AdvertHelper manager, Activity activity, NativeCallback callback, float x, float y, float width, float height) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        index = 0;
    }

    @Override
    public void onEvent(int key, String advertCode) {
        Logger.debug("showNativeAd onEvent, event code: " + key + ", advert code: " + advertCode);
        switch (key) {
            case 4:
                manager.lastNativeShowTime = System.currentTimeMillis();
                callback.onNativeShow();
                break;
            case 2:
                callback.onNativeClicked();
                break;
            case 0:
                callback.onNativeClosed();
                break;
        }
    }

    @Override
    public void onError(int code, String message, String advertCode) {
        // With codes [a, b], an error on a moves index to 1 and shows b; an error on b ends the
        // chain, sending "fail" to analytics and reporting the failure to the callback.
        if (index < (manager.nativeCodes.size() - 1)) {
            index++;
            String failAdvertCode = manager.nativeCodes.get(index);
            Logger.debug("Show [" + advertCode + "] native ad failed, will try to play [" + failAdvertCode + "] native ad.");
            manager.showNativeByChannel(activity, failAdvertCode, x, y, width, height, this);
        } else {
            Logger.debug("Show all native ads failed...");
            AnalyticsBridge.onEvent("NativeAdShow", "", "fail");
            callback.onNativeShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
        }
    }
}

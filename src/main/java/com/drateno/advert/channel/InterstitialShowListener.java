/*
 * Tracks one interstitial show request across the manager's interstitialCodes list. Events from
 * the code currently showing go to the InterstitialCallback, and key 4 also stamps
 * manager.lastInterstitialShowTime. On each error the index moves one code forward and the show is
 * retried through AdvertHelper.callShowInterstitialByChannel with this same listener, so the index
 * carries over between attempts. Once the last code has failed, the callback hears of the failure.
 */
package com.drateno.advert.channel;

import android.app.Activity;

import com.drateno.advert.AdEventListener;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.analytics.api.AnalyticsBridge;
import com.drateno.core.Logger;
import com.drateno.core.SdkUtils;

final class InterstitialShowListener implements AdEventListener {

    private AdvertHelper manager;
    private Activity activity;
    private InterstitialCallback callback;
    /**
     * Index into manager.interstitialCodes of the code in use, starting at 0.
     */
    private int index;

    InterstitialShowListener(AdvertHelper manager, Activity activity, InterstitialCallback callback) {
        this.manager = manager;
        this.activity = activity;
        this.callback = callback;
        index = 0;
    }

    @Override
    public void onEvent(int key, String advertCode) {
        Logger.debug("showInterstitialAd onEvent, event code: " + key + ", advert code: " + advertCode);
        switch (key) {
            case 4:
                Logger.debug("Display [" + advertCode + "] interstitial ad successfully");
                manager.lastInterstitialShowTime = System.currentTimeMillis();
                callback.onInterstitialShowSucceeded();
                break;
            case 0:
                callback.onInterstitialClosed();
                AnalyticsBridge.onEvent("InterstitialAdShow", "", "close");
                SdkUtils.trackAdEvent("Ad_Monetized", advertCode, "close", "interstitial");
                break;
            case 2:
                callback.onInterstitialClicked();
                break;
        }
    }

    @Override
    public void onError(int code, String message, String advertCode) {
        // With two codes, the first error moves index to 1 and shows the second code; an error
        // there finds 1 < 1 false and ends the chain. With one code, the first error ends it at
        // once.
        if (index < (manager.interstitialCodes.size() - 1)) {
            index++;
            String failAdvertCode = manager.interstitialCodes.get(index);
            Logger.debug("Show [" + advertCode + "] interstitial ad failed, error code:" + code
                    + ", error message: " + message + ", will try to play ["
                    + failAdvertCode + "] interstitial ad.");

            AdvertHelper.callShowInterstitialByChannel(manager, activity, failAdvertCode, InterstitialShowListener.this);
        } else {
            Logger.debug("Show all interstitial ads failed...");
            AnalyticsBridge.onEvent("InterstitialAdShow", "", "fail");
            // When the callback is null, only the log line and the analytics "fail" event record
            // the failure.
            if (callback != null) {
                callback.onInterstitialShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
            }
        }
    }
}

/*
 * Drives one splash show request across the manager's splashCodes list and reports to the
 * SplashCallback. On key 4 it also updates two counters in SdkUtils storage, one keyed by the
 * lowercased ad code and one for all splash shows. Every error is sent to ErrorReporter, and then
 * the next code is tried through AdvertHelper.callShowSplashByChannel with this same listener.
 * After the last code fails, the callback hears of the failure.
 */
package com.drateno.advert.channel;

import android.app.Activity;

import com.drateno.advert.AdEventListener;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.entity.AdvertType;
import com.drateno.core.Logger;
import com.drateno.core.SdkUtils;

final class SplashShowListener implements AdEventListener {

    private AdvertHelper manager;
    private SplashCallback callback;
    private Activity activity;
    /**
     * Index in manager.splashCodes of the code being tried, starting at 0.
     */
    private int failIndex;

    SplashShowListener(AdvertHelper manager, SplashCallback callback, Activity activity) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
        failIndex = 0;
    }

    @Override
    public void onEvent(int key, String advertCode) {
        switch (key) {
            case 0:
                callback.onSplashClosed();
                break;
            case 2:
                callback.onSplashClicked();
                break;
            case 4:
                Logger.debug("Show [" + advertCode + "] Splash ad successfully");
                callback.onSplashShow();
                // Count how often this code and splash ads overall have been shown
                int shownTimes = SdkUtils.getInt(activity, advertCode.toLowerCase());
                // The per-code key is the lowercased code, so codes that differ only in letter
                // case share one counter.
                SdkUtils.putInt(activity, advertCode.toLowerCase(), (shownTimes + 1));
                // The total is built from manager.splashShowAllTimes rather than read back from
                // storage like the per-code count; with a field value of 3 it stores 4.
                SdkUtils.putInt(activity, "Platform_SplashAdShowAllTimes", (manager.splashShowAllTimes + 1));
                break;
        }
    }

    @Override
    public void onError(int code, String message, String advertCode) {
        ErrorReporter.getInstance().reportError(activity, advertCode, 0, code, message, AdvertType.Splash);
        // With three codes, errors move failIndex to 1 and then 2; a third error ends the chain
        // with the failure callback.
        if (failIndex < (manager.splashCodes.size() - 1)) {
            failIndex++;
            String failAdvertCode = manager.splashCodes.get(failIndex);
            Logger.debug("Show [" + advertCode + "] Splash ad failed, will try to play ["
                    + failAdvertCode + "] interstitial ad.");
            AdvertHelper.callShowSplashByChannel(manager, activity, failAdvertCode, this);
        } else {
            Logger.debug("Show all Splash ads failed...");
            callback.onSplashShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
        }
    }
}

/*
 * Handles events and errors for one banner show request and walks the manager's bannerCodes list,
 * trying one code after another through showBannerByChannel with itself as the listener. The index
 * field marks the code in use and is shared between the rotation on key 4 and the failover in
 * onError. The retrying flag records that a rotation has started. If every code after it then
 * fails, one more pass restarts from the first code instead of reporting failure. Key 6 stamps
 * lastShownTime and reports a show, and key 0 reports a close and hides the banners.
 */
package com.drateno.advert.channel;

import android.app.Activity;

import com.drateno.advert.AdEventListener;
import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.entity.AdvertType;
import com.drateno.analytics.api.AnalyticsBridge;
import com.drateno.core.Logger;

final class BannerShowListener implements AdEventListener {

    private AdvertHelper manager;
    private BannerCallback callback;
    private Activity activity;
    /**
     * Passed unchanged to every showBannerByChannel call, so each rotated or fallback code gets
     * the same value.
     */
    private long interval;

    /**
     * Position in manager.bannerCodes of the code currently in use; it starts at 0, so the first
     * rotation or fallback picks the code at index 1.
     */
    private int index;
    /**
     * Written only on key 6 and read only when logging the elapsed time on key 4.
     */
    private long lastShownTime;
    /**
     * Set when a rotation on key 4 begins; onError reads and clears it when it runs off the end of
     * the list.
     */
    private boolean retrying;

    BannerShowListener(AdvertHelper manager, BannerCallback callback, Activity activity, long interval) {
        this.manager = manager;
        this.callback = callback;
        this.activity = activity;
        this.interval = interval;
        index = 0;
        lastShownTime = 0L;
        retrying = false;
    }

    @Override
    public void onEvent(int key, String advertCode) {
        Logger.debug("ShowBanne onEvent, event code: " + key + ", ad code: " + advertCode);
        switch (key) {
            case 0:
                callback.onBannerClosed();
                manager.hideBanners(activity);
                break;
            case 2:
                callback.onBannerClicked();
                break;
            case 6:
                Logger.debug("Show [" + advertCode + "] banner ad successfully");
                AnalyticsBridge.onEvent("BannerAdShow", "", "success");

                lastShownTime = System.currentTimeMillis();
                Logger.debug("Yodo1AdvertHelper，Time1 == " + lastShownTime + "   " + advertCode);

                callback.onBannerShow();
                break;
            case 4:
                // No rotation happens once the manager marks banners hidden, or when the list
                // holds a single code, since there is no other code to rotate to.
                if (manager.bannerHidden) {
                    Logger.debug("Yodo1AdvertHelper, Banner广告隐藏或者关闭  中止循环");
                    return;
                } else {
                    if (manager.bannerCodes.size() == 1) {
                        Logger.debug("Yodo1AdvertHelper, Banner列表唯一  中止循环");
                        return;
                    }
                    retrying = true;
                    Logger.debug("Yodo1AdvertHelper，Time2 == " + System.currentTimeMillis() + "   " + advertCode);
                    Logger.debug("Yodo1AdvertHelper，Time3 == " + (System.currentTimeMillis() - lastShownTime) + "   " + advertCode);
                    Logger.debug("Yodo1AdvertHelper，Banner正常播放  advertCode == " + advertCode);

                    // Rotate to the next banner code, wrapping around at the end of the list
                    String nextAdvertCode;
                    // With three codes, index 0 moves to 1 and shows the second code; index 2
                    // falls to the else branch, resets to 0 and shows the first code again.
                    if (index < manager.bannerCodes.size() - 1) {
                        index++;
                        nextAdvertCode = manager.bannerCodes.get(index);
                        Logger.debug(
                                "[" + advertCode + "] banner ad has been shown, will try to play ["
                                        + nextAdvertCode + "] banner ad.");
                    } else {
                        index = 0;
                        nextAdvertCode = manager.bannerCodes.get(index);
                        Logger.debug(
                                "All banner ads are played finish, in one loop, the ad code: " +
                                        nextAdvertCode
                        );
                    }
                    // The current banner is hidden before the next code is shown with this same
                    // listener, so later events keep working on the shared index.
                    manager.hideBanners(activity);
                    manager.showBannerByChannel(activity, nextAdvertCode, interval, this);
                }
                break;
        }
    }

    @Override
    public void onError(int code, String message, String advertCode) {
        // Every error is reported before a fallback is chosen, whichever branch follows.
        ErrorReporter.getInstance().reportError(activity, advertCode, 0, code, message, AdvertType.Banner);
        // Failover continues from the shared index: with codes [a, b, c] and index 0, an error
        // moves to b, and a further error moves to c.
        if (index < (manager.bannerCodes.size() - 1)) {
            index++;
            String failAdvertCode = manager.bannerCodes.get(index);
            Logger.debug("Show [" + advertCode + "] banner ad failed, will try to play ["
                    + failAdvertCode + "] banner ad.");

            manager.showBannerByChannel(
                    activity,
                    failAdvertCode,
                    interval,
                    BannerShowListener.this);
        } else {
            Logger.debug("Show all banner ads failed...");
            // At the end of the list, a failure that came after a rotation gets one more pass from
            // index 0. Because retrying is cleared first, running off the end again sends "fail"
            // to analytics and reports the failure to the callback.
            if (retrying) {
                retrying = false;
                index = 0;
                String nextAdvertCode = manager.bannerCodes.get(index);
                manager.hideBanners(activity);
                Logger.debug("Will try to play [" + nextAdvertCode + "] banner ad.");
                manager.showBannerByChannel(activity, nextAdvertCode, interval, this);
            } else {
                AnalyticsBridge.onEvent("BannerAdShow", "", "fail");
                callback.onBannerShowFailed(AdErrorCode.ADVERT_ERROR_LOADED_FAILED);
            }
        }
    }
}

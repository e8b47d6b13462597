package com.drateno.advert;

import android.app.Activity;
import android.app.Application;

import com.drateno.core.ToggleState;

/**
 * One ad network. An adapter class is named AdvertAdapter + its lower-cased channel code, in
 * com.drateno.advert.adapter, and ChannelFactory creates it. An ad type the network doesn't
 * offer keeps the answers below: nothing is loaded, and a load or show reports an error (5, as for
 * a network that isn't configured) to the listener it is given.
 */
public abstract class ChannelAdapter {

    private static final String NO_SUCH_AD = "this network offers no such ad";

    public abstract String getAdvertCode();

    public void onCreateApplication(Application application) {
    }

    public void onCreate(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void validateAdsAdapter(Activity activity) {
    }

    /**
     * privacy's first flag is the user's consent, its second the age restriction.
     */
    public void setPrivacy(ToggleState privacy, Activity activity) {
    }

    public void initInterstitialAd(Activity activity) {
    }

    public void reloadInterstitialAdvert(Activity activity, AdLoadListener callback) {
        callback.onError(5, 0, NO_SUCH_AD, getAdvertCode());
    }

    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return false;
    }

    public void showIntersititalAdvert(Activity activity, AdEventListener callback) {
        callback.onError(5, NO_SUCH_AD, getAdvertCode());
    }

    public void initVideoAd(Activity activity) {
    }

    public void reloadVideoAdvert(Activity activity, AdLoadListener callback) {
        callback.onError(5, 0, NO_SUCH_AD, getAdvertCode());
    }

    public boolean videoAdvertIsLoaded(Activity activity) {
        return false;
    }

    public void showVideoAdvert(Activity activity, AdEventListener callback) {
        callback.onError(5, NO_SUCH_AD, getAdvertCode());
    }

    public void showSplashAdvert(Activity activity, AdEventListener callback) {
        callback.onError(5, NO_SUCH_AD, getAdvertCode());
    }

    public void initNativeAd(Activity activity) {
    }

    public void reloadNativeAdvert(Activity activity, AdLoadListener callback) {
        callback.onError(5, 0, NO_SUCH_AD, getAdvertCode());
    }

    public boolean nativeAdvertIsLoaded(Activity activity) {
        return false;
    }

    public void showNativeAdvert(Activity activity, float x, float y, float width, float height, AdEventListener callback) {
        callback.onError(5, NO_SUCH_AD, getAdvertCode());
    }

    public void removeNativeAdvert(Activity activity) {
    }

    public void initBannerAd(Activity activity) {
    }

    public boolean hasLoadBanner() {
        return false;
    }

    public void showBanner(Activity activity, AdEventListener callback) {
        callback.onError(5, NO_SUCH_AD, getAdvertCode());
    }

    public void hideBanner(Activity activity) {
    }

    public void removeBanner(Activity activity) {
    }

    /**
     * @param align an android.view.Gravity value: Gravity.TOP or Gravity.BOTTOM
     */
    public void setBannerAlign(Activity activity, int align) {
    }
}

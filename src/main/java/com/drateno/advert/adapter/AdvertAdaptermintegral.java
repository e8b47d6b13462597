/*
 * Connects one ad network SDK to the ChannelAdapter framework for rewarded video and interstitial
 * ads. onCreate reads an app id and key from online config and initializes the SDK. initVideoAd
 * and initInterstitialAd then each read a unit id and build a handler bound to a shared listener.
 * Reload calls start a load and show calls play a ready ad. Each stores its callback in a
 * package-visible field that InterstitialListener and RewardListener read when the SDK reports
 * back, so only the latest caller gets later events. The init methods must run before reload or
 * show, since a handler left null makes both report an error instead.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralSDK;
import com.mintegral.msdk.interstitialvideo.out.InterstitialVideoListener;
import com.mintegral.msdk.interstitialvideo.out.MTGInterstitialVideoHandler;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mintegral.msdk.out.MTGRewardVideoHandler;
import com.mintegral.msdk.out.RewardVideoListener;
import com.drateno.advert.AdEventListener;
import com.drateno.advert.AdLoadListener;
import com.drateno.advert.ChannelAdapter;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.core.Logger;

import java.util.Map;

public class AdvertAdaptermintegral extends ChannelAdapter {

    public static final String CHANNEL_CODE = "mintegral";

    public static final String KEY_MINTEGRAL_APP_ID = "ad_mintegral_appid";
    public static final String KEY_MINTEGRAL_APP_KEY = "ad_mintegral_appkey";
    public static final String KEY_MINTEGRAL_RewardUnitId = "ad_mintegral_rewardUnitId";
    public static final String KEY_MINTEGRAL_InterstitialUnitId = "ad_mintegral_interstitialUnitId";

    /**
     * Set by onCreate; isValidConfiguration needs both non-empty before any load may start.
     */
    private String appId;
    private String appKey;
    /**
     * videoUnitId and interUnitId stay null until their init method runs, which makes
     * isValidConfiguration fail for that ad type.
     */
    private String videoUnitId;
    private String interUnitId;

    /**
     * Each handler stays null if its init method found no unit id, and every later use checks for
     * null first.
     */
    private MTGRewardVideoHandler mMvRewardVideoHandler;// Reward Video
    private MTGInterstitialVideoHandler mMtgInterstitalVideoHandler;// Interstitial

    /**
     * These four fields are package-private so the listener classes can read them; each holds only
     * the callback from the most recent reload or show call.
     */
    AdEventListener videoCallback;
    AdEventListener intersititalCallback;

    AdLoadListener reloadVideoCallback;
    AdLoadListener reloadInterCallback;

    /**
     * One listener per ad type, reused by whichever handler is built later; it reads the callback
     * fields when an event arrives rather than capturing them here.
     */
    private InterstitialVideoListener interstitialVideoListener = new InterstitialListener(this);
    private RewardVideoListener rewardVideoListener = new RewardListener(this);

    @Override
    public void onCreate(Activity activity) {
        // Video config is tried first. The interstitial fallback runs only when both values are
        // empty: if appId is set but appKey is empty, no fallback happens and the SDK is not
        // initialized.
        appId = Yodo1OnlineConfigAgent.getConfigValue(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_MINTEGRAL_APP_ID);
        appKey = Yodo1OnlineConfigAgent.getConfigValue(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_MINTEGRAL_APP_KEY);

        if(TextUtils.isEmpty(appId) && TextUtils.isEmpty(appKey)){
            appId = Yodo1OnlineConfigAgent.getConfigValue(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_MINTEGRAL_APP_ID);
            appKey = Yodo1OnlineConfigAgent.getConfigValue(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_MINTEGRAL_APP_KEY);
        }

        // Init needs both values; the SDK receives the application object taken from the activity.
        if(!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)){
            Logger.debug("mintegral appId: " + appId + ", appKey: " + appKey);

            MIntegralSDK sdk = MIntegralSDKFactory.getMIntegralSDK();

            Map<String, String> datas = sdk.getMTGConfigurationMap(appId, appKey);

            sdk.init(datas, activity.getApplication());
        }else{
            Logger.debug("mintegral appId or appKey is null");
        }
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public void validateAdsAdapter(Activity activity) {

    }

    @Override
    public void initVideoAd(Activity activity) {
        // Read from video config only; on empty it returns with the handler still null, so later
        // reloads fail with an error instead of loading.
        videoUnitId = Yodo1OnlineConfigAgent.getConfigValue(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_MINTEGRAL_RewardUnitId);
        if(TextUtils.isEmpty(videoUnitId)){
            Logger.debug("mintegral videoUnitId is null");
            return;
        }

        Logger.debug("mintegral videoUnitId: " + videoUnitId);

        //创建激励广告的实例
        mMvRewardVideoHandler = new MTGRewardVideoHandler(activity, videoUnitId);
        mMvRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
    }

    @Override

    public void initInterstitialAd(Activity activity) {
        // Read from interstitial config only, mirroring initVideoAd.
        interUnitId = Yodo1OnlineConfigAgent.getConfigValue(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE, KEY_MINTEGRAL_InterstitialUnitId);
        if(TextUtils.isEmpty(interUnitId)){
            Logger.debug("mintegral interUnitId is null");
            return;
        }

        Logger.debug("mintegral interUnitId:" + interUnitId);

        mMtgInterstitalVideoHandler = new MTGInterstitialVideoHandler(activity, interUnitId);
        mMtgInterstitalVideoHandler.setInterstitialVideoListener(interstitialVideoListener);
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        // A null handler counts as not loaded, so this stays false until initVideoAd found a unit
        // id and a load finished.
        return mMvRewardVideoHandler != null && mMvRewardVideoHandler.isReady();
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return mMtgInterstitalVideoHandler != null && mMtgInterstitalVideoHandler.isReady();
    }

    @Override
    public void reloadVideoAdvert(Activity activity, AdLoadListener callback) {
        // Stored before validation so the listener can report this load's result; when validation
        // fails the callback already got its error synchronously.
        this.reloadVideoCallback = callback;

        Logger.debug("mintegral reloadVideoAdvert");

        // The null event callback means only the load callback hears of a bad configuration.
        if (!isValidConfiguration(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, callback, null)) {
            return;
        }

        if (mMvRewardVideoHandler == null) {
            callback.onError(5, 0, "APPID 为空", getAdvertCode());
            return;
        }

        // Success or failure arrives later through RewardListener's load callbacks, not from this
        // method.
        mMvRewardVideoHandler.load();
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, AdLoadListener callback) {
        Logger.debug("mintegral reloadInterstitialAdvert");

        this.reloadInterCallback = callback;

        if (!isValidConfiguration(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, callback, null)) {
            return;
        }

        if (mMtgInterstitalVideoHandler == null) {
            callback.onError(5, 0, "APPID 为空", getAdvertCode());
            return;
        }

        // The outcome arrives later through InterstitialListener's load callbacks.
        mMtgInterstitalVideoHandler.load();
    }

    @Override
    public void showVideoAdvert(Activity activity, AdEventListener callback) {

        this.videoCallback = callback;

        Logger.debug("mintegral showVideoAdvert");

        // Show is attempted only when the SDK reports a ready ad; otherwise the caller gets an
        // error at once.
        if(mMvRewardVideoHandler != null && mMvRewardVideoHandler.isReady()){
            mMvRewardVideoHandler.show("1");
        }else {
            callback.onError(0, "未成功预加载", getAdvertCode());
        }
    }

    @Override
    public void showIntersititalAdvert(Activity activity, AdEventListener callback) {
        this.intersititalCallback = callback;

        Logger.debug("mintegral showIntersititalAdvert");

        if(mMtgInterstitalVideoHandler != null && mMtgInterstitalVideoHandler.isReady()){
            mMtgInterstitalVideoHandler.show();
        }else {
            callback.onError(2, "未成功预加载", getAdvertCode());
        }
    }

    /**
     * Returns false when app id, app key or the unit id of the given type is empty, and then sends
     * code 5 to whichever callbacks are non-null. Any other ad type passes unchecked because
     * result starts true and neither branch runs. Example: an interstitial check with interUnitId
     * null returns false and calls loadCallback.onError(5, 0, "", code).
     */
    public boolean isValidConfiguration(Yodo1OnlineConfigAgent.AdvertType type, AdLoadListener loadCallback, AdEventListener eventCallback) {
        boolean result = true;

        if(type == Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd){
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(interUnitId)) {
                result = false;
            }
        }else if(type == Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd){
            if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey) || TextUtils.isEmpty(videoUnitId)) {
                result = false;
            }
        }

        if (!result) {
            if (loadCallback != null) {
                loadCallback.onError(5, 0, "", getAdvertCode());
            }

            if (eventCallback != null) {
                eventCallback.onError(5, "", getAdvertCode());
            }
        }

        return result;
    }
}

/*
 * Adapts the TTAdSdk to the ChannelAdapter contract for splash, interstitial (full-screen video)
 * and rewarded video ads. doInit initialises the SDK once per process from the first non-empty
 * configured app id. onCreate then builds the TTAdNative that both reload methods use.
 * initInterstitialAd and initVideoAd read the ad ids and must run before the matching reload;
 * otherwise the reload reports error 5. Listener classes in this package store loaded ads and
 * flags in the package-private fields that the show and isLoaded methods read. Each interstitial
 * or video show drops the held ad, so every such show needs a new reload.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.drateno.advert.AdEventListener;
import com.drateno.advert.AdLoadListener;
import com.drateno.advert.ChannelAdapter;
import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.core.AppUtils;
import com.drateno.core.Logger;

public class AdvertAdaptertoutiao extends ChannelAdapter {

	/**
	 * Returned by getAdvertCode and used as the channel name in every config lookup here.
	 */
	public static final String CHANNEL_CODE = "Toutiao";
	public static final String KEY_APPID = "ad_toutiao_appid";
	public static final String KEY_SPLASH_ID = "ad_toutiao_splash_id";
	public static final String KEY_BANNER_ID = "ad_toutiao_banner_id";
	public static final String KEY_INTERSTITIAL_ID = "ad_toutiao_fullscreenvideo_id";
	public static final String KEY_VIDEO_ID = "ad_toutiao_video_id";

	/**
	 * Static, so once init succeeds a later doInit from any instance does nothing. It stays false
	 * while no app id is configured, and in that state get throws.
	 */
	private static boolean sInit = false;
	private String interstitial_id;
	private String video_id;

	/**
	 * Created in onCreate and replaced in showSplashAdvert. While it is null, both reload methods
	 * report error 5.
	 */
	private TTAdNative mTTAdNative;

	/**
	 * Set by FullScreenAdListener on load and cleared once shown. Its presence alone makes
	 * interstitialAdvertIsLoaded true.
	 */
	TTFullScreenVideoAd mttFullVideoAd;
	/**
	 * Set by RewardAdListener on load, but it counts as ready only once isCached is also true.
	 */
	TTRewardVideoAd mttRewardVideoAd;
	FrameLayout mSplashContainer;

	AdEventListener intersititalCallback;

	/**
	 * RewardAdListener.onRewardVideoCached sets isCached. Every showVideoAdvert call clears both
	 * flags, and a failed reward load also clears isLoading.
	 */
	boolean isCached = false;
	boolean isLoading = false;
	/**
	 * Computed only in initInterstitialAd, so a later rotation does not change the orientation
	 * sent with interstitial requests.
	 */
	private int orientation;
	/**
	 * Each reload or show call overwrites its callback field, so listener events go to the most
	 * recent caller.
	 */
	AdLoadListener reloadInterCallback;
	AdEventListener videoCallback;
	AdLoadListener reloadVideoCallback;

	private AdEventListener bannerCallback;

	private static TTAdConfig buildConfig(Context context, String appId) {
		return new TTAdConfig.Builder().appId(appId).useTextureView(true)
				.appName(AppUtils.getAppName(context)).titleBarTheme(1).allowShowNotify(true)
				.allowShowPageWhenScreenLock(true).debug(false).directDownloadNetworkType(4)
				.supportMultiProcess(false).build();
	}

	/**
	 * Tries the interstitial section, then video, then splash, and stops at the first non-empty
	 * app id. If all three are empty it returns with sInit still false, so the next call tries
	 * again.
	 */
	private static void doInit(Context context) {
		if (!sInit) {
			String appId = Yodo1OnlineConfigAgent.getConfigValue(
					Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE,
					KEY_APPID);
			if (TextUtils.isEmpty(appId)) {
				appId = Yodo1OnlineConfigAgent.getConfigValue(
						Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE,
						KEY_APPID);
			}
			if (TextUtils.isEmpty(appId)) {
				appId = Yodo1OnlineConfigAgent.getConfigValue(
						Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_APPID);
			}
			if (TextUtils.isEmpty(appId)) {
				Logger.debug("Toutiao appId is null");
				return;
			}
			TTAdSdk.init(context, buildConfig(context, appId));
			// Set only after init returns, so an exception from init leaves the flag false.
			sInit = true;
		}
	}

	/**
	 * Throws a RuntimeException until doInit has succeeded.
	 */
	public static TTAdManager get() {
		if (!sInit)
			throw new RuntimeException("TTAdSdk is not init, please check.");
		return TTAdSdk.getAdManager();
	}

	@Override
	public void onCreateApplication(Application application) {

	}

	@Override
	public void onCreate(Activity activity) {
		doInit(activity.getApplicationContext());
		// With no app id configured there is no ad native, and the loads report error 5.
		if (sInit) {
			// Bound to this activity until showSplashAdvert replaces it with one for its own
			// activity.
			mTTAdNative = get().createAdNative(activity);
		}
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
	public void initInterstitialAd(Activity activity) {
		interstitial_id = Yodo1OnlineConfigAgent.getConfigValue(
				Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd, CHANNEL_CODE,
				KEY_INTERSTITIAL_ID);
		if (TextUtils.isEmpty(interstitial_id)) {
			Logger.debug("Toutiao interstitial_id is null");
			return;
		}

		// Any value other than portrait, including undefined or square, maps to 2.
		int screenOrientation = activity.getResources().getConfiguration().orientation;
		// 1 = vertical, 2 = horizontal
		if (screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
			orientation = 1;
		} else {
			orientation = 2;
		}
	}

	@Override
	public void reloadVideoAdvert(Activity activity, AdLoadListener callback) {
		// Stored before the checks, replacing any earlier caller's callback.
		reloadVideoCallback = callback;

		// video_id stays null until initVideoAd has run.
		if (TextUtils.isEmpty(video_id) || mTTAdNative == null) {
			Logger.debug("Toutiao video_id is null");
			callback.onError(5, 0, "", getAdvertCode());
			return;
		}
		// No new request is made while one is pending or an ad is held. isLoading is cleared in
		// showVideoAdvert and when a load fails.
		if (mttRewardVideoAd == null && !isLoading) {
			AdSlot adSlot = new AdSlot.Builder().setCodeId(video_id) // 广告位id
					.setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).build();
			// The flag is set first, since a failure may be reported inside the call.
			isLoading = true;
			// 请求广告
			mTTAdNative.loadRewardVideoAd(adSlot, rewardAdListener);
		} else {
			Logger.debug("Toutiao reward video is loading");
		}
	}

	/**
	 * One listener instance per adapter serves every load and writes back into this adapter's
	 * fields.
	 */
	private TTAdNative.FullScreenVideoAdListener adListener = new FullScreenAdListener(this);

	private TTAdNative.RewardVideoAdListener rewardAdListener = new RewardAdListener(this);

	@Override
	public void reloadInterstitialAdvert(Activity activity, AdLoadListener callback) {
		reloadInterCallback = callback;
		if (TextUtils.isEmpty(interstitial_id) || mTTAdNative == null) {
			Logger.debug("Toutiao interstitial_id is null");
			callback.onError(5, 0, " ", getAdvertCode());
			return;
		}
		// Every call sends a new request, and a later load replaces mttFullVideoAd in the
		// listener.
		AdSlot adSlot = new AdSlot.Builder().setCodeId(interstitial_id) // 广告位id
				.setSupportDeepLink(true).setImageAcceptedSize(1080, 1920)
				.setOrientation(orientation).build();
		// 请求广告
		mTTAdNative.loadFullScreenVideoAd(adSlot, adListener);
	}

	@Override
	public void initVideoAd(Activity activity) {
		video_id = Yodo1OnlineConfigAgent.getConfigValue(
				Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd, CHANNEL_CODE, KEY_VIDEO_ID);
	}

	@Override
	public boolean interstitialAdvertIsLoaded(Activity activity) {
		return mttFullVideoAd != null;
	}

	@Override
	public boolean videoAdvertIsLoaded(Activity activity) {
		// An ad delivered by onRewardVideoAdLoad is not enough; onRewardVideoCached must also have
		// fired.
		return mttRewardVideoAd != null && isCached;
	}

	@Override
	public void showSplashAdvert(Activity activity, AdEventListener callback) {
		String splash_id = Yodo1OnlineConfigAgent.getConfigValue(
				Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd, CHANNEL_CODE, KEY_SPLASH_ID);
		// Initialising here lets a splash run even before onCreate. With no app id, get throws
		// inside the try and the catch reports error 3.
		doInit(activity);
		if (TextUtils.isEmpty(splash_id)) {
			Logger.debug("Toutiao splash_id is null");
			callback.onError(0, "splash_id is null", getAdvertCode());
			return;
		}
		try {
			// Replaces the ad native from onCreate, so later interstitial and video loads use this
			// activity's one.
			mTTAdNative = get().createAdNative(activity);
			// A decor view that is not a FrameLayout throws ClassCastException, which the catch
			// reports as error 3.
			mSplashContainer = (FrameLayout)activity.getWindow().getDecorView();

			AdSlot adSlot = new AdSlot.Builder().setCodeId(splash_id) // 广告位id
					.setSupportDeepLink(true).setImageAcceptedSize(1080, 1920) // 单位像素
					.build();
			// The listener holds this call's callback, so splash events do not use the stored
			// interstitial or video callbacks.
			mTTAdNative.loadSplashAd(adSlot, new SplashListener(this,callback));
		} catch (Exception e) {
			Logger.info("Toutiao Exception: " + e.getMessage());
			callback.onError(3, e.getMessage(), getAdvertCode());
		}
	}

	@Override
	public void showIntersititalAdvert(Activity activity, AdEventListener callback) {
		intersititalCallback = callback;
		if (mttFullVideoAd != null) {
			mttFullVideoAd.showFullScreenVideoAd(activity);
			// Dropping the ad makes interstitialAdvertIsLoaded false, and the next show fails with
			// error 2 until a reload delivers a new ad.
			mttFullVideoAd = null;
		} else {
			intersititalCallback.onError(2,"未成功预加载", getAdvertCode());
		}
	}

	@Override
	public void showVideoAdvert(Activity activity, AdEventListener callback) {
		this.videoCallback = callback;
		if (mttRewardVideoAd != null && isCached) {
			mttRewardVideoAd.showRewardVideoAd(activity);
			mttRewardVideoAd = null;
		} else {
			Logger.debug("Toutiao reward video ad has been not cached");
			this.videoCallback.onError(2, "未成功预加载", getAdvertCode());
		}
		// Reset on every call, whether or not an ad was shown, so the next reloadVideoAdvert can
		// send a request.
		isCached = false;
		isLoading = false;
	}
}

/*
 * Turns ad-related online configuration into values the ad code can use: interval strings become
 * millisecond counts and switch strings become booleans. Interval values and per-ad-type switches
 * come from Yodo1OnlineConfigAgent. Platform-wide switches come from OnlineConfigManager with
 * "off" as the fallback, and device flags come from local storage. A switch reads as on only when
 * its trimmed, lower-cased value equals "on". All members are static and keep no state beyond the
 * fixed key strings.
 */
package com.drateno.advert.config;

import android.content.Context;
import android.text.TextUtils;

import com.drateno.advert.onlineconfig.Yodo1OnlineConfigAgent;
import com.drateno.core.Logger;
import com.drateno.core.SdkUtils;
import com.drateno.onlineconfig.OnlineConfigManager;

import java.util.Locale;

public final class AdvertConfigUtils {
    private static String adSwitchInChineseKey = "Platform_AdSwitchInChinese";

    /**
     * 获取插屏间隔
     */
    public static long getInterstitialInterval() {

        // The value is read as whole seconds, so "15" gives 15000. Long.parseLong does not trim,
        // so " 15" or "1.5" throws, is logged and falls through to return 0. An empty or null
        // value also returns 0. A negative number passes through scaled, so "-5" gives -5000.
        String interval = Yodo1OnlineConfigAgent.getIntervalConfig(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd);
        long num = 0;
        if (!TextUtils.isEmpty(interval)) {
            try {
                num = Long.parseLong(interval);
                return num * 1000;
            } catch (NumberFormatException e) {
                Logger.error("YOnlineConfigUtils, 获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
            }
        }
        return num;
    }

    /**
     * 广告开关打开，并且是在国外
     */
    public static boolean isAdSwitchOnOutsideChina(Context context) {
        String adSwitch = OnlineConfigManager.getInstance().getString(adSwitchInChineseKey, "off");
        // 广告开关开启，并且不在中国
        if (!TextUtils.isEmpty(adSwitch) && "on".equals(adSwitch.trim().toLowerCase(Locale.getDefault()))) {
            // The country comes from the locale in the app's current resource configuration. Any
            // code other than "CN", including an empty one, counts as outside.
            String country = context.getResources().getConfiguration().locale.getCountry();
            if (!country.equals("CN")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same on-check as the other switches, but the raw value comes per ad type from
     * Yodo1OnlineConfigAgent. A null or empty value means off.
     */
    public static boolean isAdvertSwitchOn(Yodo1OnlineConfigAgent.AdvertType advertType) {
        String advertSwitch = Yodo1OnlineConfigAgent.getAdSwitchConfig(advertType);
        if (!TextUtils.isEmpty(advertSwitch) && "on".equals(advertSwitch.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        }
        return false;
    }

    /**
     * 获取原生广告间隔
     */
    public static long getNativeInterval() {

        // Parses like getInterstitialInterval: seconds are scaled to milliseconds, and the result
        // is 0 when the value is missing or is not a plain integer.
        String interval = Yodo1OnlineConfigAgent.getIntervalConfig(Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd);
        long num = 0;
        if (!TextUtils.isEmpty(interval)) {
            try {
                num = Long.parseLong(interval);
                return num * 1000;
            } catch (NumberFormatException e) {
                Logger.error("YOnlineConfigUtils, 获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
            }
        }
        return num;
    }

    /**
     * 是否是测试设备
     */
    public static boolean isTestDevice(Context context) {
        // Returns false when the flag was never stored in that private preferences file.
        return context.getSharedPreferences("sp_yodo1games", Context.MODE_PRIVATE).getBoolean("OnlineConfigParams_TestDevice", false);
    }

    /**
     * 获取竖版banner广告间隔
     */
    public static long getBannerInterval() {
        String interval = Yodo1OnlineConfigAgent.getIntervalConfig(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd);
        // Unlike the other intervals, the fallback is 30000, which matches a parsed "30". That
        // fallback is returned unchanged when the value is empty or fails to parse, while "20"
        // gives 20000.
        long num = 30000;
        if (!TextUtils.isEmpty(interval)) {
            try {
                num = Long.parseLong(interval);
                return num * 1000;
            } catch (NumberFormatException e) {
                Logger.error("YOnlineConfigUtils, 获取插屏间隔失败 >>> 类型转换失败，请检查后台填写是否有错");
                e.printStackTrace();
            }
        }
        return num;
    }

    /**
     * 获取测试设备加入来源
     */
    public static String getTestDeviceSource(Context context) {
        return SdkUtils.getString(context, "OnlineConfigParams_TestDeviceSource");
    }

    /**
     * 获取gameKey
     */
    public static String getGameAppKey(Context context) {
        return SdkUtils.getString(context, "game_appkey");
    }

    private static String requestPermissionKey = "Platform_RequestPermisson";

    /**
     * 权限请求开关
     */
    public static boolean isPermissionRequestOn() {
        String advertSwitch = OnlineConfigManager.getInstance().getString(requestPermissionKey, "off");
        Logger.debug("权限请求开关 ： " + advertSwitch);
        if (!TextUtils.isEmpty(advertSwitch) && "on".equals(advertSwitch.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        }
        return false;
    }

    private static String feedbackSwitchAdKey = "Platform_Feedback_SwitchAd";

    /**
     * 错误信息收集开关
     */
    public static boolean isErrorReportOn() {
        String advertSwitch = OnlineConfigManager.getInstance().getString(feedbackSwitchAdKey, "off");
        Logger.debug("错误信息收集 ： " + advertSwitch);
        if (!TextUtils.isEmpty(advertSwitch) && "on".equals(advertSwitch.trim().toLowerCase(Locale.getDefault()))) {
            return true;
        }
        return false;
    }


    /**
     * 检测是否缺少全部广告类型的在线配置
     */
    public static boolean isAllAdConfigMissing() {
        // True only when none of the five ad types has a config; the check stops at the first type
        // that has one.
        if ((Yodo1OnlineConfigAgent.getAdConfig(Yodo1OnlineConfigAgent.AdvertType.Platform_BannerAd) != null)
                ||(Yodo1OnlineConfigAgent.getAdConfig(Yodo1OnlineConfigAgent.AdvertType.Platform_InterstitialAd) != null)
                ||(Yodo1OnlineConfigAgent.getAdConfig(Yodo1OnlineConfigAgent.AdvertType.Platform_NativeAd) != null)
                ||(Yodo1OnlineConfigAgent.getAdConfig(Yodo1OnlineConfigAgent.AdvertType.Platform_SplashAd) != null)
                ||(Yodo1OnlineConfigAgent.getAdConfig(Yodo1OnlineConfigAgent.AdvertType.Platform_VideoAd) != null)
        ){
            return false;
        }
        return true;
    }
}

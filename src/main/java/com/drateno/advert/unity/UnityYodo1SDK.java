/*
 * Static bridge between a Unity game and the ad SDK, holding one Activity and one message listener
 * in static fields shared by every caller. initSDK records the Activity, installs a listener that
 * only logs, then starts Yodo1Advert with the game key. A later onCreate call replaces both
 * fields. unitySendMessage hands outgoing messages to whatever listener is current.
 */
package com.drateno.advert.unity;

import android.app.Activity;

import com.drateno.advert.open.Yodo1Advert;
import com.drateno.core.Logger;

public class UnityYodo1SDK {
    private static UnityYodo1MessageListener listener;

    private static Activity activity;

    public static Activity getActivity() {
        return activity;
    }

    public static void initSDK(Activity activity, String gameKey) {
        Logger.info("Yodo1SDK, Unity call Android ---  UnityYodo1SDK initSDK  ");
        UnityYodo1SDK.activity = activity;
        // Goes through onCreate so that activity and listener are both set before Yodo1Advert
        // starts. Calling onCreate again afterwards replaces this logging-only listener.
        UnityYodo1SDK.onCreate(activity, new UnityYodo1MessageListener() {
            @Override
            public void unitySendMessage(String methodName, String callName, String param) {
                Logger.info("Yodo1SDK, UnityYodo1SDK unitySendMessage 收到unitySendMessage: " + methodName + " " + callName + " " + param);
            }
        });
        Yodo1Advert.initSDK(activity, gameKey);
    }

    /**
     * 取代原Activity回调方法
     */
    public static void onCreate(Activity activity, UnityYodo1MessageListener listener) {
        UnityYodo1SDK.activity = activity;
        UnityYodo1SDK.listener = listener;

    }

    // 仿照原Activity的方法
    public static void onStart() {
    }

    // 仿照原Activity的方法
    public static void onResume() {

    }

    // 仿照原Activity的方法
    public static void onPause() {
    }

    // 仿照原Activity的方法
    public static void onRestart() {
    }

    // 仿照原Activity的方法
    public static void onStop() {
    }

    // 仿照原Activity的方法
    public static void onDestroy() {
    }

    public static void setLogEnable(boolean enable) {
        Yodo1Advert.setOnLog(enable);
    }

    public static void setLoadAdForMobile(boolean loadForMobile) {
        Yodo1Advert.setLoadAdForMobile(loadForMobile);
    }

    public static void unitySendMessage(String method, String callName, String sendMsg) {
        Logger.info("Yodo1SDK, Android call Unity --- callname ：  " + callName + "   sendMsg:  " + sendMsg);
        // Before any initSDK or onCreate call the listener is null, so the message is only logged.
        if (listener != null) {
            listener.unitySendMessage(method, callName, sendMsg);
        }
    }
}

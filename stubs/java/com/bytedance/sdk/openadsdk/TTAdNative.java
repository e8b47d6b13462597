// Stand-in for the Toutiao (Pangle) ad SDK's TTAdNative, written for this project's build and tests: no network; see README "Stand-ins".
// Every load fills at once, inside the load call, but for the rewarded video loads that a test
// sets noFillLoads to: those fail with the network's "no ad" error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

public class TTAdNative {

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onSplashAdLoad(TTSplashAd ad);

        void onTimeout();
    }

    /** How many of the next rewarded video loads find no ad; only tests set it. */
    public static int noFillLoads;

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
        listener.onFullScreenVideoCached();
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (noFillLoads > 0) {
            noFillLoads--;
            listener.onError(20001, "no ad");
            return;
        }
        listener.onRewardVideoAdLoad(new TTRewardVideoAd());
        listener.onRewardVideoCached();
    }

    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener) {
        listener.onSplashAdLoad(new TTSplashAd(new View(context)));
    }
}

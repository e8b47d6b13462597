// Stand-in for the Toutiao (Pangle) ad SDK's TTSplashAd, written for this project's build and tests: no network; see README "Stand-ins".
// Setting the listener plays the splash: onAdShow then onAdTimeOver, posted to the main thread.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    private final View splashView;

    TTSplashAd(View splashView) {
        this.splashView = splashView;
    }

    public View getSplashView() {
        return splashView;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShow(splashView, 0);
            listener.onAdTimeOver();
        });
    }
}

package com.drateno.example;

import android.app.Activity;
import android.os.Bundle;

import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.channel.AdvertHelper;
import com.drateno.advert.entity.AdErrorCode;
import com.drateno.advert.open.Yodo1Advert;
import com.drateno.analytics.api.AnalyticsBridge;

/** An app's part: consent, init, then, once the ads have loaded, one of each ad and an event. */
public class ExampleActivity extends Activity implements InterstitialCallback, VideoCallback, SplashCallback {

    private boolean shown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Yodo1Advert.getPrivacy().setEnabled(true); // the user's consent
        Yodo1Advert.setOnLog(true);
        Yodo1Advert.initSDK(this, "example-app");
    }

    /** Called by the host until it returns true: shows the ads once both types have loaded. */
    public boolean showAdsIfLoaded() {
        AdvertHelper ads = AdvertHelper.getInstance();
        if (shown || !ads.isInterstitialAdLoaded(this) || !ads.isVideoAdLoaded(this)) {
            return shown;
        }
        shown = true;
        // Analytics starts with the config, so resume here; the launch event goes out 1 s later
        // with every event cached by then, this one included.
        AnalyticsBridge.onResume(this);
        ads.showInterstitialAd(this, this);
        ads.showVideoAd(this, this);
        ads.initSplashAdList(this);
        ads.showSplashAd(this, this);
        AnalyticsBridge.onEvent("example_event", "", "done");
        AnalyticsBridge.onPause(this);
        return true;
    }

    private static void say(String what) {
        System.out.println("[example] " + what);
    }

    @Override public void onInterstitialShowSucceeded() { say("interstitial shown"); }
    @Override public void onInterstitialClicked() { say("interstitial clicked"); }
    @Override public void onInterstitialClosed() { say("interstitial closed"); }
    @Override public void onInterstitialShowFailed(AdErrorCode code) { say("interstitial failed: " + code); }

    @Override public void onVideoShow() { say("video shown"); }
    @Override public void onVideoClicked() { say("video clicked"); }
    @Override public void onVideoClosed(boolean reward) { say("video closed, reward: " + reward); }
    @Override public void onVideoShowFailed(AdErrorCode code) { say("video failed: " + code); }

    @Override public void onSplashShow() { say("splash shown"); }
    @Override public void onSplashClicked() { say("splash clicked"); }
    @Override public void onSplashClosed() { say("splash closed"); }
    @Override public void onSplashShowFailed(AdErrorCode code) { say("splash failed: " + code); }
}

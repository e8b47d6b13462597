/*
 * Serves as the click handler of one test-panel button and also as the callback for the ad that
 * button triggers. Every show outcome is therefore appended to the panel's output view. The action
 * is chosen from the button's label at click time, through AdvertHelper's shared instance.
 */
package com.drateno.advert.channel;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drateno.advert.callback.BannerCallback;
import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;

/**
 * One of the test panel's buttons: by its text it shows an interstitial, a video or a banner, or
 * hides the banner, and writes each outcome into the panel's text.
 */
final class AdClickListener implements View.OnClickListener, InterstitialCallback, VideoCallback, BannerCallback {

    /**
     * The label is read on each click, so relabelling the button changes its action.
     */
    private Button button;
    private Activity activity;
    private TextView output;

    AdClickListener(Button button, Activity activity, TextView output) {
        this.button = button;
        this.activity = activity;
        this.output = output;
    }

    @Override
    public void onClick(View view) {
        // Labels must match exactly, case included, and any other label makes the click do
        // nothing.
        String action = button.getText().toString();
        if (action.equals("InterstitialAd")) {
            AdvertHelper.getInstance().showInterstitialAd(activity, this);
        } else if (action.equals("VideoAd")) {
            AdvertHelper.getInstance().showVideoAd(activity, this);
        } else if (action.equals("BannerAd")) {
            AdvertHelper.getInstance().showBanner(activity, this);
        } else if (action.equals("HideBannerAd")) {
            // hideBannerAd takes no callback, so the outcome is written here right away.
            AdvertHelper.getInstance().hideBannerAd(activity);
            write("banner hidden");
        }
    }

    private void write(String outcome) {
        // Each outcome starts on a new line after the text already in the panel.
        output.append("\n" + outcome);
    }

    /**
     * These callbacks only write text: none of them changes state or starts another show.
     */
    @Override
    public void onInterstitialShowSucceeded() {
        write("interstitial shown");
    }

    @Override
    public void onInterstitialClicked() {
        write("interstitial clicked");
    }

    @Override
    public void onInterstitialClosed() {
        write("interstitial closed");
    }

    @Override
    public void onInterstitialShowFailed(AdErrorCode errorCode) {
        write("interstitial failed: " + errorCode);
    }

    @Override
    public void onVideoShow() {
        write("video shown");
    }

    @Override
    public void onVideoClicked() {
        write("video clicked");
    }

    @Override
    public void onVideoClosed(boolean isFinished) {
        // isFinished is true only when the video ran to its end, which is when the reward is
        // earned.
        write("video closed, reward: " + isFinished);
    }

    @Override
    public void onVideoShowFailed(AdErrorCode errorCode) {
        write("video failed: " + errorCode);
    }

    @Override
    public void onBannerShow() {
        write("banner shown");
    }

    @Override
    public void onBannerClicked() {
        write("banner clicked");
    }

    @Override
    public void onBannerClosed() {
        write("banner closed");
    }

    @Override
    public void onBannerShowFailed(AdErrorCode errorCode) {
        write("banner failed: " + errorCode);
    }
}

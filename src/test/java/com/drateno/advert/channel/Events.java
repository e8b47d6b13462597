/*
 * Implements the interstitial, video and splash callbacks over one shared list, appending a short
 * word for each call. A test can then compare the whole sequence with a single list equality. All
 * three ad types use the same words, so entries from different ad types in one Events can't be
 * told apart.
 */
package com.drateno.advert.channel;

import com.drateno.advert.callback.InterstitialCallback;
import com.drateno.advert.callback.SplashCallback;
import com.drateno.advert.callback.VideoCallback;
import com.drateno.advert.entity.AdErrorCode;

import java.util.ArrayList;
import java.util.List;

/** Records what reaches the app's ad callbacks, in order. */
class Events implements InterstitialCallback, VideoCallback, SplashCallback {
    /**
     * Package-visible so tests read it directly; entries keep their call order.
     */
    final List<String> list = new ArrayList<>();

    public void onInterstitialShowSucceeded() { list.add("shown"); }
    public void onInterstitialClicked() { list.add("clicked"); }
    public void onInterstitialClosed() { list.add("closed"); }
    public void onInterstitialShowFailed(AdErrorCode e) { list.add("failed " + e); }
    public void onVideoShow() { list.add("shown"); }
    public void onVideoClicked() { list.add("clicked"); }
    /**
     * The flag is appended so a test can tell a video watched to its end ("closed true") from one
     * closed early ("closed false").
     */
    public void onVideoClosed(boolean finished) { list.add("closed " + finished); }
    public void onVideoShowFailed(AdErrorCode e) { list.add("failed " + e); }
    public void onSplashShow() { list.add("shown"); }
    public void onSplashClicked() { list.add("clicked"); }
    public void onSplashClosed() { list.add("closed"); }
    public void onSplashShowFailed(AdErrorCode e) { list.add("failed " + e); }
}

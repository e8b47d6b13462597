// Stand-in for the Mintegral ad SDK's MTGInterstitialVideoHandler, written for this project's build and tests: no network; see README "Stand-ins".
// load() fills at once, inside the call; show's events are posted to the main thread after it returns.
package com.mintegral.msdk.interstitialvideo.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MTGInterstitialVideoHandler {

    private final String unitId;
    private InterstitialVideoListener listener;
    private boolean ready;

    public MTGInterstitialVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setInterstitialVideoListener(InterstitialVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        ready = true;
        if (listener != null) {
            listener.onLoadSuccess(unitId);
            listener.onVideoLoadSuccess(unitId);
        }
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        boolean wasReady = ready;
        ready = false;
        InterstitialVideoListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (!wasReady) {
                l.onShowFail("no ad loaded");
                return;
            }
            l.onAdShow();
            l.onVideoComplete(unitId);
            l.onAdClose(true);
        });
    }
}

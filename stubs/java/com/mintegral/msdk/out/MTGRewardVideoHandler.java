// Stand-in for the Mintegral ad SDK's MTGRewardVideoHandler, written for this project's build and tests: no network; see README "Stand-ins".
// load() fills at once, inside the call; show's events are posted to the main thread after it returns.
package com.mintegral.msdk.out;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MTGRewardVideoHandler {

    private final String unitId;
    private RewardVideoListener listener;
    private boolean ready;

    public MTGRewardVideoHandler(Context context, String unitId) {
        this.unitId = unitId;
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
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

    public void show(String rewardId) {
        boolean wasReady = ready;
        ready = false;
        RewardVideoListener l = listener;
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
            l.onAdClose(true, "reward", 1f);
        });
    }
}

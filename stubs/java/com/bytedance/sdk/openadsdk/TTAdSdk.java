// Stand-in for the Toutiao (Pangle) ad SDK's TTAdSdk, written for this project's build and tests: no network; see README "Stand-ins".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static TTAdManager manager;

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        if (manager == null) {
            throw new IllegalStateException("TTAdSdk.init has not been called");
        }
        return manager;
    }
}

// Stand-in for the Toutiao (Pangle) ad SDK's TTAdManager, written for this project's build and tests: no network; see README "Stand-ins".
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }
}

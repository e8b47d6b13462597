// Stand-in for the Mintegral ad SDK's MIntegralSDKFactory, written for this project's build and tests: no network; see README "Stand-ins".
package com.mintegral.msdk.out;

import com.mintegral.msdk.MIntegralSDK;

public final class MIntegralSDKFactory {

    private static final MIntegralSDK SDK = new MIntegralSDK();

    private MIntegralSDKFactory() {
    }

    public static MIntegralSDK getMIntegralSDK() {
        return SDK;
    }
}

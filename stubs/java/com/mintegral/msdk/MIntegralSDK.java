// Stand-in for the Mintegral ad SDK's MIntegralSDK, written for this project's build and tests: no network; see README "Stand-ins".
package com.mintegral.msdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MIntegralSDK {

    private Map<String, String> config;

    public Map<String, String> getMTGConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> config, Context context) {
        this.config = config;
    }
}

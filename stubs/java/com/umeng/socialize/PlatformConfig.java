// Stand-in for the Umeng share SDK, which cannot be had here: only the members this app calls.
package com.umeng.socialize;

import java.util.HashMap;
import java.util.Map;

public final class PlatformConfig {

    private static final Map<String, String> appIds = new HashMap<>();

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
        appIds.put("weixin", appId);
    }

    public static void setQQZone(String appId, String appKey) {
        appIds.put("qzone", appId);
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
        appIds.put("sina", appKey);
    }
}

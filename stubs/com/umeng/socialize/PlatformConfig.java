/*
 * Stand-in for the Umeng share SDK's platform keys (the share SDK is not served). No platform is
 * contacted, so the keys are taken and not used.
 */
package com.umeng.socialize;

public final class PlatformConfig {

    private PlatformConfig() {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setSinaWeibo(String appKey, String appSecret, String redirectUrl) {
    }
}

/*
 * Singleton that initializes the TTAdSdk ad library with the Application from ADContext. It
 * remembers the app id it used, so repeat calls with the same id skip init. getTTAdManager is
 * synchronized, so two threads cannot init at the same time. ADContext.init must run first.
 */
package com.yr.common.ad.manager;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.yr.common.ad.ADContext;

/**
 * 穿山甲 SDK 的入口：首次使用时按应用 id 初始化，之后复用。
 */
public final class TTManager {

    private static final TTManager instance = new TTManager();

    private String initedAppId;

    private TTManager() {
    }

    public static TTManager getInstance() {
        return instance;
    }

    /**
     * 应用 id 变了会按新 id 重新初始化。
     */
    public synchronized TTAdManager getTTAdManager(String appId, String appName) {
        // For example, a first call with id A inits, a second with A skips, and a call with B
        // inits again. A change of appName alone does not trigger init.
        if (initedAppId == null || !initedAppId.equals(appId)) {
            TTAdSdk.init(ADContext.getInstance().getApplication(), new TTAdConfig.Builder()
                    .appId(appId)
                    .appName(appName)
                    .build());
            initedAppId = appId;
        }
        return TTAdSdk.getAdManager();
    }
}

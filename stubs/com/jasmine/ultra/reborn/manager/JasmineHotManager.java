/*
 * Stand-in for the Jasmine SDK's manager (the SDK is not served): nothing is loaded, and init
 * reports loadFailed("stand-in") to the callback.
 */
package com.jasmine.ultra.reborn.manager;

import android.content.Context;

public final class JasmineHotManager {

    private static JasmineHotManager instance;

    private JasmineHotManager() {
    }

    public static synchronized JasmineHotManager getInstance(Context context) {
        if (instance == null) {
            instance = new JasmineHotManager();
        }
        return instance;
    }

    public void init(String appId, String imei, boolean flag, UltraCallBack callBack) {
        if (callBack != null) {
            callBack.loadFailed("stand-in");
        }
    }

    public interface UltraCallBack {
        void loadSuccess();

        void loadFailed(String str);
    }
}

/*
 * Passed to QbSdk.initX5Environment in AppContext.onCreate to receive the X5 core and view init
 * callbacks.
 */
package com.yr.cdread

import com.tencent.smtt.sdk.QbSdk

class X5InitCallback : QbSdk.PreInitCallback {
    override fun onViewInitFinished(arg0: Boolean) {
        // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败，会自动切换到系统内核。
    }

    override fun onCoreInitFinished() {
    }
}

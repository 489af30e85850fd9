/*
 * Implements the ad module's IAppModulePlug by delegating to this app. QC ad config lookups go to
 * the adConfigEngine, every ad request is rebuilt with device and app headers, and web links open
 * through Navigator. AppContext installs it in onCreate, so these calls rely on
 * AppContext.getInstance being set.
 */
package com.yr.cdread

import android.app.Activity
import android.os.Build
import android.text.TextUtils

import com.yr.cdread.api.EngineRegistry
import com.yr.cdread.navigation.Navigator
import com.yr.cdread.utils.AppUtils
import com.yr.cdread.utils.DigestUtils
import com.yr.cdread.utils.DeviceUtils
import com.yr.common.ad.IAppModulePlug
import com.yr.common.ad.bean.QcADResult
import com.yr.corelib.util.Result

import io.reactivex.Observable

import okhttp3.Interceptor
import okhttp3.Request

class AppModulePlugImpl : IAppModulePlug {
    override fun getQcConfigInfo(planAd: String): Observable<QcADResult> {
        return EngineRegistry.getInstance().adConfigEngine.getQcConfigInfo(planAd)
    }

    /**
     * Each value is sent under two header names. Throws if chain is null. The channel goes out
     * through DigestUtils.urlEncode, never as the raw name.
     */
    override fun initAdRequest(chain: Interceptor.Chain?): Request {
        // A version name stored in preferences takes precedence; when it is empty, the package's
        // version name is sent.
        val versionName = AppContext.getStringPref("sp_key_app_version_name", "")
        val defaultVersionName: String? = AppUtils.getVersionName(AppContext.getInstance())
        val deviceId = DeviceUtils.getUniqueDeviceId(AppContext.getInstance())
        val channel: String? = DigestUtils.urlEncode(AppUtils.getChannelName(AppContext.getInstance(), false))
        val versionCode: String = AppUtils.getVersionCode(AppContext.getInstance()).toString()
        val packageName: String? = AppUtils.getPackageName(AppContext.getInstance())
        // The OS version comes from DeviceUtils, with Build.VERSION.RELEASE as the getOrElse
        // fallback.
        val osVersion = Result.from(DeviceVersionSupplier).getOrElse(Build.VERSION.RELEASE)
        // Headers are added to a copy of the outgoing request; the request held by the chain stays
        // as it was.
        val reqBuilder = chain!!.request().newBuilder()
        reqBuilder.addHeader("os", "Android")
        reqBuilder.addHeader("osVersion", osVersion)
        reqBuilder.addHeader("deviceId", deviceId)
        reqBuilder.addHeader("device", deviceId)
        reqBuilder.addHeader("appChannel", channel)
        reqBuilder.addHeader("channel", channel)
        reqBuilder.addHeader("appVersionCode", versionCode)
        reqBuilder.addHeader("version-code", versionCode)
        reqBuilder.addHeader("appVersion", if (TextUtils.isEmpty(versionName)) defaultVersionName else versionName)
        reqBuilder.addHeader("version", if (TextUtils.isEmpty(versionName)) defaultVersionName else versionName)
        reqBuilder.addHeader("appPackage", packageName)
        reqBuilder.addHeader("package", packageName)
        return reqBuilder.build()
    }

    override fun openWeb(mActivity: Activity, mUrl: String, isFullScreen: Boolean) {
        Navigator.openWebPageWithTitle(mActivity, mUrl, isFullScreen)

    }
}

package com.yr.common.ad;

import android.app.Activity;

import com.yr.common.ad.bean.QcADResult;

import io.reactivex.Observable;

import okhttp3.Interceptor;
import okhttp3.Request;

/**
 * 宿主 App 提供给广告模块的能力，由宿主在启动时设置到 ADContext。
 */
public interface IAppModulePlug {

    /**
     * 取自有（QC）广告计划的配置。
     */
    Observable<QcADResult> getQcConfigInfo(String planAd);

    /**
     * 给广告模块的请求加上宿主的公共请求头。
     */
    Request initAdRequest(Interceptor.Chain chain);

    /**
     * 用宿主的网页打开链接。
     */
    void openWeb(Activity activity, String url, boolean isFullScreen);
}

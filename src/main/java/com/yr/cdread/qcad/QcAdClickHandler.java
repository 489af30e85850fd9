/*
 * Reacts to a QC ad's load and click callbacks. A load reports an impression (statistics type 2)
 * and logs "qc_ad_loaded". A click reports type 1, logs "qc_ad_click" and counts the click. It
 * then acts on the promotion type: it opens the universal link in an installed app, downloads an
 * APK through DownloadManager, or opens the URL. Both callbacks skip an ad whose next material is
 * null.
 */
package com.yr.cdread.qcad;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.utils.ToastUtils;
import com.yr.common.ad.ADContext;
import com.yr.common.ad.bean.QcADResult;
import com.yr.common.ad.callback.IQCADClickListener;
import com.yr.common.ad.report.AdReportEngineImpl;
import com.yr.common.ad.statistic.StatisticManager;
import com.yr.corelib.util.Analytics;

import java.lang.ref.WeakReference;

public class QcAdClickHandler implements IQCADClickListener {

    /**
     * Held weakly so the handler does not keep the Activity reachable; once the Activity is
     * collected, clicks are ignored.
     */
    private final WeakReference<Activity> activityRef;

    public QcAdClickHandler(WeakReference<Activity> weakReference) {
        this.activityRef = weakReference;
    }

    @Override
    public void clicked(QcADResult.QcAdInfo qcAdInfo) {
        // Without a live Activity the whole click is dropped, reporting included, because intents,
        // toasts and DownloadManager all need it.
        if (activityRef != null && activityRef.get() != null) {
            Activity activity = activityRef.get();
            if (qcAdInfo != null && qcAdInfo.getNextShowMaterialInfo() != null) {
                //上报广告点击
                new AdReportEngineImpl().adStatistics(qcAdInfo.getNextShowMaterialInfo().getId(), 1).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new BaseObserver());
                Analytics.logEvent(ADContext.getInstance().getApplication(), "qc_ad_click", String.valueOf(qcAdInfo.getPlanId()));

                QcADResult.QcAdInfo.MaterialInfoBean infoBean = qcAdInfo.getNextShowMaterialInfo();
                StatisticManager.getInstance().addClick(infoBean.getId());
                // Type 1 acts only with a non-empty URL and type 2 opens the URL. Any other type,
                // or type 1 with an empty URL, stops after reporting.
                if (qcAdInfo.getPromotionType() == 1 && !TextUtils.isEmpty(qcAdInfo.getUrl())) {
                    // The universal link is tried only when it is non-empty and isArouse is 1. If
                    // no app resolves it, control falls through to the APK download.
                    if (!TextUtils.isEmpty(qcAdInfo.getUniversalLink())
                            && qcAdInfo.getIsArouse() == 1) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(qcAdInfo.getUniversalLink()));
                        // Resolving first avoids launching an Intent that no installed app can
                        // handle.
                        if (activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                            activity.startActivity(intent);
                            return;
                        }
                    }

                    DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
                    String str = qcAdInfo.getUrl();
                    if (downloadManager != null) {
                        DownloadManager.Request request;
                        try {
                            // Request throws on URIs that are not http or https, so a bad URL ends
                            // the click with a toast.
                            request = new DownloadManager.Request(Uri.parse(str));
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.show(activity, "下载地址异常");
                            return;
                        }
                        // Material id plus current millis keeps file names distinct, e.g. id 7 at
                        // 12345 ms gives 7-12345.apk.
                        request.setDestinationInExternalPublicDir("com.qc.pudding_cache", infoBean.getId() + "-" + System.currentTimeMillis() + ".apk");
                        request.setTitle("...");
                        request.setDescription("正在下载APP");
                        // 1 is VISIBILITY_VISIBLE_NOTIFY_COMPLETED, so the notification shows
                        // during and after the download.
                        request.setNotificationVisibility(1);
                        // 2 is NETWORK_WIFI, so the download waits for Wi-Fi.
                        request.setAllowedNetworkTypes(2);
                        long downloadID = downloadManager.enqueue(request);
                        // The shared map links the returned download ID back to its ad.
                        ADContext.getInstance().getDownLoadADMap().put(downloadID, qcAdInfo);
                        ToastUtils.show(activity, "正在下载...");
                    } else {
                        ToastUtils.show(activity, "下载异常");
                    }
                } else if (qcAdInfo.getPromotionType() == 2) {
                    Navigator.openUrl(activity, qcAdInfo.getUrl());
                }
            }
        }
    }

    @Override
    public void onADLoaded(QcADResult.QcAdInfo qcAdInfo) {
        // Impression reporting needs no Activity, only a material id.
        if (qcAdInfo != null && qcAdInfo.getNextShowMaterialInfo() != null) {
            //上报广告展示
            new AdReportEngineImpl().adStatistics(qcAdInfo.getNextShowMaterialInfo().getId(), 2).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new BaseObserver());
            Analytics.logEvent(ADContext.getInstance().getApplication(), "qc_ad_loaded", String.valueOf(qcAdInfo.getPlanId()));
        }
    }
}

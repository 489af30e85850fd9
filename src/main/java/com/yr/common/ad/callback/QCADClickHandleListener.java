/*
 * Handles clicks and load events for QC ads shown in a weakly held Activity. Each event reports
 * the material id through AdReportEngineImpl on the IO scheduler and logs an analytics event
 * labelled with the plan id. A click on an app ad tries the deep link first. If that does not
 * apply, it queues an APK download through DownloadManager and records it in ADContext's shared
 * download map. A click on a web ad opens its URL through the app module plug.
 */
package com.yr.common.ad.callback;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;
import com.yr.common.ad.ADContext;
import com.yr.common.ad.bean.QcADResult;
import com.yr.common.ad.report.AdReportEngineImpl;
import com.yr.common.ad.statistic.StatisticManager;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Analytics;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;

public class QCADClickHandleListener implements IQCADClickListener {

    /**
     * Weak, so a listener that outlives its screen does not keep the Activity alive. Every click
     * checks it again.
     */
    private final WeakReference<Activity> activityRef;

    public QCADClickHandleListener(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    @Override
    public void clicked(QcADResult.QcAdInfo adInfo) {
        // Returns quietly if the Activity is gone or there is no material to report, so no
        // statistic or navigation happens.
        if (activityRef == null || activityRef.get() == null || adInfo == null || adInfo.getNextShowMaterialInfo() == null) return;
        Activity mActivity = activityRef.get();
        //广告统计
        new AdReportEngineImpl().adStatistics(adInfo.getNextShowMaterialInfo().getId(), 1).subscribeOn(Schedulers.io()).subscribe(new Observer<BaseResult<String>>() {
            // The report sends code 1 for a click, while onADLoaded sends 2. Every observer
            // callback is empty, so the result is ignored, and errors land in the empty onError
            // instead of RxJava's global handler.
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResult<String> stringBaseResult) {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });

        Analytics.logEvent(ADContext.getInstance().getApplication(), "qc_ad_click", String.valueOf(adInfo.getPlanId()));

        QcADResult.QcAdInfo.MaterialInfoBean MaterialInfo = adInfo.getNextShowMaterialInfo();
        // Also counted through StatisticManager by material id, separately from the report above.
        StatisticManager.getInstance().addClick(MaterialInfo.getId());

        // Type 1 with a non-empty url tries the deep link first and the download second. A type 1
        // ad with an empty url falls to the else-if, which acts only for type 2, so nothing opens.
        if (adInfo.getPromotionType() == 1 && !TextUtils.isEmpty(adInfo.getUrl())) {
            //广告类型(1-应用，2-H5)
            //通过链接唤起应用
            if (!TextUtils.isEmpty(adInfo.getUniversalLink()) && adInfo.getIsArouse() == 1) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                intent.setData(Uri.parse(adInfo.getUniversalLink()));
                // MATCH_DEFAULT_ONLY keeps only activities that accept the default category, which
                // are the ones startActivity would use. With no match the code falls through to
                // the download instead of throwing ActivityNotFoundException.
                List<ResolveInfo> list = mActivity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (list.size() > 0) {
                    mActivity.startActivity(intent);
                    return;
                }
            }

            //跳转下载
            DownloadManager downloadManager = (DownloadManager) mActivity.getSystemService(Context.DOWNLOAD_SERVICE);
            String url = adInfo.getUrl();
            // If the service is null, the code shows an error toast and queues nothing.
            if (downloadManager != null) {
                DownloadManager.Request request;
                try {
                    // The Request constructor throws IllegalArgumentException for any scheme other
                    // than http or https, for example a market: link. That ends the click with a
                    // toast.
                    request = new DownloadManager.Request(Uri.parse(url));
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLong("下载地址异常");
                    return;
                }
                //下载路径
                request.setDestinationInExternalPublicDir(ADContext.QY_CACHE_DIR, MaterialInfo.getId() + "-" + System.currentTimeMillis() + ".apk");

                //标题和简介
                request.setTitle("...");
                // The file goes to the public directory named by ADContext.QY_CACHE_DIR as
                // <material id>-<current millis>.apk, for example 42-<millis>.apk for material 42,
                // so clicks at different times get different names.
                request.setDescription("正在下载APP");
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                // Wi-Fi only: on mobile data the download waits in the queue until Wi-Fi is
                // available.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI);
                //开始下载
                long downloadId = downloadManager.enqueue(request);
                //存入缓存
                ADContext.getInstance().getDownLoadADMap().put(downloadId,adInfo);
                // Before this toast, the id returned by enqueue is stored against adInfo in
                // ADContext's shared map, so the ad can be looked up by that download id.
                ToastUtils.showLong("正在下载...");

            } else {
                ToastUtils.showLong("下载异常");
            }
        } else if(adInfo.getPromotionType() == 2 && ADContext.getInstance().getiAppModulePlug()!=null){
            // Web ads open only when a module plug is registered. An isArouse of 1 becomes true
            // for the last argument.
            ADContext.getInstance().getiAppModulePlug().openWeb(mActivity, adInfo.getUrl(), adInfo.getIsArouse()==1);
        }

    }

    @Override
    public void onADLoaded(QcADResult.QcAdInfo info) {
        // Same guard as clicked, but this path does not need the Activity.
        if (info == null || info.getNextShowMaterialInfo() == null) return;
        AdReportEngineImpl adReportEngine = new AdReportEngineImpl();
        adReportEngine.adStatistics(info.getNextShowMaterialInfo().getId(), 2).subscribeOn(Schedulers.io()).subscribe(new Observer<BaseResult<String>>() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(BaseResult<String> stringBaseResult) {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }
        });

        Analytics.logEvent(ADContext.getInstance().getApplication(), "qc_ad_loaded", String.valueOf(info.getPlanId()));
    }

    /**
     * Returns false when the system downloads provider package is in any of the three disabled
     * states, or when the lookup throws, for example IllegalArgumentException if that package is
     * not installed. The default and enabled states return true.
     */
    private static boolean canDownloadState(Context context) {
        try {
            int state = context.getPackageManager()
                    .getApplicationEnabledSetting("com.android.providers.downloads");
            if (state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}

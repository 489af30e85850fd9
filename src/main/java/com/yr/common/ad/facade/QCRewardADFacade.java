/*
 * Plays an in-house reward video ad in QCRewardActivity. loadAD stores the listener and this
 * facade in static fields of QCRewardActivity, and the load callbacks report outcomes through
 * them, so loadAD must run before any loading. The config is fetched off the main thread and kept
 * in qcAdInfo, with its video URL rewritten through the app's proxy. playAD shows the cached ad,
 * waits for a load already in progress, or starts a new load. videoCached and clickPlay together
 * launch the activity once data arrives.
 */
package com.yr.common.ad.facade;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.umeng.analytics.MobclickAgent;
import com.yr.common.ad.ADContext;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADType;
import com.yr.common.ad.R;
import com.yr.common.ad.activity.QCRewardActivity;
import com.yr.common.ad.bean.QcADResult;
import com.yr.common.ad.callback.IQCADClickListener;
import com.yr.common.ad.exception.SDKNoADException;
import com.yr.common.ad.view.FlowVideoAdView;
import com.yr.corelib.util.ViewOptional;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 自有激励视频广告
 */
public class QCRewardADFacade extends ADFacade {

    private IQCADClickListener QCADClickListener;
    private ViewGroup adLayout;
    private FlowVideoAdView videoAdView;
    /**
     * Set when playAD is called before data is ready; onNext then launches the activity and clears
     * it, and every failure path clears it too.
     */
    private boolean clickPlay;

    // 0 标识未加载 1 标识正在加载 2 标识加载完毕
    private int videoCached = 0;

    /**
     * Ad data from the last successful load, which showAd hands to QCRewardActivity.
     */
    private QcADResult.QcAdInfo qcAdInfo;

    public QCRewardADFacade(@NonNull ViewGroup adLayout,
                            String pid,
                            IQCADClickListener QCADClickListener,
                            int type,
                            int radius,
                            int weight,
                            int order) {
        this.adLayout = adLayout;
        setPid(pid);
        setType(type);
        this.QCADClickListener = QCADClickListener;
        this.radius = radius;
        setWeight(weight);
        setOrder(order);
    }

    static {
        ADFacadeFactory.Creator creator = builder -> {
            ADFacade adFacade = new QCRewardADFacade((ViewGroup) ViewOptional.find(builder.rootView, ViewGroup.class, R.id.layout_qc, R.id.vg_common_ad).orElse(builder.rootView), builder.pid, builder.QCADClickListener, builder.type, builder.radius, builder.weight, builder.order);
            adFacade.setAdPosition(ADPosition.getPosition(builder.position));
            return adFacade;
        };
        ADFacadeFactory.register(ADType.QC.type, ADPosition.READER_REWARD_VIDEO.getPosition(), creator);
    }

    @Override
    public synchronized void closeAD() {
        // The static references on QCRewardActivity are cleared when they belong to this facade.
        if (QCRewardActivity.adFacade == this) {
            QCRewardActivity.adListener = null;
            QCRewardActivity.adFacade = null;
        }
        // Destroyed and nulled here, whereas onDestory only destroys it.
        if (videoAdView != null) {
            videoAdView.onDestroy();
            videoAdView = null;
        }
    }

    private void loadVideoAd(Activity activity) {
        // Marks a load in flight, so a playAD call during the request only sets clickPlay and does
        // not start a second request.
        videoCached = 1;

        if (ADContext.getInstance().getiAppModulePlug() == null) {
            videoCached = 0;
            clickPlay = false;
            // Outcomes go to the static listener on QCRewardActivity that loadAD set.
            QCRewardActivity.adListener.onADError(QCRewardADFacade.this, new SDKNoADException("app plug null"));
            return;
        }

        ADContext.getInstance().getiAppModulePlug().getQcConfigInfo(getPid()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<QcADResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(QcADResult qcADResult) {
                        // The same checks as the image facade apply, so a video ad with no image
                        // URL also counts as no ad.
                        if (qcADResult == null || qcADResult.data == null || !qcADResult.checkParams() || qcADResult.data.getNextShowMaterialInfo() == null || TextUtils.isEmpty(qcADResult.data.getNextShowMaterialInfo().getImage())) {
                            videoCached = 0;
                            clickPlay = false;
                            QCRewardActivity.adListener.onNoAD(QCRewardADFacade.this, new SDKNoADException("自有广告数据为空"));
                            return;
                        }
                        // Example: playAD with nothing cached sets clickPlay and starts a load,
                        // moving videoCached from 0 to 1. This response moves it to 2 and, because
                        // clickPlay is set, shows the ad at once. The state stays 2 afterwards, so
                        // later playAD calls reuse this data without fetching again.
                        videoCached = 2;
                        qcAdInfo = qcADResult.data;

                        // The video URL is replaced in the stored data before any showAd, so the
                        // activity always receives the proxied address.
                        String videoPath = ADContext.getInstance().getProxy().getProxyUrl(qcAdInfo.getNextShowMaterialInfo().getVideoUrl());
                        qcADResult.data.getNextShowMaterialInfo().setVideoUrl(videoPath);
                        if (clickPlay) {
                            clickPlay = false;
                            showAd(activity);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(ADContext.getInstance().getApplication(), e);
                        // Resetting to 0 lets the next playAD start a fresh load.
                        videoCached = 0;
                        clickPlay = false;
                        QCRewardActivity.adListener.onADError(QCRewardADFacade.this, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    private void showAd(Activity activity) {
        Intent intent = new Intent(activity, QCRewardActivity.class);
        intent.putExtra("data_ad_data", qcAdInfo);
        activity.startActivity(intent);
    }

    @Override
    public void loadAD(Activity activity, ADListener listener) {
        // Stored statically so that the load callbacks and the launched activity reach the same
        // listener; closeAD and onDestory clear these fields.
        QCRewardActivity.adListener = listener;
        QCRewardActivity.adFacade = this;
        try {

            loadVideoAd(activity);
        } catch (Exception e) {
            listener.onADError(this, e);
        }

    }


    @Override
    public void playAD(Activity activity) {
        super.playAD(activity);
        // State 1 only records the request, because onNext will call showAd when the pending load
        // finishes.
        if (videoCached == 1) {
            clickPlay = true;
        } else if (videoCached == 0) {
            clickPlay = true;
            loadVideoAd(activity);

        } else if (videoCached == 2) {
            showAd(activity);
        }
    }

    @Override
    public void onDestory() {
        if (videoAdView != null) {

            videoAdView.onDestroy();
        }
        // Clears the static fields only if no other facade has taken them over since this one
        // loaded.
        if (QCRewardActivity.adFacade == this) {
            QCRewardActivity.adListener = null;
            QCRewardActivity.adFacade = null;
        }
    }

    @Override
    public void onPause() {
        if (videoAdView != null) {
            videoAdView.onPause();
        }
    }

    @Override
    public void onResume() {
        if (videoAdView != null) {
            videoAdView.onResume();
        }
    }
}

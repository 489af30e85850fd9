/*
 * Fetches a self-served ad config for this facade's pid and shows it inside a given container,
 * either as an image card or as a video. The config call runs on the io scheduler, and results
 * come back on the main thread. There, onNext checks the material and picks a branch by whether a
 * video URL is present. The image branch preloads the picture with Glide and builds the card only
 * once it is ready. The video branch creates a FlowVideoAdView and hooks the shared
 * ShareAnimationPlayer's event streams. A static block registers one creator for the QC type at
 * five ad positions.
 */
package com.yr.common.ad.facade;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kk.taurus.playerbase.event.OnErrorEventListener;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.OnReceiverEventListener;
import com.umeng.analytics.MobclickAgent;
import com.yr.common.ad.ADContext;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADType;
import com.yr.common.ad.R;
import com.yr.common.ad.bean.QcADResult;
import com.yr.common.ad.callback.IQCADClickListener;
import com.yr.common.ad.exception.ADErrorException;
import com.yr.common.ad.exception.SDKADErrorException;
import com.yr.common.ad.exception.SDKNoADException;
import com.yr.common.ad.video.ShareAnimationPlayer;
import com.yr.common.ad.view.AbovePicBelowTextAdView;
import com.yr.common.ad.view.FlowVideoAdView;
import com.yr.corelib.util.ViewOptional;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class QCAbovePicBelowTextAdFacade extends ADFacade {

    /**
     * Container whose children are replaced by each shown ad; it is also made visible when an ad
     * is added.
     */
    private ViewGroup adLayout;
    /**
     * Second callback, told of the loaded data and of every click alongside adListener.
     */
    private IQCADClickListener QCADClickListener;
    /**
     * Set only in the video branch, so it is null while an image card is shown or after closeAD.
     * The pause, resume and destroy hooks do nothing in that case.
     */
    private FlowVideoAdView videoAdView;

    /**
     * The ad position is not passed in here; the factory creator sets it after construction.
     */
    public QCAbovePicBelowTextAdFacade(@NonNull ViewGroup adLayout, String pid, IQCADClickListener QCADClickListener, int type, int weight, int order) {
        this.adLayout = adLayout;
        this.setPid(pid);
        this.QCADClickListener = QCADClickListener;
        this.setType(type);
        this.setWeight(weight);
        this.setOrder(order);
    }

    @Override
    public synchronized void closeAD() {
        if (videoAdView != null) {
            videoAdView.onDestroy();
            videoAdView = null;
        }
    }

    @Override
    public void loadAD(Activity activity, ADListener adListener) {

        try {

            // Without the app module plug there is no config source, so the method returns without
            // calling any adListener method.
            if (ADContext.getInstance().getiAppModulePlug() == null) return;

            // The fetch runs on io, but delivery is switched to the main thread because onNext
            // creates views and starts Glide loads.
            ADContext.getInstance().getiAppModulePlug()
                    .getQcConfigInfo(getPid())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<QcADResult>() {

                        @Override
                        public void onSubscribe(Disposable d) {
                        }

                        @Override
                        public void onNext(QcADResult qcADResult) {
                            // A null result, null data, a failed checkParams, no next material or
                            // an empty image URL all count as no ad. So even a video ad needs an
                            // image URL to get past this check.
                            if (qcADResult == null || qcADResult.data == null
                                    || !qcADResult.checkParams()
                                    || qcADResult.data.getNextShowMaterialInfo() == null
                                    || TextUtils.isEmpty(qcADResult.data.getNextShowMaterialInfo().getImage())) {
                                adListener.onNoAD(QCAbovePicBelowTextAdFacade.this, new SDKNoADException("自有广告数据为空"));
                                return;
                            }

                            // Glide.with throws for a destroyed activity, so the method stops
                            // here, and no adListener method is called.
                            if (activity.isDestroyed()) return;

                            // An empty video URL selects the image card; any non-empty URL selects
                            // the video branch.
                            if (TextUtils.isEmpty(qcADResult.data.getNextShowMaterialInfo().getVideoUrl())) {
                                RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(qcADResult.data.getNextShowMaterialInfo().getImage());
                                requestBuilder
                                        .listener(new RequestListener<Drawable>() {

                                            @Override
                                            public boolean onLoadFailed(@Nullable GlideException e, Object o, Target<Drawable> target, boolean isFirstResource) {
                                                // The failing URL goes into the error message.
                                                // Returning false lets Glide go on with its normal
                                                // failure handling.
                                                adListener.onADError(QCAbovePicBelowTextAdFacade.this,
                                                        new ADErrorException("image url error:" + qcADResult.data.getNextShowMaterialInfo().getImage()));
                                                return false;
                                            }

                                            @Override
                                            public boolean onResourceReady(Drawable drawable, Object o, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                                // The card is built only after the image has loaded,
                                                // so it never appears without its picture.
                                                AbovePicBelowTextAdView adView = new AbovePicBelowTextAdView(adLayout.getContext());
                                                adView.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
                                                QcADResult.QcAdInfo.MaterialInfoBean materialInfoBean = qcADResult.data.getNextShowMaterialInfo();
                                                // setSingle is true for every position outside the
                                                // four reader and chapter insert positions. For
                                                // example, READER_TEXT_EMBEDDED gives true and
                                                // CHAPTER_INSERT gives false. The video branch uses
                                                // the same test. The chain returns the FrameLayout
                                                // that becomes the click target.
                                                FrameLayout layout = adView.setSingle(getAdPosition() != ADPosition.READER_PAGE_INSERT &&
                                                        getAdPosition() != ADPosition.TRANSLATE_MODEL_READER_PAGER_INSERT &&
                                                        getAdPosition() != ADPosition.CHAPTER_INSERT && getAdPosition() != ADPosition.TRY_MODE_READER_INSERT)
                                                        .setTitle(materialInfoBean.getTitle())
                                                        .setImageUrl(materialInfoBean.getImage(), 0)
                                                        .setName(qcADResult.data.getAppName())
                                                        .setAdTag(getType())
                                                        .setLogoUrl(qcADResult.data.getNextShowMaterialInfo().getLogo())
                                                        .setDownBtnText("立即下载");
                                                // Each click reaches adListener first, then the
                                                // click callback with the raw data.
                                                layout.setOnClickListener(view -> {
                                                    adListener.onADClick(QCAbovePicBelowTextAdFacade.this);
                                                    QCADClickListener.clicked(qcADResult.data);
                                                });
                                                adView.start();
                                                // Clearing the container first keeps exactly one ad
                                                // view in it.
                                                adLayout.removeAllViews();
                                                adLayout.setVisibility(View.VISIBLE);
                                                adLayout.addView(adView);
                                                adListener.onADLoaded(QCAbovePicBelowTextAdFacade.this);
                                                QCADClickListener.onADLoaded(qcADResult.data);
                                                return false;
                                            }
                                        });
                                // preload fetches the image without a view target; the listener
                                // above is what puts the card on screen.
                                requestBuilder.preload();
                            } else {
                                // The previous video ad is released first, which also drops the
                                // listeners it put on the shared player.
                                closeAD();
                                videoAdView = new FlowVideoAdView(adLayout.getContext());
                                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
                                boolean isSingle = getAdPosition() != ADPosition.READER_PAGE_INSERT &&
                                        getAdPosition() != ADPosition.TRANSLATE_MODEL_READER_PAGER_INSERT &&
                                        getAdPosition() != ADPosition.CHAPTER_INSERT && getAdPosition() != ADPosition.TRY_MODE_READER_INSERT;
                                videoAdView.setSingle(isSingle);
                                videoAdView.setLayoutParams(layoutParams);

                                // A second destroyed check, made after the view is created. On
                                // return, the new view stays in videoAdView but is never attached.
                                if (activity.isDestroyed()) return;

                                adLayout.removeAllViews();
                                adLayout.setVisibility(View.VISIBLE);
                                videoAdView.setQcShowAdInfo(qcADResult.data);
                                videoAdView.start();
                                // These listeners go on the singleton player, not on the view.
                                // Each error event becomes onADError. For example, code -111 with
                                // a null bundle gives the message "eventCode-111".
                                ShareAnimationPlayer.get().addOnErrorEventListener(new OnErrorEventListener() {
                                    @Override
                                    public void onErrorEvent(int eventCode, Bundle bundle) {

                                        Log.e("COMMON_AD", "video error event:" + eventCode + "  " + (bundle == null ? "" : bundle.toString()));
                                        adListener.onADError(QCAbovePicBelowTextAdFacade.this,
                                                new SDKADErrorException(bundle != null ? "eventCode" + eventCode + " " + bundle.toString()
                                                        : "eventCode" + eventCode));
                                    }
                                });
                                // Player events are only logged.
                                ShareAnimationPlayer.get().addOnPlayerEventListener(new OnPlayerEventListener() {
                                    @Override
                                    public void onPlayerEvent(int eventCode, Bundle bundle) {
                                        Log.i("COMMON_AD", "video play event:" + eventCode + "  " + (bundle == null ? "" : bundle.toString()));
                                    }
                                });
                                ShareAnimationPlayer.get().addOnReceiverEventListener(new OnReceiverEventListener() {
                                    @Override
                                    public void onReceiverEvent(int eventCode, Bundle bundle) {

                                        // Among receiver events, only code -111 is reported as an
                                        // error, but every receiver event is logged.
                                        if (eventCode == -111) {
                                            adListener.onADError(QCAbovePicBelowTextAdFacade.this,
                                                    new SDKADErrorException(bundle != null ? "eventCode" + eventCode + " " + bundle.toString()
                                                            : "eventCode" + eventCode));
                                        }
                                        Log.i("COMMON_AD", "video receiver event:" + eventCode + "  " + (bundle == null ? "" : bundle.toString()));
                                    }
                                });
                                // The listeners are added before playback starts, so events from
                                // the start of playback reach them.
                                videoAdView.startPlay();
                                videoAdView.setOnClickListener(view -> {
                                    adListener.onADClick(QCAbovePicBelowTextAdFacade.this);
                                    QCADClickListener.clicked(qcADResult.data);
                                });
                                adLayout.addView(videoAdView);
                                // Loaded is reported as soon as the view is attached, without
                                // waiting for playback to succeed.
                                adListener.onADLoaded(QCAbovePicBelowTextAdFacade.this);
                                QCADClickListener.onADLoaded(qcADResult.data);

                            }

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Stream errors are printed, sent to the analytics service, then
                            // passed to adListener.
                            e.printStackTrace();
                            MobclickAgent.reportError(ADContext.getInstance().getApplication(), e);
                            adListener.onADError(QCAbovePicBelowTextAdFacade.this, e);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        } catch (Exception e) {
            // Failures thrown while the chain is being built are reported the same way as stream
            // errors.
            adListener.onADError(this, e);
        }
    }

    @Override
    public void onPause() {
        if (videoAdView != null)
            videoAdView.onPause();
    }

    @Override
    public void onResume() {
        if (videoAdView != null)
            videoAdView.onResume();
    }

    @Override
    public void onDestory() {
        // Unlike closeAD, this leaves the field set, so later pause or resume calls still reach
        // the destroyed view.
        if (videoAdView != null)
            videoAdView.onDestroy();
    }

    static {


        // The container is the layout_qc ViewGroup under rootView, or rootView itself when none is
        // found. The builder's position is mapped to an ADPosition.
        ADFacadeFactory.Creator creator = builder -> {
            ADFacade result = new QCAbovePicBelowTextAdFacade((ViewGroup)
                    ViewOptional.find(builder.rootView, ViewGroup.class, R.id.layout_qc).orElse(builder.rootView)
                    , builder.pid, builder.QCADClickListener, builder.type, builder.weight, builder.order);
            result.setAdPosition(ADPosition.getPosition(builder.position));
            return result;
        };
        ADFacadeFactory.register(ADType.QC.type,
                ADPosition.READER_PAGE_INSERT.getPosition(), creator);
        ADFacadeFactory.register(ADType.QC.type,
                ADPosition.TRANSLATE_MODEL_READER_PAGER_INSERT.getPosition(), creator);
        ADFacadeFactory.register(ADType.QC.type,
                ADPosition.CHAPTER_INSERT.getPosition(), creator);
        ADFacadeFactory.register(ADType.QC.type,
                ADPosition.READER_TEXT_EMBEDDED.getPosition(), creator);
        ADFacadeFactory.register(ADType.QC.type,
                ADPosition.TRY_MODE_TXT_EMBEDDED.getPosition(), creator);
    }
}

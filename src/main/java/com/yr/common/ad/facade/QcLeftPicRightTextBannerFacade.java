/*
 * Shows an in-house banner with the picture on the left and the text on the right. The static
 * block registers a creator for the reader bottom float position, building the facade around the
 * layout_qc container or else the root view. loadAD fetches the ad config for the pid on an IO
 * thread. On the main thread it validates the config, reports video material as no ad, and
 * preloads the image for image material with Glide. Once the image is ready, a
 * LeftPicRightTextBannerView is filled, placed in the layout and announced to both listeners.
 * Lifecycle calls are forwarded to videoAdView whenever it is set.
 */
package com.yr.common.ad.facade;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.umeng.analytics.MobclickAgent;
import com.yr.common.ad.ADContext;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADType;
import com.yr.common.ad.R;
import com.yr.common.ad.bean.QcADResult;
import com.yr.common.ad.callback.IQCADClickListener;
import com.yr.common.ad.exception.ADErrorException;
import com.yr.common.ad.exception.SDKNoADException;
import com.yr.common.ad.view.FlowVideoAdView;
import com.yr.common.ad.view.LeftPicRightTextBannerView;
import com.yr.corelib.util.ViewOptional;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 自有左图右文横幅广告
 */
public class QcLeftPicRightTextBannerFacade extends ADFacade {

    /**
     * Receives the ad data when the banner is shown and when it is clicked.
     */
    private IQCADClickListener QCADClickListener;
    private ViewGroup adLayout;
    private FlowVideoAdView videoAdView;

    static {
        ADFacadeFactory.Creator creator = builder -> {
            // Unlike the other in-house facades, this one searches only layout_qc and passes no
            // radius.
            ADFacade adFacade = new QcLeftPicRightTextBannerFacade((ViewGroup) ViewOptional.find(builder.rootView, ViewGroup.class, R.id.layout_qc).orElse(builder.rootView), builder.pid, builder.QCADClickListener, builder.type, builder.weight, builder.order);
            adFacade.setAdPosition(ADPosition.getPosition(builder.position));
            return adFacade;
        };
        ADFacadeFactory.register(ADType.QC.type, ADPosition.READER_BOTTOM_FLOAT.getPosition(), creator);

    }

    public QcLeftPicRightTextBannerFacade(@NonNull ViewGroup adLayout,
                                          String pid,
                                          IQCADClickListener QCADClickListener,
                                          int type,
                                          int weight,
                                          int order) {
        // The layout is kept as the container that loadAD fills; pid, type, weight and order go
        // through the base class setters.
        this.adLayout = adLayout;
        setPid(pid);
        this.QCADClickListener = QCADClickListener;
        setType(type);
        setWeight(weight);
        setOrder(order);
    }



    @Override
    public synchronized void closeAD() {
        if (videoAdView != null) {
            videoAdView.onDestroy();
            videoAdView = null;
        }
    }

    @Override
    public void loadAD(Activity activity, ADListener listener) {
        try {
            // Returns with no listener call when the app plug is missing.
            if (ADContext.getInstance().getiAppModulePlug() == null) {
                return;
            }

            // The config is fetched on an IO thread and handled on the main thread, where the
            // banner view is built and attached.
            ADContext.getInstance().getiAppModulePlug().getQcConfigInfo(getPid()).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<QcADResult>() {

                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(QcADResult qcADResult) {
                            // A null result or data, a failed checkParams, absent material or an
                            // empty image URL all go to onNoAD rather than onADError.
                            if (qcADResult == null || qcADResult.data == null || !qcADResult.checkParams() || qcADResult.data.getNextShowMaterialInfo() == null || TextUtils.isEmpty(qcADResult.data.getNextShowMaterialInfo().getImage())) {
                                listener.onNoAD(QcLeftPicRightTextBannerFacade.this, new SDKNoADException("自有广告数据为空"));
                                return;
                            }

                            // A destroyed activity ends the load with no listener call before
                            // Glide.with is reached, since Glide.with throws for a destroyed
                            // activity.
                            if (activity.isDestroyed()) {
                                return;
                            }
                            // 只在没有视频地址时展示图片
                                if (TextUtils.isEmpty(qcADResult.data.getNextShowMaterialInfo().getVideoUrl())) {
                                    //圖片
                                    RequestBuilder<Drawable> requestBuilder = Glide.with(activity).load(qcADResult.data.getNextShowMaterialInfo().getImage());

                                    // Both callbacks return false, so Glide continues its normal
                                    // handling after the listener runs.
                                    requestBuilder.listener(new RequestListener<Drawable>() {
                                        @Override
                                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                            listener.onADError(QcLeftPicRightTextBannerFacade.this, new ADErrorException("image url error:" + qcADResult.data.getNextShowMaterialInfo().getImage()));
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                            // The banner view is built only after the image loads,
                                            // so a failed image never leaves a half-filled banner
                                            // in the layout.
                                            LeftPicRightTextBannerView leftPicRightTextBannerView = new LeftPicRightTextBannerView(adLayout.getContext());

                                            leftPicRightTextBannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

                                            QcADResult.QcAdInfo.MaterialInfoBean data = qcADResult.data.getNextShowMaterialInfo();

                                            // Single mode is off only at the four page and chapter
                                            // insert positions; for example, a facade created for
                                            // READER_BOTTOM_FLOAT calls setSingle(true).
                                            leftPicRightTextBannerView.setSingle(getAdPosition() != ADPosition.READER_PAGE_INSERT && getAdPosition() != ADPosition.TRANSLATE_MODEL_READER_PAGER_INSERT && getAdPosition() != ADPosition.CHAPTER_INSERT && getAdPosition() != ADPosition.TRY_MODE_READER_INSERT);

                                            // The material title becomes the subtitle, while the
                                            // app name from the ad data becomes the title.
                                            leftPicRightTextBannerView.setSubTitle(data.getTitle());
                                            leftPicRightTextBannerView.setImageUrl(data.getImage(), 0.0f)
                                                    .setTitle(qcADResult.data.getAppName())
                                                    .setAdTag(getType())
                                                    .setDownBtnText("立即下载")
                                                    .setOnClickListener(v -> {

                                                        // The ADListener is told first and the click
                                                        // listener second, the reverse of the order in the
                                                        // image facade.
                                                        listener.onADClick(QcLeftPicRightTextBannerFacade.this);
                                                        QCADClickListener.clicked(qcADResult.data);

                                                    });
                                            // The close button only notifies the listener; this
                                            // code does not remove or hide the banner itself.
                                            leftPicRightTextBannerView.setCloseOnclick(v -> {
                                                listener.onADClosed(QcLeftPicRightTextBannerFacade.this);
                                            });
                                            // start is called before the view is attached to the
                                            // layout.
                                            leftPicRightTextBannerView.start();

                                            // Clearing old children first keeps exactly one banner
                                            // in the container across repeated loads.
                                            adLayout.removeAllViews();
                                            adLayout.setVisibility(View.VISIBLE);
                                            adLayout.addView(leftPicRightTextBannerView);
                                            listener.onADLoaded(QcLeftPicRightTextBannerFacade.this);
                                            QCADClickListener.onADLoaded(qcADResult.data);
                                            return false;
                                        }
                                    });
                                    // preload fetches the image without a display target, so the
                                    // listener above is the only place where the banner gets built
                                    // and shown.
                                    requestBuilder.preload();
                                } else {
                                    // Any non-empty video URL makes this facade report no ad, so
                                    // video material never reaches the banner.
                                    listener.onNoAD(QcLeftPicRightTextBannerFacade.this, new SDKNoADException("自有广告暂不支持视频素材"));
                                }

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(ADContext.getInstance().getApplication(), e);
                            // Config request errors go both to analytics and to the listener as a
                            // load error.
                            listener.onADError(QcLeftPicRightTextBannerFacade.this, e);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown synchronously while setting up the request; errors after
            // subscribing arrive through onError.
            listener.onADError(this, e);
        }

    }

    @Override
    public void onDestory() {
        // The video view is destroyed here but not nulled, whereas closeAD does both.
        if (videoAdView != null) {
            videoAdView.onDestroy();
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

/*
 * Loads one native ad's raw data through the ad SDK and renders it into an AbovePicBelowTextAdView
 * wrapped in an SDK NativeAdContainer inside the host layout. The SDK request is made inside
 * Observable.create on an io thread, and the result is observed on the main thread. There the
 * subscriber picks the button text, builds the view, binds clicks and, for video ads, the media
 * view, and then calls onADLoaded. adData holds the currently bound ad: it is destroyed when a new
 * ad replaces it and in closeAD, and onResume forwards to it. The class is registered for four
 * positions under the GDT_SELF type.
 */
package com.yr.common.ad.facade;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADType;
import com.yr.common.ad.exception.ADErrorException;
import com.yr.common.ad.exception.NoADException;
import com.yr.common.ad.exception.SDKADErrorException;
import com.yr.common.ad.exception.SDKNoADException;
import com.yr.common.ad.view.AbovePicBelowTextAdView;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.Maybe;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class GDTSelfRenderADFacade extends ADFacade {

    static {
        // Uses the builder's root view directly as the ad layout, then applies size, order and
        // position after construction.
        ADFacadeFactory.Creator creator = builder -> {
            ViewGroup viewGroup = builder.rootView;
            ADFacade facade = new GDTSelfRenderADFacade(builder.aid, builder.pid, builder.type, builder.weight, viewGroup);
            facade.setHeight(builder.height);
            facade.setWidth(builder.width);
            facade.setOrder(builder.order);
            facade.setAdPosition(ADPosition.getPosition(builder.position));
            return facade;
        };
        ADFacadeFactory.register(ADType.GDT_SELF.type, ADPosition.READER_TEXT_EMBEDDED.getPosition(), creator);
        ADFacadeFactory.register(ADType.GDT_SELF.type, ADPosition.READER_PAGE_INSERT.getPosition(), creator);
        ADFacadeFactory.register(ADType.GDT_SELF.type, ADPosition.TRANSLATE_MODEL_READER_PAGER_INSERT.getPosition(), creator);
        ADFacadeFactory.register(ADType.GDT_SELF.type, ADPosition.CHAPTER_INSERT.getPosition(), creator);
    }

    private Disposable disposable;

    private NativeUnifiedADData adData;

    /**
     * Host layout whose children are replaced by each loaded ad; closeAD hides it.
     */
    private final ViewGroup adLayout;

    public GDTSelfRenderADFacade(String aid, String pid, int type, int weight, @NonNull ViewGroup adLayout) {
        super(aid, pid, type, weight);
        this.adLayout = adLayout;
    }

    @Override
    public void closeAD() {
        // The layout is hidden only when a live subscription is disposed here; adData is destroyed
        // whether or not one was live.
        Maybe.ofNullable(disposable).filter(d -> !d.isDisposed()).ifPresent(d -> {
            d.dispose();
            this.adLayout.setVisibility(View.GONE);
            disposable = null;
        });
        if (adData != null) {
            adData.destroy();
            adData = null;
        }
    }

    @Override
    public void loadAD(Activity activity, ADListener listener) {

        // subscribeOn(io) means the SDK object is constructed on an io thread, while the
        // subscriber below runs on the main thread, where it touches views.
        disposable = Observable.create((ObservableOnSubscribe<List<NativeUnifiedADData>>) emitter -> {

            NativeUnifiedAD nativeUnifiedAd = new NativeUnifiedAD(activity, getAid(), getPid(), new NativeADUnifiedListener() {

                @Override
                public void onNoAD(AdError adError) {
                    if (adError != null) {
                        // The message is the error code and message joined by " - ", or "unknown
                        // error" when the SDK passes null.
                        Maybe.of(emitter).filter(observer -> !observer.isDisposed()).ifPresent(observer -> observer.onError(new SDKNoADException(adError.getErrorCode() + " - " + adError.getErrorMsg())));
                    } else {
                        Maybe.of(emitter).filter(observer -> !observer.isDisposed()).ifPresent(observer -> observer.onError(new SDKNoADException("unknown error")));
                    }
                }

                @Override
                public void onADLoaded(List<NativeUnifiedADData> adList) {
                    emitter.onNext(adList);
                }
            });
            nativeUnifiedAd.setVideoPlayPolicy(1); // 本次拉回的视频广告，在用户看来是否为自动播放的
            nativeUnifiedAd.setVideoADContainerRender(1); // 视频广告的容器模式，本次拉回的视频广告，容器是否为SDK渲染
            // Asks for one ad; only index 0 of the result is used.
            nativeUnifiedAd.loadData(1); //加载广告

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(nativeUnifiedADData -> {
            // A null or empty list is reported as no ad and leaves the current layout and adData
            // untouched.
            if (Lists.isEmpty(nativeUnifiedADData)) {
                listener.onNoAD(this, new NoADException("GDT not return ad list"));
                return;
            }
            // The previously bound ad data is destroyed before the field is replaced.
            if (adData != null) {
                adData.destroy();
            }
            adData = nativeUnifiedADData.get(0);

            adData.setNativeAdEventListener(new NativeADEventListener() {
                @Override
                public void onADExposed() {

                }

                @Override
                public void onADStatusChanged() {

                }

                @Override
                public void onADError(AdError adError) {
                    if (adError != null) {
                        // Errors raised by the bound ad after display go straight to the listener,
                        // not through the Rx error path.
                        listener.onADError(GDTSelfRenderADFacade.this, new SDKADErrorException(adError.getErrorCode() + " - " + adError.getErrorMsg()));
                    } else {
                        listener.onADError(GDTSelfRenderADFacade.this, new SDKADErrorException("unknown error"));
                    }
                }

                @Override
                public void onADClicked() {
                    listener.onADClick(GDTSelfRenderADFacade.this);
                }

            });

            // False for the four insert positions and true otherwise; for example,
            // READER_TEXT_EMBEDDED gives true and CHAPTER_INSERT gives false.
            boolean singleAd = !(getAdPosition() == ADPosition.READER_PAGE_INSERT
                    || getAdPosition() == ADPosition.TRANSLATE_MODEL_READER_PAGER_INSERT
                    || getAdPosition() == ADPosition.CHAPTER_INSERT
                    || getAdPosition() == ADPosition.TRY_MODE_READER_INSERT);

            // App-download ads get a label chosen by install status, and any status other than 0,
            // 1, 2 or 8 falls back to the download label; every other ad gets the browse label.
            String downBtnText;
            if (adData.isAppAd()) { // 判断广告是否为下载类广告
                switch (adData.getAppStatus()) {
                    case 0: // 应用未安装
                        downBtnText = "立即下载";
                        break;
                    case 1: // 应用已安装
                        downBtnText = "立即启动";
                        break;
                    case 2: // 应用需要更新
                        downBtnText = "立即更新";
                        break;
                    case 8: // 下载完成点击安装
                        downBtnText = "立即安装";
                        break;
                    default:
                        downBtnText = "立即下载";
                }
            } else {
                downBtnText = "立即浏览";
            }

            // Fills the container; the tag shown comes from getType(), and title and name are
            // filled from the ad's description and title respectively.
            AbovePicBelowTextAdView view = new AbovePicBelowTextAdView(adLayout.getContext());
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            view.setTitle(adData.getDesc())
                    .setImageUrl(adData.getImgUrl(), 0f)
                    .setLogoUrl(adData.getIconUrl())
                    .setAdTag(getType())
                    .setSingle(singleAd)
                    .setDownBtnText(downBtnText)
                    .setName(adData.getTitle())
                    .start();

            // The SDK container wraps the card because bindAdToView below receives this container.
            NativeAdContainer adContainer = new NativeAdContainer(adLayout.getContext());
            adContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            adContainer.addView(view);
            // Old children are removed before the new ad is added, so only one ad is shown at a
            // time.
            adLayout.removeAllViews();
            adLayout.setVisibility(View.VISIBLE);
            adLayout.addView(adContainer);

            // 2: video ad pattern
            if (adData.getAdPatternType() == 2) {
                // Only ivDown is registered with the SDK as clickable; vRoot forwards its clicks
                // to ivDown, so tapping anywhere on the card counts as an SDK click.
                adData.bindAdToView(activity, adContainer, null, Lists.singleton(view.ivDown));
                view.vRoot.setOnClickListener(v -> view.ivDown.performClick());
                view.mGdtVideoView.setVisibility(View.VISIBLE);

                // Muted autoplay for the video inside the card.
                VideoOption option = new VideoOption.Builder().setAutoPlayMuted(true).setAutoPlayPolicy(0).build();

                adData.bindMediaView(view.mGdtVideoView, option, new NativeADMediaListener() {
                    @Override
                    public void onVideoInit() {

                    }

                    @Override
                    public void onVideoLoading() {

                    }

                    @Override
                    public void onVideoReady() {

                    }

                    @Override
                    public void onVideoLoaded(int videoDuration) {

                    }

                    @Override
                    public void onVideoStart() {

                    }

                    @Override
                    public void onVideoPause() {

                    }

                    @Override
                    public void onVideoResume() {

                    }

                    @Override
                    public void onVideoCompleted() {

                    }

                    @Override
                    public void onVideoError(AdError adError) {

                    }

                    @Override
                    public void onVideoStop() {

                    }

                    @Override
                    public void onVideoClicked() {
                        // Of all the media callbacks, only a video click reaches the listener.
                        listener.onADClick(GDTSelfRenderADFacade.this);
                    }
                });

                // Reported only after the view is added and both click and media bindings are
                // done.
                listener.onADLoaded(this);
            } else {
                // Non-video ads hide the video view and bind the same clickable view as the video
                // branch.
                view.mGdtVideoView.setVisibility(View.GONE);
                adData.bindAdToView(activity, adContainer, null, Lists.singleton(view.ivDown));
                view.vRoot.setOnClickListener(v -> view.ivDown.performClick());

                listener.onADLoaded(this);
            }

        }, e -> Matcher.of(e).acceptIfInstance(NoADException.class, e1 -> {
            // NoADException goes to onNoAD and ADErrorException goes to onADError; the consume
            // handler reports the remaining case as onADError with e wrapped in a
            // RuntimeException.
            listener.onNoAD(this, e1);
        }).ifInstance(ADErrorException.class, e1 -> {
            listener.onADError(this, e1);
        }).consume(e2 -> {
            listener.onADError(this, new RuntimeException(e));
        }));

    }

    @Override
    public void onResume() {
        // Does nothing before the first ad is bound or after closeAD has cleared adData.
        if (adData != null) {
            adData.resume();
        }
    }
}

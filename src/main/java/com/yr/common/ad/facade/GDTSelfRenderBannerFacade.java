/*
 * Loads one GDT native unified ad, draws it as a left-picture/right-text banner inside adLayout,
 * and reports each outcome to an ADListener. A static block registers a creator with
 * ADFacadeFactory under the GDT_SELF type and the READER_BOTTOM_FLOAT position. loadAD asks the
 * SDK for an ad on the io scheduler and handles the result on the main thread, where it builds the
 * views, binds the ad and maps errors by exception class. closeAD hides the layout and releases
 * both the subscription and the ad data that loadAD stores in shared fields.
 */
package com.yr.common.ad.facade;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADType;
import com.yr.common.ad.R;
import com.yr.common.ad.exception.ADErrorException;
import com.yr.common.ad.exception.NoADException;
import com.yr.common.ad.exception.SDKADErrorException;
import com.yr.common.ad.exception.SDKNoADException;
import com.yr.common.ad.view.LeftPicRightTextBannerView;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.ViewOptional;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Banner广告
 */
public class GDTSelfRenderBannerFacade extends ADFacade {
    /**
     * Container the banner is drawn into: each successful load clears and refills it, and closeAD
     * hides it.
     */
    private final ViewGroup adLayout;
    /**
     * Subscription from the latest loadAD; closeAD acts only while it is non-null and not yet
     * disposed.
     */
    private Disposable disposable;
    /**
     * Ad data currently bound to the layout; a replaced one is destroyed, so at most one stays
     * alive here.
     */
    private NativeUnifiedADData adData;

    static {
        ADFacadeFactory.Creator creator = builder -> {
            // Looks up a ViewGroup by R.id.layout_ad or R.id.rl_ad under the root view, and uses
            // the root view itself when the lookup yields nothing.
            ViewGroup group = (ViewGroup) ViewOptional.find(builder.rootView, ViewGroup.class, R.id.layout_ad, R.id.rl_ad)
                    .orElse(builder.rootView);
            ADFacade facade = new GDTSelfRenderBannerFacade(builder.aid, builder.pid, builder.type, builder.weight,
                    group);
            facade.setHeight(builder.height);
            facade.setWidth(builder.width);
            facade.setOrder(builder.order);
            facade.setAdPosition(ADPosition.getPosition(builder.position));
            return facade;
        };
        // The class registers itself only under this single type and position pair.
        ADFacadeFactory.register(ADType.GDT_SELF.type, ADPosition.READER_BOTTOM_FLOAT.getPosition(), creator);
    }

    public GDTSelfRenderBannerFacade(String aid, String pid, int type, int weight, @NonNull ViewGroup adLayout) {
        super(aid, pid, type, weight);
        this.adLayout = adLayout;
    }

    @Override
    public void closeAD() {
        // If no load was started, or its subscription is already disposed, nothing happens and
        // adData is left untouched.
        Maybe.ofNullable(disposable)
                .filter(d -> !d.isDisposed())
                .ifPresent(d -> {
                    adLayout.setVisibility(View.GONE);
                    d.dispose();
                    disposable = null;
                    if (adData != null) {
                        adData.destroy();
                        adData = null;
                    }
                });
    }

    @Override
    public void loadAD(Activity activity, ADListener listener) {
        // SDK callbacks feed this emitter; subscribeOn puts the request on the io scheduler and
        // observeOn moves results to the main thread, so all view work below runs on the UI
        // thread.
        disposable = Observable.create((ObservableOnSubscribe<List<NativeUnifiedADData>>) emitter -> {
            NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(activity, getAid(), getPid(), new NativeADUnifiedListener() {
                @Override
                public void onADLoaded(List<NativeUnifiedADData> list) {
                    // Only onNext is called and the stream never completes, so it stays open until
                    // closeAD disposes it.
                    emitter.onNext(list);
                }

                @Override
                public void onNoAD(AdError error) {
                    // Both branches raise SDKNoADException; a null error gets the text "unknown
                    // error", and nothing is emitted once the stream is disposed.
                    if (error != null) {
                        Maybe.of(emitter)
                                .filter(it -> !it.isDisposed())
                                .ifPresent(it -> {
                                    it.onError(new SDKNoADException(error.getErrorCode() + " - " + error.getErrorMsg()));
                                });
                    } else {
                        Maybe.of(emitter)
                                .filter(it -> !it.isDisposed())
                                .ifPresent(it -> {
                                    it.onError(new SDKNoADException("unknown error"));
                                });
                    }
                }
            });
            // Requests one ad; the handler below reads only the first list entry.
            nativeUnifiedAD.loadData(1);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // An empty list is reported as no-ad and the layout is left as it was.
                    if (Lists.isEmpty(list)) {
                        listener.onNoAD(this, new NoADException("GDT not return ad list"));
                        return;
                    }
                    NativeUnifiedADData nativeUnifiedADData = list.get(0);
                    nativeUnifiedADData.setNativeAdEventListener(new NativeADEventListener() {
                        @Override
                        public void onADExposed() {
                        }

                        @Override
                        public void onADClicked() {
                            listener.onADClick(GDTSelfRenderBannerFacade.this);
                        }

                        @Override
                        public void onADError(AdError error) {
                            if (error != null) {
                                listener.onADError(GDTSelfRenderBannerFacade.this, new SDKADErrorException(error.getErrorCode() + " - " + error.getErrorMsg()));
                            } else {
                                listener.onADError(GDTSelfRenderBannerFacade.this, new SDKADErrorException("unknown error"));
                            }
                        }

                        @Override
                        public void onADStatusChanged() {
                        }
                    });
                    // singleImg is true for every position except the four reader and chapter
                    // insert positions.
                    boolean singleImg = getAdPosition() != ADPosition.READER_PAGE_INSERT
                            && getAdPosition() != ADPosition.TRANSLATE_MODEL_READER_PAGER_INSERT
                            && getAdPosition() != ADPosition.CHAPTER_INSERT
                            && getAdPosition() != ADPosition.TRY_MODE_READER_INSERT;
                    // Non-app ads always get 立即浏览; for app ads, statuses 1, 2 and 8 each pick
                    // their own label, while 0 or any other value keeps this default.
                    String btnText = "立即下载";
                    if (!nativeUnifiedADData.isAppAd()) {
                        btnText = "立即浏览";
                    } else {
                        int appStatus = nativeUnifiedADData.getAppStatus();
                        // 按应用广告状态选择按钮文字
                        switch (appStatus) {
                            case 0:
                            default:
                                break;
                            case 1:
                                btnText = "立即启动";
                                break;
                            case 2:
                                btnText = "立即更新";
                                break;
                            case 8:
                                btnText = "立即安装";
                                break;
                        }
                    }

                    LeftPicRightTextBannerView bannerView = new LeftPicRightTextBannerView(adLayout.getContext());
                    bannerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    bannerView.setSingle(singleImg);
                    bannerView.setTitle(nativeUnifiedADData.getDesc()).setImageUrl(nativeUnifiedADData.getImgUrl(), 0.0F).setAdTag(getType()).setDownBtnText(btnText).setSubTitle(nativeUnifiedADData.getTitle()).start();

                    // The close button only notifies the listener; hiding the layout and releasing
                    // the ad are left to closeAD.
                    bannerView.setCloseOnclick(v -> listener.onADClosed(this));
                    NativeAdContainer container = new NativeAdContainer(adLayout.getContext());
                    container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    container.addView(bannerView);
                    // Old views are cleared before the new container is added, so the layout holds
                    // one banner at a time.
                    adLayout.removeAllViews();
                    // The identity check skips destroy when the SDK returned the same object,
                    // which would otherwise destroy the ad about to be shown.
                    if (adData != null && adData != nativeUnifiedADData) {
                        adData.destroy();
                    }
                    adData = nativeUnifiedADData;
                    adLayout.setVisibility(View.VISIBLE);
                    adLayout.addView(container);
                    // Only the down-button image is registered with the SDK as the click view; the
                    // root listener below forwards taps to it, so a tap anywhere on the banner
                    // reaches the SDK as an ad click.
                    nativeUnifiedADData.bindAdToView(activity, container, null, Lists.singleton(bannerView.getIvDown()));
                    bannerView.getVRoot().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            bannerView.getIvDown().performClick();
                        }
                    });
                    listener.onADLoaded(this);
                }, e -> {
                    // Errors are routed by class: NoADException goes to onNoAD and
                    // ADErrorException to onADError; the consume branch wraps any other throwable
                    // in a RuntimeException for onADError.
                    Matcher.of(e)
                            .acceptIfInstance(NoADException.class, ex -> {
                                listener.onNoAD(this, ex);
                            })
                            .ifInstance(ADErrorException.class, ex -> {
                                listener.onADError(this, ex);
                            })
                            .consume(throwable -> listener.onADError(this, new RuntimeException(e)));
                });
    }
}

/*
 * Loads one express native ad for reader screens and shows it inside a host ViewGroup once the
 * ad's own rendering finishes. loadAD wraps the callback-based SDK load in an RxJava Observable
 * and receives the result on the main thread. It takes the first ad, connects its click, dismiss,
 * render and dislike callbacks to the ADListener, then calls render; the view is only added to
 * adLayout on render success. closeAD undoes this by destroying the held ad, emptying and hiding
 * adLayout and disposing the pending load. The static block registers one creator for three TT
 * positions.
 */
package com.yr.common.ad.facade;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADType;
import com.yr.common.ad.R;
import com.yr.common.ad.dialog.DislikeDialog;
import com.yr.common.ad.exception.ADErrorException;
import com.yr.common.ad.exception.SDKADErrorException;
import com.yr.common.ad.manager.TTManager;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.ViewOptional;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 头条广告，阅读器内。
 */

public class TTReaderBannerADFacade extends ADFacade {
    private View bannerView;
    /**
     * Container that receives the rendered ad view; it is emptied before each add, so at most one
     * ad view sits in it.
     */
    ViewGroup adLayout;
    /**
     * Ad set by a successful load and cleared by closeAD; closeAD only touches the layout while
     * this is non-null.
     */
    private TTNativeExpressAd ttNativeExpressAd;
    /**
     * Subscription of the running load; once it is disposed, the SDK callbacks below see a
     * disposed emitter and drop their result.
     */
    private Disposable disposable;
    private String appName;
    
    public TTReaderBannerADFacade(@NonNull ViewGroup adLayout, @NonNull String appName, String aid, String pid, int type, int weight, int priority) {
        super(aid, pid, type, weight);

        this.adLayout = adLayout;
        this.appName = appName;

        setOrder(priority);
    }

    @Override
    public void closeAD() {
        // If no ad has arrived yet, the layout is left untouched and only the subscription is
        // cancelled.
        if (ttNativeExpressAd != null && adLayout != null) {
            ttNativeExpressAd.destroy();
            ttNativeExpressAd = null;
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }

        // Cleared after disposing, so a second closeAD call does nothing.
        Maybe.ofNullable(disposable).filter(it -> !it.isDisposed())
                .ifPresent(it -> {it.dispose();disposable = null;});

    }

    @Override
    public void loadAD(Activity activity, ADListener listener) {
        // There is no subscribeOn, so building the slot and starting the request run on the
        // caller's thread; only the result handling moves to the main thread.
        disposable = Observable.create((ObservableOnSubscribe<List<TTNativeExpressAd>>) emitter -> {
            AdSlot.Builder slotBuilder = new AdSlot.Builder();
            slotBuilder.setCodeId(getPid());
            // The image size is fixed at 640x320, while the express view size comes from the width
            // and height the factory copied from the builder.
            slotBuilder.setImageAcceptedSize(640, 320);
            slotBuilder.setExpressViewAcceptedSize((float) getWidth(), (float) getHeight());
            slotBuilder.setSupportDeepLink(true);
            // Only one ad is requested, matching the subscriber's use of index 0.
            slotBuilder.setAdCount(1);
            AdSlot build = slotBuilder.build();

            TTManager.getInstance()
                    .getTTAdManager(getAid(), appName)
                    .createAdNative(activity)
                    .loadNativeExpressAd(build, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            // SDK failures become SDKADErrorException, which the error branch
                            // below passes on unwrapped when it matches ADErrorException.
                            Maybe.of(emitter)
                                    .filter(it -> !it.isDisposed())
                                    .ifPresent(it -> it.onError(new SDKADErrorException(code + " - " + message)));
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                            // onNext is emitted without onComplete, so the stream stays open until
                            // closeAD disposes it.
                            Maybe.of(emitter)
                                    .filter(it -> !it.isDisposed())
                                    .ifPresent(it -> emitter.onNext(ads));
                        }
                    });
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(ads->{
            // A null or empty list is reported as onNoAD, not as an error.
            if (ads != null && ads.size() > 0) {

                ttNativeExpressAd = ads.get(0);
                ttNativeExpressAd.setCanInterruptVideoPlay(true);
                ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        if (listener != null) listener.onADClick(TTReaderBannerADFacade.this);
                    }

                    @Override
                    public void onAdShow(View view, int i) {

                    }

                    // Hides the container but keeps the ad object; closeAD is still needed to
                    // destroy it.
                    public void onAdDismiss() {
                        adLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {
                        // A render failure is reported as onNoAD, the same signal as an empty
                        // fill.
                        listener.onNoAD(TTReaderBannerADFacade.this, new RuntimeException("头条广告渲染失败:" + s + " code:" + i));
                    }

                    @Override
                    public void onRenderSuccess(View view, float rw, float rh) {
                        //返回view的宽高 单位 dp 在这个回调中显示广告
                        adLayout.removeAllViews();
                        // The rendered view replaces any earlier content, and onADLoaded fires
                        // only after rendering, not when the ad data arrives.
                        adLayout.addView(view);
                        adLayout.setVisibility(View.VISIBLE);
                        listener.onADLoaded(TTReaderBannerADFacade.this);

                    }
                });

                // Picking a dislike item hides the container and reports onADClosed, but does not
                // destroy the ad.
                DislikeDialog dislikeDialog = new DislikeDialog(activity, ttNativeExpressAd.getFilterWords());
                dislikeDialog.setOnDislikeItemClick(item -> {
                    adLayout.setVisibility(View.GONE);
                    // Inside a lambda, this is the facade itself, the same object as
                    // TTReaderBannerADFacade.this.
                    listener.onADClosed(this);
                });
                ttNativeExpressAd.setDislikeDialog(dislikeDialog);
                // Rendering is asynchronous; its result arrives in onRenderSuccess or onRenderFail
                // above.
                ttNativeExpressAd.render();
            } else {
                listener.onNoAD(this, new RuntimeException("ttFeedAds is empty"));
            }
        },error->{
            // Errors that are ADErrorException instances are forwarded as they are, and any other
            // throwable is wrapped in a RuntimeException before onADError.
            Matcher.of(error)
                    .acceptIfInstance(ADErrorException.class, it -> listener.onADError(this, it))
                    .consume(it -> listener.onADError(TTReaderBannerADFacade.this, new RuntimeException(error)));
        });

    }

    static {
        ADFacadeFactory.Creator creator = builder -> {
            // Looks under rootView for a ViewGroup with one of these ids, and uses rootView itself
            // when the lookup yields nothing.
            ViewGroup adLayout = ViewOptional.find(builder.rootView, ViewGroup.class,
                    R.id.layout_tt, R.id.rl_ad, R.id.layout_ad, R.id.layout_gdt).orElseGet(() -> builder.rootView);

            ADFacade facade = new TTReaderBannerADFacade(adLayout, builder.appName , builder.aid, builder.pid,
                    builder.type, builder.weight,builder.order);
            facade.setHeight(builder.height);
            facade.setWidth(builder.width);
            facade.setAdPosition(ADPosition.getPosition(builder.position));

            return facade;
        };
        // The same creator serves all three positions, and each call builds a new facade.
        ADFacadeFactory.register(ADType.TT.type, ADPosition.READER_CHAPTER_END.getPosition(), creator);
        ADFacadeFactory.register(ADType.TT.type, ADPosition.READER_EXIT.getPosition(), creator);
        ADFacadeFactory.register(ADType.TT.type, ADPosition.MAIN_EXIT.getPosition(), creator);
    }
}

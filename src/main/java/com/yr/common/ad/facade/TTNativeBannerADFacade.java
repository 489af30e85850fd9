/*
 * Requests one banner express ad from the ad SDK, renders it, and places the rendered view into a
 * host layout, reporting the outcome to an ADListener. A static block registers a creator with
 * ADFacadeFactory for the TT type at the reader-bottom-float position. loadAD wraps the
 * callback-based SDK request in an RxJava Observable and keeps the subscription in disposable.
 * closeAD releases what loadAD holds: it destroys the ad, empties and hides the layout, and
 * disposes the subscription.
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
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.ViewOptional;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * <p>Description:   banner 原生穿山甲广告  </p>
 */
public class TTNativeBannerADFacade extends ADFacade {
    /**
     * Ad picked from the latest load result, assigned before rendering; closeAD destroys it and
     * sets it back to null.
     */
    TTNativeExpressAd expressAd;
    private ViewGroup adLayout;
    private String appName;
    /**
     * Set from each emitted view; closeAD only hides and clears adLayout while this is non-null.
     */
    private View bannerView;    //记录原生穿山甲广告布局
    /**
     * Subscription to the load Observable, overwritten by each loadAD call.
     */
    private Disposable disposable;

    public TTNativeBannerADFacade(@NonNull ViewGroup adLayout, @NonNull String appName, String aid, String pid, int type, int weight, int order, int time) {
        super(aid, pid, type, weight);
        this.adLayout = adLayout;
        this.appName = appName;
        setOrder(order);
        // Slide interval in seconds; zero or a negative value falls back to 30, so time 0 ends up
        // as a 30000 ms interval in loadAD.
        if (time > 0) {
            this.time = time;
        } else {
            this.time = 30;
        }
    }

    /**
     * Seconds between banner slides, always positive once the constructor has run.
     */
    int time;


    static {
        // The creator only becomes available to the factory once this class is loaded and its
        // static initializer has run.
        ADFacadeFactory.Creator creator = (builder) -> {
            // Looks for a ViewGroup with id rl_ad under the root view; if none is found, the root
            // itself hosts the ad.
            ViewGroup adLayout = ViewOptional.find(builder.rootView, ViewGroup.class, R.id.rl_ad).orElse(builder.rootView);
            ADFacade facade = new TTNativeBannerADFacade(adLayout, builder.appName, builder.aid, builder.pid, builder.type, builder.weight, builder.order, builder.time);
            facade.setHeight(builder.height);
            facade.setWidth(builder.width);
            facade.setAdPosition(ADPosition.getPosition(builder.position));
            return facade;
        };

        //banner
        ADFacadeFactory.register(ADType.TT.type, ADPosition.READER_BOTTOM_FLOAT.getPosition(), creator);
    }

    @Override
    public void closeAD() {
        // The SDK ad is destroyed even when no view was ever attached, so a load that failed to
        // render still releases it.
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
        // The layout is hidden and emptied only when a view was emitted; otherwise adLayout is
        // left untouched.
        if(bannerView != null && adLayout != null) {
            bannerView = null;
            adLayout.setVisibility(View.GONE);
            adLayout.removeAllViews();
        }
        // Every emit first checks isDisposed, so disposing here stops a pending request from
        // reaching the listener.
        Maybe.ofNullable(disposable)
                .filter(d -> !d.isDisposed())
                .ifPresent(d -> {
                    d.dispose();
                    disposable = null;
                });

    }

    @Override
    public void loadAD(Activity activity, ADListener listener) {
        // No scheduler is set, so the request starts on the caller's thread and onNext runs on
        // whatever thread the SDK calls back on.
        disposable = Observable.<View>create(emitter -> {
            float expressViewHeight = getHeight();
            float expressViewWidth = getWidth();
            AdSlot.Builder slotBuilder = new AdSlot.Builder();
            slotBuilder.setCodeId(getPid());
            slotBuilder.setSupportDeepLink(true);
            slotBuilder.setAdCount(1);
            // Images are accepted at 640 by 320, while the express view is sized to this facade's
            // width and height.
            slotBuilder.setImageAcceptedSize(640, 320);
            slotBuilder.setExpressViewAcceptedSize((float) getWidth(), (float) getHeight());
            AdSlot adSlot = slotBuilder.build();

            //请求广告
            TTManager.getInstance().getTTAdManager(getAid(), appName).createAdNative(activity).loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // An SDK error becomes an SDKADErrorException with the code and message
                    // joined, so code 5 with message x gives "5 - x".
                    Maybe.of(emitter).filter(e -> !e.isDisposed()).ifPresent(e -> e.onError(new SDKADErrorException(code + " - " + message)));
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    if (ads == null || ads.size() < 1) {     //广告为null
                        Maybe.of(emitter).filter(e -> !e.isDisposed()).ifPresent(e -> e.onError(new SDKADErrorException("banner 广告返回 null")));
                        return;
                    }

                    // Only the first ad in the list is used, matching the count of one requested
                    // above.
                    expressAd = ads.get(0);
                    // Converts seconds to milliseconds, so the default of 30 becomes 30000.
                    expressAd.setSlideIntervalTime(time * 1000);
                    DislikeDialog dislikeDialog = new DislikeDialog(activity, expressAd.getFilterWords());
                    // Picking a dislike reason only reports the ad as closed; this callback does
                    // not remove the view itself.
                    dislikeDialog.setOnDislikeItemClick(item -> listener.onADClosed(TTNativeBannerADFacade.this));
                    expressAd.setDislikeDialog(dislikeDialog);
                    expressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {

                        }

                        @Override
                        public void onAdShow(View view, int type) {


                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {   //渲染失败
                            Maybe.of(emitter).filter(e -> !e.isDisposed()).ifPresent(e -> e.onError(new SDKADErrorException("banner 渲染失败")));
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            // Only a successful render emits a view. The stream never completes,
                            // so the subscription lasts until closeAD disposes it.
                            Maybe.of(emitter).filter(e -> !e.isDisposed()).ifPresent(e -> emitter.onNext(view));

                        }

                        public void onAdDismiss() {
                        }
                    });
                    expressAd.render();  //调用render开始渲染广告
                }
            });
        }).subscribe(bannerView -> {
            // The view is stored before the null check so that closeAD can tell whether the layout
            // was filled.
            this.bannerView = bannerView;
            if (bannerView != null) {
                adLayout.addView(bannerView);
                adLayout.setVisibility(View.VISIBLE);
                listener.onADLoaded(TTNativeBannerADFacade.this);
            } else {
                listener.onNoAD(TTNativeBannerADFacade.this, new RuntimeException("no bannerView"));
            }
        }, (error) -> {
            // ADErrorException instances reach the listener unchanged; any other throwable is
            // wrapped in a RuntimeException first.
            Matcher.of(error).acceptIfInstance(ADErrorException.class, adError -> listener.onADError(TTNativeBannerADFacade.this, adError))
                    .consume((e) -> listener.onADError(TTNativeBannerADFacade.this, new RuntimeException(error)));
        });
    }

}

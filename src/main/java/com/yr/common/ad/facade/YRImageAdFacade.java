/*
 * Loads one native express ad through the com.qq.e SDK, shows it inside a given ViewGroup and
 * reports the outcome to an ADListener. loadAD first calls closeAD to drop any earlier ad and
 * subscription. It then wraps the SDK request in an Observable whose emitter turns the SDK's load,
 * render-failure, no-ad and close callbacks into onNext or typed errors. The subscriber puts the
 * first returned view into the layout and renders it, or routes each error type to a listener
 * method. The current ad view and the subscription are the state that loadAD and closeAD share.
 */
package com.yr.common.ad.facade;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Px;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.R;
import com.yr.common.ad.exception.ADCloseException;
import com.yr.common.ad.exception.ADErrorException;
import com.yr.common.ad.exception.NoADException;
import com.yr.common.ad.exception.SDKNoADException;
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.ViewOptional;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class YRImageAdFacade extends ADFacade {

    static {
        // Builds a facade from a factory builder: the ad container is looked up by R.id.layout_ad
        // under builder.rootView and unwrapped with get(), so the root view is expected to hold
        // that ViewGroup; the builder's position is then mapped through ADPosition.getPosition.
        ADFacadeFactory.Creator creator = builder -> {
            ADFacade facade = new YRImageAdFacade(ViewOptional.find(builder.rootView, ViewGroup.class, R.id.layout_ad).get(),
                    builder.width,
                    builder.height,
                    builder.aid,
                    builder.pid,
                    builder.type,
                    builder.weight,
                    builder.order
            );
            facade.setAdPosition(ADPosition.getPosition(builder.position));
            return facade;
        };
    }

    /**
     * Container that receives the ad view; closeAD empties and hides it, and it is made visible
     * again once an ad arrives.
     */
    private ViewGroup adLayout;
    /**
     * Subscription of the current load; disposing it makes the emitter report isDisposed, so SDK
     * callbacks that arrive later are dropped.
     */
    private Disposable disposable;
    /**
     * The ad view currently attached to adLayout; it is set in the onNext handler, destroyed by
     * closeAD and null while no ad is shown.
     */
    private NativeExpressADView nativeExpressADView;

    /**
     * Sets only the container and the pixel size; ids, type, weight and order are left to
     * ADFacade's no-argument constructor.
     */
    public YRImageAdFacade(@NonNull ViewGroup adLayout, @Px int width, @Px int height) {
        this.adLayout = adLayout;
        setWidth(width);
        setHeight(height);
    }

    public YRImageAdFacade(@NonNull ViewGroup adLayout, @Px int width, @Px int height, String aid, String pid, int type, int weight, int order) {
        super(aid, pid, type, weight);
        this.adLayout = adLayout;
        setWidth(width);
        setHeight(height);
        setOrder(order);
    }

    /**
     * Tears down in two independent steps: the view is destroyed and the container emptied and
     * hidden only when both exist, and the subscription is disposed only if it is still live.
     * Being synchronized keeps two concurrent closeAD calls from destroying the same view twice.
     */
    @Override
    public synchronized void closeAD() {
        if (nativeExpressADView != null && adLayout != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
        Maybe.ofNullable(disposable)
                .filter(disposable -> !disposable.isDisposed())
                .ifPresent(d -> {
                    d.dispose();
                    // The field is cleared only when it was disposed here; a subscription that had
                    // already terminated stays referenced until the next load overwrites it.
                    disposable = null;
                });
    }

    /**
     * Calling closeAD first disposes any earlier subscription, so late callbacks from a previous
     * request are ignored instead of adding a second view to the same layout.
     */
    @Override
    public void loadAD(Activity activity, ADListener listener) {
        closeAD();
        try {
            // wrap with Observable to manage the life-cycle
            disposable = Observable.<List<NativeExpressADView>>create(emitter -> {
                // No subscribeOn is applied, so this body runs on the thread calling loadAD as
                // soon as subscribe is invoked; it empties the container before the new request
                // starts.
                adLayout.removeAllViews();
                // 因为高度自适应，所以测量传入AD宽，高为-2
                ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
                /**
                 * 创建NativeExpressAD对象，并设置广告监听器
                 * 成功回调onADLoaded(List<NativeExpressADView>)
                 * 失败回调onNoAD(AdError))
                 */
                NativeExpressAD nativeExpressAD = new NativeExpressAD(activity,
                        adSize,
                        getAid(),
                        getPid(),
                        new NativeExpressAD.NativeExpressADListener() {

                            @Override
                            public void onADLoaded(List<NativeExpressADView> adList) {
                                // Every emitting callback checks isDisposed first, so callbacks
                                // arriving after closeAD or a newer loadAD are silently dropped;
                                // the list is forwarded as is and checked by the subscriber.
                                Maybe.of(emitter)
                                        .filter(segmenter -> !segmenter.isDisposed())
                                        .ifPresent(segmenter -> segmenter.onNext(adList));
                            }

                            @Override
                            public void onRenderFail(NativeExpressADView adView) {
                                // A render failure ends the stream with ADErrorException, which
                                // the subscriber routes to onADError.
                                Maybe.of(emitter)
                                        .filter(segmenter -> !segmenter.isDisposed())
                                        .ifPresent(segmenter -> segmenter.onError(new ADErrorException("onRenderFail")));
                            }

                            @Override
                            public void onRenderSuccess(NativeExpressADView adView) {
                            }

                            @Override
                            public void onADExposure(NativeExpressADView adView) {
                            }

                            @Override
                            public void onADClicked(NativeExpressADView adView) {
                                // Clicks bypass the emitter and go straight to the listener, so
                                // they are reported even after the stream has terminated.
                                if (listener != null) listener.onADClick(YRImageAdFacade.this);
                            }

                            @Override
                            public void onADCloseOverlay(NativeExpressADView adView) {
                                // Closing the overlay is treated like closing the ad: the stream
                                // ends with ADCloseException and the listener gets onADClosed.
                                Maybe.of(emitter)
                                        .filter(segmenter -> !segmenter.isDisposed())
                                        .ifPresent(segmenter -> segmenter.onError(new ADCloseException("on ad closed overlay")));
                            }

                            @Override
                            public void onNoAD(AdError adError) {
                                // The SDK error is turned into the message "code - message", so a
                                // code of 12 with message timeout becomes "12 - timeout"; a null
                                // error gives "unknown error".
                                if (adError != null) {
                                    Maybe.of(emitter)
                                            .filter(segmenter -> !segmenter.isDisposed())
                                            .ifPresent(segmenter -> segmenter.onError(new SDKNoADException(adError.getErrorCode() + " - " + adError.getErrorMsg())));
                                } else {
                                    Maybe.of(emitter)
                                            .filter(segmenter -> !segmenter.isDisposed())
                                            .ifPresent(segmenter -> segmenter.onError(new SDKNoADException("unknown error")));
                                }
                            }

                            @Override
                            public void onADOpenOverlay(NativeExpressADView adView) {
                            }

                            @Override
                            public void onADLeftApplication(NativeExpressADView adView) {
                            }

                            @Override
                            public void onADClosed(NativeExpressADView adView) {
                                Maybe.of(emitter)
                                        .filter(segmenter -> !segmenter.isDisposed())
                                        .ifPresent(segmenter -> segmenter.onError(new ADCloseException("on ad closed")));
                            }
                        }
                );

                // 仅在wifi环境下自动播放，静音
                nativeExpressAD.setVideoOption(new VideoOption.Builder()
                        .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                        .setAutoPlayMuted(true)
                        .build()
                );
                // Requests a single ad; the answer comes back through onADLoaded or onNoAD above.
                nativeExpressAD.loadAD(1);
            })
                    .subscribe(nativeExpressADViews -> {
                        // The assignment inside the condition stores the first view in the field
                        // only after the list is known to be non-empty, so closeAD can later
                        // destroy it; a null or empty list is reported as NoADException instead.
                        if (nativeExpressADViews != null
                                && nativeExpressADViews.size() > 0 &&
                                (nativeExpressADView = nativeExpressADViews.get(0)) != null
                        ) {
                            Log.e("COMMON_AD", "loadAD");
                            adLayout.setVisibility(View.VISIBLE);
                            adLayout.addView(nativeExpressADView);
                            // render is called only after the view is attached; onRenderSuccess is
                            // ignored, while onRenderFail errors the stream.
                            nativeExpressADView.render();
                            listener.onADLoaded(this);
                            adLayout.setVisibility(View.VISIBLE);
                        } else {
                            listener.onNoAD(this, new NoADException("GDT not return ad list"));
                        }
                    }, throwable -> {
                        // Dispatches by exception type: ADCloseException goes to onADClosed,
                        // NoADException to onNoAD, and ADErrorException to onADError. Any other
                        // exception is reported through onADError as well.
                        if (!(throwable instanceof ADCloseException
                                || throwable instanceof NoADException
                                || throwable instanceof ADErrorException)) {
                            // Exceptions outside the three known types are wrapped with their
                            // string form as message, so onADError receives an ADErrorException in
                            // this branch.
                            listener.onADError(this, new ADErrorException(String.valueOf(throwable)));
                            return;
                        }
                        Matcher.of(throwable)
                                .acceptIfInstance(ADCloseException.class, e -> listener.onADClosed(this))
                                .ifInstance(NoADException.class, e -> listener.onNoAD(this, e))
                                .ifInstance(ADErrorException.class, e -> listener.onADError(this, e));
                    });
        } catch (Exception e) {
            // Reports anything thrown while building or subscribing the stream through onADError.
            listener.onADError(this, e);
        }
    }
}

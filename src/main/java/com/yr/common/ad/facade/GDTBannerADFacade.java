/*
 * Shows a GDT unified banner inside a host ViewGroup and reports its lifecycle to an ADListener.
 * The static block registers a creator for the GDT type at the reader bottom float position, and
 * ADFacadeFactory runs it by loading this class. loadAD builds the banner inside an RxJava
 * Observable. SDK callbacks emit OK when an ad is received and an error on failure or close. The
 * subscriber turns these into listener calls and layout visibility. closeAD undoes loadAD by
 * destroying the banner, hiding and emptying the layout, and disposing the subscription.
 */
package com.yr.common.ad.facade;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Px;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADType;
import com.yr.common.ad.R;
import com.yr.common.ad.exception.ADCloseException;
import com.yr.common.ad.exception.ADErrorException;
import com.yr.common.ad.exception.NoADException;
import com.yr.common.ad.exception.SDKNoADException;
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.ViewOptional;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.Disposable;

public class GDTBannerADFacade extends ADFacade {

    /**
     * Refresh interval handed to setRefresh. Negative values become 30.
     */
    private int time;
    private ViewGroup adLayout;
    private NativeExpressADView nativeExpressADView;
    private UnifiedBannerView bannerView;
    /**
     * Subscription from the latest loadAD. closeAD disposes and clears it.
     */
    private Disposable disposable;

    /**
     * Value emitted on the Observable when the SDK reports a received ad.
     */
    public interface BANNER_AD_RESULT {
        int OK = 1;
    }

    static {
        ADFacadeFactory.Creator creator = builder -> {
            // The banner goes into the ViewGroup with id rl_ad under builder.rootView, or into
            // rootView itself when no such view is found.
            ADFacade facade = new GDTBannerADFacade(
                    (ViewGroup) ViewOptional.find(builder.rootView, ViewGroup.class, R.id.rl_ad)
                            .orElse(builder.rootView), builder.width, builder.height,
                    builder.aid, builder.pid, builder.type, builder.weight,
                    builder.order, builder.time
            );
            facade.setAdPosition(ADPosition.getPosition(builder.position));
            return facade;
        };

        ADFacadeFactory.register(ADType.GDT.type,
                ADPosition.READER_BOTTOM_FLOAT.getPosition(), creator);
    }

    public GDTBannerADFacade(@NonNull ViewGroup adLayout, @Px int width, @Px int height) {
        this.adLayout = adLayout;
        this.setWidth(width);
        this.setHeight(height);
    }

    public GDTBannerADFacade(@NonNull ViewGroup adLayout, @Px int width, @Px int height, String aid, String pid, int type, int weight, int order, int time) {
        super(aid, pid, type, weight);
        this.adLayout = adLayout;
        this.setWidth(width);
        this.setHeight(height);
        this.setOrder(order);
        this.time=time;
    }

    @Override
    public synchronized void closeAD() {
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
            adLayout.setVisibility(View.GONE);
            adLayout.removeAllViews();
        }
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
            adLayout.setVisibility(View.GONE);
            adLayout.removeAllViews();
        }
        // After disposal no further SDK callback reaches the listener, because every emit checks
        // isDisposed first.
        Maybe.ofNullable(disposable)
                .filter(d -> !d.isDisposed())
                .ifPresent(d -> {
                    d.dispose();
                    disposable = null;
                });
    }

    @Override
    public void loadAD(Activity activity, ADListener listener) {

        try {
            // Observable.create runs this body on subscribe. No scheduler is set, so the banner is
            // created and added on the thread that called loadAD. RxJava routes exceptions thrown
            // in this body to the error consumer rather than to the catch below.
            disposable = Observable.create((ObservableOnSubscribe<Integer>) emitter -> {
                adLayout.removeAllViews();
                UnifiedBannerView view = new UnifiedBannerView(activity, getAid(), getPid(), new UnifiedBannerADListener() {
                    @Override
                    public void onADReceive() {
                        // Every onADReceive emits OK, and each emission calls onADLoaded again.
                        Maybe.of(emitter)
                                .filter(d2 -> !d2.isDisposed())
                                .ifPresent(d2 -> d2.onNext(BANNER_AD_RESULT.OK));
                    }

                    @Override
                    public void onNoAD(AdError adError) {
                        // An SDK error becomes SDKNoADException whose text joins the error code
                        // and message with " - ". A null error gives "unknown error".
                        if (adError != null) {
                            Maybe.of(emitter)
                                    .filter(d2 -> !d2.isDisposed())
                                    .ifPresent(d2 -> d2.onError(
                                            new SDKNoADException(adError.getErrorCode() + " - " + adError.getErrorMsg())
                                    ));
                        } else {
                            Maybe.of(emitter)
                                    .filter(d2 -> !d2.isDisposed())
                                    .ifPresent(d2 -> d2.onError(
                                            new SDKNoADException("unknown error")
                                    ));
                        }

                    }

                    @Override
                    public void onADClicked() {
                        if (listener != null) {
                            listener.onADClick(GDTBannerADFacade.this);
                        }
                    }

                    @Override
                    public void onADCloseOverlay() {
                        // Both close callbacks end the stream with ADCloseException, which the
                        // subscriber maps to onADClosed. After that the emitter counts as
                        // disposed, so later callbacks are dropped.
                        Maybe.of(emitter)
                                .filter(d2 -> !d2.isDisposed())
                                .ifPresent(d2 -> d2.onError(
                                        new ADCloseException("on ad closed overlay")
                                ));
                    }

                    @Override
                    public void onADClosed() {
                        Maybe.of(emitter)
                                .filter(d2 -> !d2.isDisposed())
                                .ifPresent(d2 -> d2.onError(
                                        new ADCloseException("on ad closed")
                                ));
                    }

                    @Override
                    public void onADLeftApplication() {
                    }

                    @Override
                    public void onADOpenOverlay() {
                    }

                    @Override
                    public void onADExposure() {
                    }
                });
                // The view is attached and stored before loading, so closeAD can destroy it even
                // if no ad has arrived yet.
                adLayout.addView(view);
                bannerView = view;
                // a negative time falls back to a 30 second refresh
                view.setRefresh(time<0?30:time);
                view.loadAD();
            })
                    .subscribe(integer -> {
                        // Only OK makes the layout visible and calls onADLoaded. The error
                        // consumer below routes ADCloseException to onADClosed, NoADException to
                        // onNoAD, and ADErrorException or anything else to onADError.
                        if (integer == BANNER_AD_RESULT.OK) {
                            listener.onADLoaded(GDTBannerADFacade.this);
                            adLayout.setVisibility(View.VISIBLE);
                        }
                    }, throwable -> Matcher.of(throwable)
                            .acceptIfInstance(ADCloseException.class, e -> listener.onADClosed(GDTBannerADFacade.this))
                            .ifInstance(NoADException.class, e -> listener.onNoAD(GDTBannerADFacade.this, e))
                            .ifInstance(ADErrorException.class, e -> listener.onADError(GDTBannerADFacade.this, e))
                            .consume(e -> listener.onADError(GDTBannerADFacade.this, e))
                    );
        } catch (Exception e) {
            // Handles failures that escape the Rx chain by reporting them as an ad error.
            listener.onADError(GDTBannerADFacade.this, e);
        }

    }
}

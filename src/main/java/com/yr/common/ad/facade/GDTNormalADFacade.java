/*
 * Loads one native express ad through the ad SDK and shows it inside a host layout. The static
 * block registers one creator for eight ad positions under the GDT type. That creator looks for a
 * child ViewGroup with id layout_gdt under the builder's root view and falls back to the root
 * itself. loadAD turns the SDK callback listener into an Observable: a loaded list arrives as
 * onNext, while no-ad, close and render failures arrive as onError with typed exceptions, and the
 * subscriber maps these back onto ADListener calls. closeAD undoes the two things loadAD leaves in
 * fields, the shown ad view and the subscription.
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

import java.util.List;

public class GDTNormalADFacade extends ADFacade {

    static {
        // Builds a facade from the builder's ids, size, weight and order, then converts the
        // builder's numeric position into an ADPosition.
        ADFacadeFactory.Creator creator = builder -> {
            ADFacade facade = new GDTNormalADFacade(ViewOptional.find(builder.rootView, ViewGroup.class, R.id.layout_gdt).orElse(builder.rootView), builder.width, builder.height, builder.aid, builder.pid, builder.type, builder.weight, builder.order);
            facade.setAdPosition(ADPosition.getPosition(builder.position));
            return facade;
        };

        // These registrations run when the class is initialized, so the class must be loaded
        // before the factory is asked for any of these type and position pairs.
        ADFacadeFactory.register(ADType.GDT.type, ADPosition.READER_TEXT_EMBEDDED.getPosition(), creator);
        ADFacadeFactory.register(ADType.GDT.type, ADPosition.READER_CHAPTER_END.getPosition(), creator);
        ADFacadeFactory.register(ADType.GDT.type, ADPosition.READER_PAGE_INSERT.getPosition(), creator);
        ADFacadeFactory.register(ADType.GDT.type, ADPosition.TRANSLATE_MODEL_READER_PAGER_INSERT.getPosition(), creator);
        ADFacadeFactory.register(ADType.GDT.type, ADPosition.READER_EXIT.getPosition(), creator);
        ADFacadeFactory.register(ADType.GDT.type, ADPosition.BOOK_DETAIL.getPosition(), creator);
        ADFacadeFactory.register(ADType.GDT.type, ADPosition.CHAPTER_INSERT.getPosition(), creator);
        ADFacadeFactory.register(ADType.GDT.type, ADPosition.MAIN_EXIT.getPosition(), creator);
    }

    /**
     * Container that receives the SDK's ad view; it is cleared before each load and again in
     * closeAD.
     */
    private ViewGroup adLayout;

    /**
     * The ad view currently attached to adLayout; null before a successful load and after closeAD.
     */
    private NativeExpressADView nativeExpressADView;

    /**
     * Subscription from the latest loadAD call; closeAD disposes it.
     */
    private Disposable disposable;

    /**
     * Sets only the layout and size; aid, pid, type, weight and order keep whatever the
     * no-argument ADFacade constructor leaves.
     */
    public GDTNormalADFacade(@NonNull ViewGroup adLayout, @Px int width, @Px int height) {
        this.adLayout = adLayout;
        this.setWidth(width);
        this.setHeight(height);
    }

    public GDTNormalADFacade(@NonNull ViewGroup adLayout, @Px int width, @Px int height, String aid, String pid, int type, int weight, int order) {
        super(aid, pid, type, weight);
        this.adLayout = adLayout;
        this.setWidth(width);
        this.setHeight(height);
        this.setOrder(order);
    }

    @Override
    public synchronized void closeAD() {
        if (nativeExpressADView != null && adLayout != null) {
            nativeExpressADView.destroy();
            nativeExpressADView = null;
            adLayout.removeAllViews();
        }
        Maybe.ofNullable(disposable).filter(d -> !d.isDisposed()).ifPresent(d -> {
            d.dispose();
            disposable = null;
        });
    }

    @Override
    public void loadAD(Activity activity, ADListener listener) {

        try {

            // There is no subscribeOn, so this block runs, and the SDK object is built, on the
            // thread that calls loadAD, during the subscribe call below.
            disposable = Observable.create((ObservableOnSubscribe<List<NativeExpressADView>>) emitter -> {
                adLayout.removeAllViews();
                ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
                NativeExpressAD nativeExpressAD = new NativeExpressAD(activity, adSize, getAid(),
                        getPid(), new NativeExpressAD.NativeExpressADListener() {
                    @Override
                    public void onNoAD(AdError adError) {
                        if (adError != null) {
                            // Each emitter call is guarded by isDisposed, so callbacks that arrive
                            // after the stream has ended or after closeAD are dropped; the message
                            // is the error code and message joined by " - ".
                            Maybe.of(emitter).filter(observer -> !observer.isDisposed()).ifPresent(observer -> observer.onError(new SDKNoADException(adError.getErrorCode() + " - " + adError.getErrorMsg())));
                        } else {
                            Maybe.of(emitter).filter(observer -> !observer.isDisposed()).ifPresent(observer -> observer.onError(new SDKNoADException("unknown error")));
                        }
                    }

                    @Override
                    public void onADLoaded(List<NativeExpressADView> adList) {
                        // The list is emitted without completing the stream, so later close or
                        // render-failure callbacks can still end it with onError.
                        Maybe.of(emitter).filter(observer -> !observer.isDisposed()).ifPresent(observer -> observer.onNext(adList));
                    }

                    @Override
                    public void onADClicked(NativeExpressADView adView) {
                        if (listener != null) {
                            listener.onADClick(GDTNormalADFacade.this);
                        }
                    }

                    @Override
                    public void onADExposure(NativeExpressADView adView) {

                    }

                    @Override
                    public void onADClosed(NativeExpressADView adView) {
                        // A close is signalled as an error so that the error handler reports
                        // onADClosed; after onError the emitter counts as disposed, so further
                        // callbacks are ignored.
                        Maybe.of(emitter).filter(observer -> !observer.isDisposed()).ifPresent(observer -> observer.onError(new ADCloseException("on ad closed")));
                    }

                    @Override
                    public void onADLeftApplication(NativeExpressADView adView) {

                    }

                    @Override
                    public void onRenderFail(NativeExpressADView adView) {
                        Maybe.of(emitter).filter(observer -> !observer.isDisposed()).ifPresent(observer -> observer.onError(new ADErrorException("onRenderFail")));
                    }

                    @Override
                    public void onRenderSuccess(NativeExpressADView adView) {

                    }

                    @Override
                    public void onADOpenOverlay(NativeExpressADView adView) {

                    }

                    @Override
                    public void onADCloseOverlay(NativeExpressADView adView) {
                        Maybe.of(emitter).filter(observer -> !observer.isDisposed()).ifPresent(observer -> observer.onError(new ADCloseException("on ad closed overlay")));
                    }
                });

                // Muted autoplay for video creatives.
                VideoOption option = new VideoOption.Builder()
                        .setAutoPlayPolicy(0)
                        .setAutoPlayMuted(true) // 设置自动播放视频时为静音
                        .build();
                nativeExpressAD.setVideoOption(option);

                // Only one ad is requested, and the subscriber uses only index 0 of the returned
                // list.
                nativeExpressAD.loadAD(1); // 请求广告
            }).subscribe(nativeExpressADViews -> {
                // The view is attached before render() is called, and onADLoaded fires right after
                // render() is requested.
                if (nativeExpressADViews != null && nativeExpressADViews.size() > 0) {
                    nativeExpressADView = nativeExpressADViews.get(0);
                    if (nativeExpressADView != null) {
                        Log.e("COMMON_AD", "loadAD");
                        adLayout.setVisibility(View.VISIBLE);
                        adLayout.removeAllViews();
                        adLayout.addView(nativeExpressADView);
                        nativeExpressADView.render();
                        listener.onADLoaded(this);
                        adLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // Reached for a null or empty list or a null first element.
                listener.onNoAD(this, new NoADException("GDT not return ad list"));

            }, e -> {
                // Maps each typed error to its listener call: ADCloseException to onADClosed,
                // NoADException to onNoAD, and ADErrorException to onADError.
                Matcher.of(e).acceptIfInstance(ADCloseException.class, e1 -> {
                    listener.onADClosed(this);
                }).ifInstance(NoADException.class, e1 -> {
                    listener.onNoAD(this, e1);
                }).ifInstance(ADErrorException.class, e1 -> {
                    listener.onADError(this, e1);
                });
            });

        } catch (Exception e) {
            // Catches exceptions that escape the create and subscribe calls themselves and reports
            // them as an error.
            listener.onADError(this, e);
        }

    }


}

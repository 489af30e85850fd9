/*
 * Loads one express ad from the bytedance openadsdk SDK to embed inside reader text. A static
 * block registers a creator under the TT type and the `READER_TEXT_EMBEDDED` position. The creator
 * uses the `rl_ad` view or falls back to the root view. `loadAD` wraps the SDK request in an
 * RxJava `Single` that emits the ad list, and the subscriber configures the first ad, attaches a
 * dislike dialog and renders it. The subscription is kept so `closeAD` can both destroy a loaded
 * ad and dispose a pending load.
 */
package com.yr.common.ad.facade;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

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

import io.reactivex.disposables.Disposable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.List;

/**
 * 阅读页正文内嵌头条广告
 */
public class TTImageTextADFacade extends ADFacade {

    static {
        final ADFacadeFactory.Creator creator = builder -> {
            ADFacade adFacade;
            // Without an `rl_ad` child the root view is the container, and a successful render
            // replaces all of its children.
            ViewGroup adLayout = (ViewGroup) ViewOptional.find(builder.rootView,
                    ViewGroup.class, R.id.rl_ad).orElse(builder.rootView);
            // The image view and frame layout arguments are passed as null; the constructor never
            // reads them.
            adFacade = new TTImageTextADFacade(adLayout,
                    null,
                    null,
                    builder.appName,
                    builder.aid,
                    builder.pid,
                    builder.type,
                    builder.weight,
                    builder.order);

            adFacade.setHeight(builder.height);
            adFacade.setWidth(builder.width);
            adFacade.setOrder(builder.order);
            adFacade.setAdPosition(ADPosition.getPosition(builder.position));
            return adFacade;
        };
        ADFacadeFactory.register(ADType.TT.type, ADPosition.READER_TEXT_EMBEDDED.getPosition(), creator);
    }

    final ViewGroup adLayout;
    private final String appName;
    /**
     * Holds the load subscription so `closeAD` can cancel it.
     */
    private Disposable disposable;
    private TTNativeExpressAd ttNativeExpressAd;

    public TTImageTextADFacade(@NonNull ViewGroup adLayout, @NonNull ImageView adImageView,
                               @NonNull FrameLayout frameLayout, @NonNull String appName, String aid,
                               String pid, int type, int weight, int order) {

        super(aid, pid, type, weight);
        this.adLayout = adLayout;
        this.appName = appName;
        setOrder(order);
    }

    @Override
    public void closeAD() {
        // Unlike the book detail banner, closing here also empties the container.
        if (ttNativeExpressAd != null && adLayout != null) {
            ttNativeExpressAd.destroy();
            ttNativeExpressAd = null;
            adLayout.removeAllViews();
        }
        // Disposes only a subscription that is still active and then clears the field; an already
        // disposed one stays referenced.
        Maybe.ofNullable(disposable)
                .filter(t -> !t.isDisposed())
                .ifPresent(d -> {
                    d.dispose();
                    disposable = null;
                });
    }

    @Override
    public void loadAD(final Activity activity, final ADListener listener) {
        // `subscribe` at the end of this statement starts the SDK request at once, on the calling
        // thread, since no scheduler is applied.
        disposable = Single.create((SingleOnSubscribe<List<TTNativeExpressAd>>) (emitter) -> {
            AdSlot.Builder builder = new AdSlot.Builder();
            builder.setCodeId(getPid());
            builder.setImageAcceptedSize(640, 320);
            builder.setExpressViewAcceptedSize((float) getWidth(), (float) getHeight());
            builder.setSupportDeepLink(true);
            builder.setAdCount(1);
            AdSlot adSlot = builder.build();
            TTManager.getInstance().getTTAdManager(getAid(), appName)
                    .createAdNative(activity)
                    .loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int i, String s) {
                            // SDK errors go straight to the listener and bypass the emitter, so in
                            // that case the `Single` never emits.
                            listener.onADError(TTImageTextADFacade.this, new SDKADErrorException(i + " - " + s));
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                            // The whole list is emitted as the single success value and checked by
                            // the subscriber.
                            emitter.onSuccess(list);
                        }
                    });


        }).subscribe(ttFeedAds -> {

            // An empty list is reported as no ad.
            if (ttFeedAds != null && ttFeedAds.size() > 0) {
                // Kept in the field so `closeAD` can destroy it.
                ttNativeExpressAd = ttFeedAds.get(0);
                ttNativeExpressAd.setCanInterruptVideoPlay(true);
                ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        if (listener != null) {
                            listener.onADClick(TTImageTextADFacade.this);
                        }
                    }

                    @Override
                    public void onAdShow(View view, int type) {

                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        // A render failure counts as no ad, not as an error.
                        listener.onNoAD(TTImageTextADFacade.this, new RuntimeException("头条广告渲染失败:" + msg + " code:" + code));
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        // The container is shown before the old view is swapped for the rendered
                        // one, and the listener is told last.
                        adLayout.setVisibility(View.VISIBLE);
                        adLayout.removeAllViews();
                        adLayout.addView(view);
                        listener.onADLoaded(TTImageTextADFacade.this);
                    }

                    public void onAdDismiss() {
                    }
                });

                // Picking a dislike item only reports `onADClosed`; the view stays until the
                // listener or `closeAD` acts.
                DislikeDialog dislikeDialog = new DislikeDialog(activity, ttNativeExpressAd.getFilterWords());
                dislikeDialog.setOnDislikeItemClick((s) -> listener.onADClosed(TTImageTextADFacade.this));
                ttNativeExpressAd.setDislikeDialog(dislikeDialog);
                // Rendering starts only after the listener and dialog are attached.
                ttNativeExpressAd.render();
            } else {
                listener.onNoAD(TTImageTextADFacade.this, new RuntimeException("ttFeedAds is empty"));
            }
        }, e -> Matcher.of(e).acceptIfInstance(ADErrorException.class, (e1) -> {
            listener.onADError(TTImageTextADFacade.this, e1);
        }).consume(ignored -> {
            listener.onADError(TTImageTextADFacade.this, new RuntimeException(e));
        }));
    }
}

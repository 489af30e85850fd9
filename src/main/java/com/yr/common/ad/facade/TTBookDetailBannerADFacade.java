/*
 * Loads a single express banner from the bytedance openadsdk SDK for the book detail page. A
 * static block registers a creator under the TT type and the `BOOK_DETAIL` position. The creator
 * finds the `rl_ad` or `layout_ad` parent and takes its `layout_tt` child as the container.
 * `loadAD` requests one ad and attaches a click listener, render callbacks and a dislike dialog to
 * the first result, then calls `render()`. Only `onRenderSuccess` puts the view into the container
 * and reports it loaded, and `closeAD` destroys the held ad.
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
import com.yr.common.ad.exception.SDKADErrorException;
import com.yr.common.ad.manager.TTManager;
import com.yr.corelib.util.ViewOptional;

import java.util.List;

/**
 * 书籍详情页头条广告
 */
public class TTBookDetailBannerADFacade extends ADFacade {

    static {
        final ADFacadeFactory.Creator creator = builder -> {
            // Accepts either id and calls `get()` with no fallback.
            final ViewGroup parent = (ViewGroup) ViewOptional.find(builder.rootView,
                    ViewGroup.class, R.id.rl_ad, R.id.layout_ad).get();

            ViewGroup adLayout = parent.findViewById(R.id.layout_tt);
            ADFacade adFacade = new TTBookDetailBannerADFacade(adLayout,
                    builder.appName,
                    builder.aid, builder.pid, builder.type, builder.weight, builder.order);


            // Width and height set here become the express view size requested in `loadAD`.
            adFacade.setHeight(builder.height);
            adFacade.setWidth(builder.width);
            adFacade.setAdPosition(ADPosition.getPosition(builder.position));

            return adFacade;
        };
        ADFacadeFactory.register(ADType.TT.type, ADPosition.BOOK_DETAIL.getPosition(), creator);
    }

    private ViewGroup adLayout;
    private TTNativeExpressAd ttNativeExpressAd;
    private String appName;

    public TTBookDetailBannerADFacade(@NonNull ViewGroup adLayout, @NonNull String appName, String aid, String pid, int type, int weight, int order) {
        // The superclass takes aid, pid, type and weight; order is set separately.
        super(aid, pid, type, weight);
        this.adLayout = adLayout;
        this.appName = appName;
        setOrder(order);
    }

    @Override
    public void closeAD() {
        // Destroys the SDK ad but leaves its view in the container. Clearing the field makes a
        // second close a no-op.
        if (ttNativeExpressAd != null && adLayout != null) {
            ttNativeExpressAd.destroy();
            ttNativeExpressAd = null;
        }
    }

    @Override
    public void loadAD(final Activity activity, final ADListener listener) {
        try {
            AdSlot.Builder builder = new AdSlot.Builder();
            builder.setCodeId(getPid());
            // The image size is fixed, while the express view size comes from the creator-supplied
            // width and height.
            builder.setImageAcceptedSize(640, 320);
            builder.setExpressViewAcceptedSize((float) getWidth(), (float) getHeight());
            builder.setSupportDeepLink(true);
            // Asks for one ad; only the first element of the result is used.
            builder.setAdCount(1);
            AdSlot adSlot = builder.build();
            // The SDK manager is obtained per aid and app name, and the native loader is bound to
            // the given activity.
            TTManager.getInstance().getTTAdManager(getAid(), appName)
                    .createAdNative(activity)
                    .loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            // Joins the SDK code and message, so code 5 with message "timeout"
                            // becomes "5 - timeout".
                            listener.onADError(TTBookDetailBannerADFacade.this,
                                    new SDKADErrorException(code + " - " + message));
                        }

                        @Override
                        public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                            // A null or empty list is reported as no ad.
                            if (list != null && list.size() > 0) {
                                // Stored in the field so `closeAD` can destroy it later.
                                ttNativeExpressAd = list.get(0);
                                ttNativeExpressAd.setCanInterruptVideoPlay(true);
                                ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, int type) {
                                        // Only this callback checks the listener for null; the
                                        // others call it directly.
                                        if (listener != null) {
                                            listener.onADClick(TTBookDetailBannerADFacade.this);
                                        }
                                    }

                                    @Override
                                    public void onAdShow(View view, int type) {

                                    }

                                    @Override
                                    public void onRenderFail(View view, String msg, int code) {
                                        // A render failure counts as no ad, not as an error.
                                        listener.onNoAD(TTBookDetailBannerADFacade.this, new RuntimeException(
                                                "头条广告渲染失败:" + msg + " code:" + code));
                                    }

                                    @Override
                                    public void onRenderSuccess(View view, float width, float height) {
                                        // Removes any previous ad before adding the rendered view.
                                        adLayout.removeAllViews();
                                        adLayout.addView(view);
                                        adLayout.setVisibility(View.VISIBLE);
                                        listener.onADLoaded(TTBookDetailBannerADFacade.this);
                                    }

                                    public void onAdDismiss() {
                                    }
                                });

                                // The dialog is built from the ad's own filter words. Picking an
                                // item only reports `onADClosed`; removing the view is left to the
                                // listener.
                                DislikeDialog dislikeDialog = new DislikeDialog(activity, TTBookDetailBannerADFacade.this.ttNativeExpressAd.getFilterWords());
                                dislikeDialog.setOnDislikeItemClick((s) -> listener.onADClosed(TTBookDetailBannerADFacade.this));
                                ttNativeExpressAd.setDislikeDialog(dislikeDialog);
                                // Called after all listeners and the dialog are attached, so the
                                // render callbacks reach them.
                                ttNativeExpressAd.render();
                            } else {
                                listener.onNoAD(TTBookDetailBannerADFacade.this, new RuntimeException("no bannerView"));
                            }
                        }
                    });
        } catch (Exception e) {
            // Catches exceptions thrown while the request is built or sent; SDK results arrive
            // through the callbacks above.
            listener.onADError(this, e);
        }
    }
}

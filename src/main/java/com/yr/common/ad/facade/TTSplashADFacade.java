/*
 * Loads a splash ad with a timeout and puts its view into the container with id vg_common_ad.
 * loadAD reports onADLoaded as soon as the splash view is attached. Skip, ad time running out and
 * load timeout all report onADClosed, so on a timeout the caller gets a close without any earlier
 * load. SDK errors and exceptions go to onADError, and a null ad goes to onNoAD. The creator is
 * registered for the splash and open-screen-hang positions.
 */
package com.yr.common.ad.facade;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADType;
import com.yr.common.ad.R;
import com.yr.common.ad.exception.SDKADErrorException;
import com.yr.common.ad.manager.TTManager;

public class TTSplashADFacade extends ADFacade {

    private ViewGroup adContainer;
    private String appName;

    /**
     * Unlike the banner facades, size is set here in the constructor rather than by the creator.
     */
    public TTSplashADFacade(@NonNull ViewGroup adContainer,
                            @NonNull String appName,
                            int width, int height,
                            String aid, String pid, int type, int weight,
                            int priority) {
        super(aid, pid, type, weight);

        this.adContainer = adContainer;
        this.appName = appName;

        setHeight(height);
        setWidth(width);

        setOrder(priority);
    }

    @Override
    public void closeAD() {

    }

    @Override
    public void loadAD(Activity activity, ADListener listener) {
        try {
            AdSlot.Builder slotBuilder = new AdSlot.Builder();
            slotBuilder.setCodeId(getPid());
            // Width and height become the accepted image size of the splash slot.
            slotBuilder.setImageAcceptedSize(getWidth(), getHeight());
            slotBuilder.setSupportDeepLink(true);
            slotBuilder.setAdCount(1);
            AdSlot build = slotBuilder.build();
            // The 5000 passed after the listener is the load timeout in milliseconds; when it
            // elapses, onTimeout reports onADClosed.
            TTManager.getInstance()
                    .getTTAdManager(getAid(), appName)
                    .createAdNative(activity)
                    .loadSplashAd(build, new TTAdNative.SplashAdListener() {
                        @Override
                        public void onError(int code, String message) {
                            listener.onADError(TTSplashADFacade.this,
                                    new SDKADErrorException(code + " - " + message));
                        }

                        @Override
                        public void onSplashAdLoad(TTSplashAd ad) {
                            // A null ad is reported as onNoAD with an exception that carries no
                            // message.
                            if (ad != null) {
                                View view = ad.getSplashView();
                                // The splash view replaces anything already in the container
                                // before listeners are attached.
                                adContainer.removeAllViews();
                                adContainer.addView(view);
                                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                                    @Override
                                    public void onAdClicked(View view, int i) {
                                        if (listener != null)
                                            listener.onADClick(TTSplashADFacade.this);
                                    }

                                    @Override
                                    public void onAdShow(View view, int i) {
                                    }

                                    @Override
                                    public void onAdSkip() {
                                        // Skip and time-over both report onADClosed, so the
                                        // listener cannot tell them apart.
                                        listener.onADClosed(TTSplashADFacade.this);
                                    }

                                    @Override
                                    public void onAdTimeOver() {
                                        listener.onADClosed(TTSplashADFacade.this);
                                    }
                                });

                                // onADLoaded fires right after the view is attached, before the ad
                                // reports that it was shown.
                                listener.onADLoaded(TTSplashADFacade.this);
                            } else {
                                listener.onNoAD(TTSplashADFacade.this, new RuntimeException());
                            }
                        }

                        @Override
                        public void onTimeout() {
                            // A load timeout is reported as closed, not as an error or as no ad.
                            listener.onADClosed(TTSplashADFacade.this);
                        }
                    }, 5000);

        }catch (Exception e){
            listener.onADError(TTSplashADFacade.this, e);
        }
    }

    static {
        ADFacadeFactory.Creator creator = builder -> {
            // The container is the child with id vg_common_ad, not rootView itself.
            ViewGroup adLayout = builder.rootView.findViewById(R.id.vg_common_ad);

            ADFacade facade = new TTSplashADFacade(adLayout, builder.appName ,builder.width, builder.height,builder.aid, builder.pid,
                    builder.type, builder.weight,builder.order);
            facade.setAdPosition(ADPosition.getPosition(builder.position));

            return facade;
        };
        ADFacadeFactory.register(ADType.TT.type, ADPosition.SPLASH.getPosition(), creator);
        ADFacadeFactory.register(ADType.TT.type, ADPosition.OPEN_SCREEN_HANG.getPosition(), creator);
    }
}

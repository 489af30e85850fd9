/*
 * Loads one classic banner ad and places its view in a given layout. loadAD builds a slot whose
 * image size comes from the facade width and height, then requests a banner. On load, the banner
 * view replaces the layout's content and onADLoaded is reported, or onNoAD if the ad returns no
 * view. SDK errors and synchronous exceptions both go to onADError, and closeAD does nothing. The
 * static block defines a creator that expects a layout with id layout_tt under the root view.
 */
package com.yr.common.ad.facade;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.R;
import com.yr.common.ad.exception.SDKADErrorException;
import com.yr.common.ad.manager.TTManager;
import com.yr.corelib.util.ViewOptional;

/**
 * 头条 banner 广告。
 */
public class TTShelfBannerADFacade extends ADFacade {

    /**
     * Container the banner view is put into; it is set once in the constructor.
     */
    private ViewGroup adLayout;
    private String appName;

    public TTShelfBannerADFacade(@NonNull ViewGroup adLayout, @NonNull String appName, String aid, String pid, int type, int weight, int priority) {
        super(aid, pid, type, weight);

        this.adLayout = adLayout;
        this.appName = appName;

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
            // Width and height are passed as the accepted image size; no express view size is set
            // for banners.
            slotBuilder.setImageAcceptedSize(getWidth(), getHeight());
            slotBuilder.setSupportDeepLink(true);
            slotBuilder.setAdCount(1);
            AdSlot build = slotBuilder.build();
            TTManager.getInstance()
                    .getTTAdManager(getAid(), appName)
                    .createAdNative(activity)
                    .loadBannerAd(build, new TTAdNative.BannerAdListener() {

                        @Override
                        public void onError(int code, String message) {
                            // SDK failures go to onADError here, not onNoAD; only a missing view
                            // counts as no ad.
                            listener.onADError(TTShelfBannerADFacade.this,
                                    new SDKADErrorException(code + " - " + message));
                        }

                        public void onBannerAdLoad(TTBannerAd ad) {
                            View view = ad.getBannerView();
                            // An ad without a view is reported as onNoAD and the layout is left as
                            // it was.
                            if (view == null) {
                                listener.onNoAD(TTShelfBannerADFacade.this, new RuntimeException("no bannerView"));
                            } else {
                                // Clears earlier content first, so repeated loads do not stack
                                // banners in the layout.
                                adLayout.removeAllViews();
                                adLayout.addView(view);
                                adLayout.setVisibility(View.VISIBLE);
                                listener.onADLoaded(TTShelfBannerADFacade.this);
                            }
                        }
                    });
        } catch (Exception e) {
            listener.onADError(this, e);
        }
    }
    static {
        ADFacadeFactory.Creator creator = builder -> {
            // Only layout_tt is looked up, with no fallback to rootView, unlike the reader banner
            // creator.
            ViewGroup adLayout = ViewOptional.find(builder.rootView, ViewGroup.class, R.id.layout_tt).get();

            ADFacade facade = new TTShelfBannerADFacade(adLayout, builder.appName , builder.aid, builder.pid,
                    builder.type, builder.weight,builder.order);
            facade.setHeight(builder.height);
            facade.setWidth(builder.width);
            facade.setAdPosition(ADPosition.getPosition(builder.position));

            return facade;
        };
    }
}

/*
 * Requests one feed ad from the ad SDK, shows its first image in an ImageView with Glide, and
 * registers the ad layout for clicks, reporting results to an ADListener. The static block builds
 * a creator that finds the iv_ad image view and a layout_ad or rl_ad layout in the builder's root
 * view, then copies size and position onto the facade. Loading runs directly on the SDK callbacks
 * without a reactive stream, and closeAD has an empty body.
 */
package com.yr.common.ad.facade;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.R;
import com.yr.common.ad.exception.SDKADErrorException;
import com.yr.common.ad.manager.TTManager;
import com.yr.corelib.util.ViewOptional;

import java.util.List;

/**
 * <p>Description: 一般的穿山甲广告,图片挂在imageView ,广告布局挂在 adLayout </p>
 */
public class TTNormalADFacade extends ADFacade {

    private ViewGroup adLayout;
    private ImageView adImageView;
    private String appName;

    public TTNormalADFacade(@NonNull ViewGroup adLayout, @NonNull ImageView adImageView, @NonNull String appName, String aid, String pid, int type, int weight, int order) {
        super(aid, pid, type, weight);
        this.adLayout = adLayout;
        this.adImageView = adImageView;
        this.appName = appName;
        setOrder(order);
    }

    static {
        ADFacadeFactory.Creator creator = (builder) -> {
            // Unlike the banner facade, no fallback to the root view is given here for either
            // view.
            ImageView adImageView = ViewOptional.find(builder.rootView, ImageView.class, R.id.iv_ad).get();
            ViewGroup adLayout = ViewOptional.find(builder.rootView, ViewGroup.class, R.id.layout_ad, R.id.rl_ad).get();
            ADFacade facade = new TTNormalADFacade(adLayout, adImageView, builder.appName, builder.aid, builder.pid, builder.type, builder.weight, builder.order);
            facade.setHeight(builder.height);
            facade.setWidth(builder.width);
            facade.setAdPosition(ADPosition.getPosition(builder.position));
            return facade;
        };

    }

    @Override
    public void closeAD() {
    }

    @Override
    public void loadAD(Activity activity, ADListener listener) {
        // Any exception raised while building the slot or issuing the request is reported through
        // onADError instead of propagating.
        try {
            AdSlot.Builder slotBuilder = new AdSlot.Builder();
            slotBuilder.setCodeId(getPid()); //广告位id
            // The accepted image size is the facade's own width and height, not the fixed 640 by
            // 320 used by the express facades.
            slotBuilder.setImageAcceptedSize(getWidth(), getHeight()); //广告期望宽高
            slotBuilder.setSupportDeepLink(true);
            slotBuilder.setAdCount(1); //请求广告数量为1
            AdSlot adSlot = slotBuilder.build();
            TTAdNative adNative = TTManager.getInstance().getTTAdManager(getAid(), appName).createAdNative(activity);
            //请求广告
            adNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {

                // The SDK code and message are joined into an SDKADErrorException, so code 5 with
                // message x gives "5 - x".
                @Override
                public void onError(int code, String message) {
                    listener.onADError(TTNormalADFacade.this, new SDKADErrorException(code + " - " + message));
                }

                @Override
                public void onFeedAdLoad(List<TTFeedAd> ads) {
                    // A null or empty list is reported through onNoAD, not onADError, which
                    // separates nothing-to-show from a failed request.
                    if (ads != null && ads.size() > 0) {  //广告非空
                        TTFeedAd ad = ads.get(0);
                        List<TTImage> imageList = ad.getImageList(); //取图片列表
                        // An ad without images counts as no ad, because this facade can only
                        // display a picture.
                        if (imageList != null && imageList.size() > 0) {
                            TTImage image = imageList.get(0);
                            adImageView.setVisibility(View.VISIBLE);
                            // Clearing the old drawable first keeps the previous ad's image from
                            // showing while Glide loads the new one.
                            adImageView.setImageDrawable(null);
                            Glide.with(activity).load(image.getImageUrl()).apply(new RequestOptions().centerCrop()).into(adImageView);
                            // adLayout is passed as both the container and the clickable view, so
                            // a tap anywhere on it counts as an ad click.
                            ad.registerViewForInteraction(adLayout, adLayout, new TTNativeAd.AdInteractionListener() {
                                @Override
                                public void onAdCreativeClick(View view, TTNativeAd ad) {
                                }

                                @Override
                                public void onAdShow(TTNativeAd ad) {
                                }

                                @Override
                                public void onAdClicked(View view, TTNativeAd ad) {
                                    // Only onAdClicked is forwarded; creative clicks and show
                                    // events are ignored.
                                    if (listener != null) {
                                        listener.onADClick(TTNormalADFacade.this);
                                    }
                                }

                            });

                            // onADLoaded fires as soon as the Glide request has started, not when
                            // the image has finished loading.
                            listener.onADLoaded(TTNormalADFacade.this);
                        } else {
                            listener.onNoAD(TTNormalADFacade.this, new RuntimeException("imageList is empty"));
                        }
                    } else {
                        listener.onNoAD(TTNormalADFacade.this, new RuntimeException("ttFeedAds is empty"));

                    }
                }
            });
        } catch (Exception e) {
            listener.onADError(this, e);
        }
    }


}

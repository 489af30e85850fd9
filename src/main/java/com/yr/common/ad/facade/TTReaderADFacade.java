/*
 * Requests one native express ad from the ad SDK for reader page insert positions, renders it, and
 * puts the rendered view into a host layout, reporting to an ADListener. The static block
 * registers a single creator for both the reader page insert position and the translate-mode
 * reader pager insert position. That creator finds layout_tt or falls back to the root view, and
 * applies the remaining settings through setAttributes. loadAD wraps the SDK callback in a Single
 * that is subscribed on the io scheduler and observed on the main thread, so ad setup and
 * rendering run on the main thread. closeAD destroys the ad, clears the layout and disposes the
 * subscription.
 */
package com.yr.common.ad.facade;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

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

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.List;

/**
 * <p>Description:   穿山甲广告   --- 章节末尾广告 </p>
 */
public class TTReaderADFacade extends ADFacade {

    /**
     * Assigned from the first loaded ad in the success handler; while it is non-null, closeAD
     * destroys it and clears the layout.
     */
    private TTNativeExpressAd ttNativeExpressAd;
    /**
     * Subscription to the load Single, overwritten by each loadAD call.
     */
    private Disposable disposable;
    ViewGroup adLayout;
    private String appName;

    public TTReaderADFacade(@NonNull ViewGroup adLayout, @NonNull TextView titleView, @NonNull TextView descView, @NonNull ImageView imageView, @NonNull ImageView iconView) {
        this.adLayout = adLayout;
    }

    static {
        ADFacadeFactory.Creator creator = (builder) -> {
            ViewGroup adLayout = ViewOptional.find(builder.rootView, ViewGroup.class, R.id.layout_tt).orElse(builder.rootView);
            // The constructor stores only the layout, so size, ids, type, weight and app name must
            // come from setAttributes before loadAD runs.
            TTReaderADFacade facade = new TTReaderADFacade(adLayout, null, null, null, null);
            facade.setOrder(builder.order);
            facade.setAttributes(builder.appName, builder.width, builder.height, builder.aid, builder.pid, builder.type, builder.weight);
            facade.setAdPosition(ADPosition.getPosition(builder.position));
            return facade;
        };
        ADFacadeFactory.register(ADType.TT.type, ADPosition.READER_PAGE_INSERT.getPosition(), creator);
        ADFacadeFactory.register(ADType.TT.type, ADPosition.TRANSLATE_MODEL_READER_PAGER_INSERT.getPosition(), creator);
    }


    @Override
    public void closeAD() {
        // The layout is hidden and cleared only when an ad exists; without one, it keeps whatever
        // it was showing.
        if (ttNativeExpressAd != null && adLayout != null) {
            ttNativeExpressAd.destroy();
            ttNativeExpressAd = null;
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }
        // Emits are guarded by isDisposed, so disposing here keeps a pending request from reaching
        // the listener.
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
            Log.e("COMMON_AD", "load feed ad");
            // The request is built inside create, so it runs when the Single is subscribed on the
            // io scheduler; observeOn moves the result to the main thread before any view work.
            disposable = Single.<List<TTNativeExpressAd>>create(emitter -> {
                AdSlot.Builder slotBuilder = new AdSlot.Builder();
                slotBuilder.setCodeId(getPid()); //广告位id
                slotBuilder.setImageAcceptedSize(640, 320);
                slotBuilder.setExpressViewAcceptedSize((float) getWidth(), (float) getHeight());
                slotBuilder.setSupportDeepLink(true);
                slotBuilder.setAdCount(1); //一次请求的广告数量
                AdSlot adSlot = slotBuilder.build();
                //请求广告
                TTManager.getInstance().getTTAdManager(getAid(), appName).createAdNative(activity).loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        // An SDK error becomes an SDKADErrorException with the code and message
                        // joined, so code 5 with message x gives "5 - x".
                        Maybe.of(emitter)
                                .filter(live -> !live.isDisposed())
                                .ifPresent(live -> live.onError(new SDKADErrorException(code + " - " + message)));
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        // The list is passed on even when it is empty; the subscriber decides
                        // whether it can be used.
                        Maybe.of(emitter)
                                .filter(live -> !live.isDisposed())
                                .ifPresent(live -> emitter.onSuccess(ads));
                    }
                });
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ads -> {
                // A destroyed activity is treated like an empty result: nothing is rendered and
                // onNoAD is reported.
                if (ads != null && ads.size() > 0 && !activity.isDestroyed()) {
                    ttNativeExpressAd = ads.get(0);
                    ttNativeExpressAd.setCanInterruptVideoPlay(true);
                    ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (listener != null) {
                                listener.onADClick(TTReaderADFacade.this);
                            }
                        }

                        @Override
                        public void onAdShow(View view, int type) {

                        }

                        @Override
                        public void onRenderFail(View view, String msg, int code) {   //渲染失败
                            // A render failure goes to onNoAD with the SDK message and code,
                            // whereas the banner facade reports it as an error.
                            listener.onNoAD(TTReaderADFacade.this, new RuntimeException("头条广告渲染失败:" + msg + " code:" + code));
                        }

                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            //渲染成功
                            adLayout.setVisibility(View.VISIBLE);
                            // Old children are removed so only the newest ad stays in the layout.
                            // Visibility is set again after onADLoaded, so the layout ends up
                            // visible whatever the listener did to it.
                            adLayout.removeAllViews();
                            adLayout.addView(view);
                            listener.onADLoaded(TTReaderADFacade.this);
                            adLayout.setVisibility(View.VISIBLE);
                        }

                        public void onAdDismiss() {
                        }
                    });
                    // The dislike dialog is attached before render, so it is already in place when
                    // the view appears; a picked reason reports the ad as closed.
                    DislikeDialog dislikeDialog = new DislikeDialog(activity, ttNativeExpressAd.getFilterWords());
                    dislikeDialog.setOnDislikeItemClick(item -> listener.onADClosed(TTReaderADFacade.this));
                    ttNativeExpressAd.setDislikeDialog(dislikeDialog);
                    ttNativeExpressAd.render();  //调用render开始渲染广告
                } else {
                    listener.onNoAD(TTReaderADFacade.this, new RuntimeException("ttFeedAds is empty"));
                }
            }, error -> Matcher.of(error).acceptIfInstance(ADErrorException.class, adError -> listener.onADError(TTReaderADFacade.this, adError))
                    .consume(otherError -> listener.onADError(TTReaderADFacade.this, new RuntimeException(error))));
        } catch (Exception e) {
            // This catches failures while building the chain. Errors inside the stream go to the
            // error handler instead, which passes ADErrorException through and wraps anything else
            // in RuntimeException.
            listener.onADError(this, e);
        }
    }


    /**
     * Fills in the fields the constructor leaves unset; the factory calls it once right after
     * construction, before the facade is returned.
     */
    public void setAttributes(@NonNull String appName, int width, int height,
                              String aid, String pid, int type, int weight) {
        setWidth(width);
        setHeight(height);
        setAid(aid);
        setPid(pid);
        setType(type);
        setWeight(weight);
        this.appName = appName;
    }
}

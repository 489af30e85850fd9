/*
 * Loads one express native ad for chapter-insert pages and shows the rendered view in a host
 * layout. The constructor keeps only the layout; the factory creator then supplies app name, size,
 * ids, type and weight through setAttributes, and loadAD needs all of them to build the ad slot.
 * loadAD runs the SDK request inside an RxJava Single, subscribed on the io scheduler and observed
 * on the main thread. On success it takes the first ad, connects render, click and dislike
 * callbacks to the ADListener, and calls render. closeAD destroys the held ad, empties and hides
 * the layout and disposes the pending load.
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
import com.yr.common.ad.dialog.DislikeDialog;
import com.yr.common.ad.exception.ADErrorException;
import com.yr.common.ad.exception.SDKADErrorException;
import com.yr.common.ad.manager.TTManager;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.Matcher;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 穿山甲广告，用于章节插页。
 */
public class TTReaderVideoADFacade extends ADFacade {
    /**
     * Host container for the rendered ad; the creator passes the builder's root view directly.
     */
    ViewGroup adLayout;
    private TTNativeExpressAd ttNativeExpressAd;
    private String appName;
    /**
     * Subscription of the running load, cancelled by closeAD so that late SDK callbacks see a
     * disposed emitter.
     */
    private Disposable disposable;

    /**
     * Stores only the host layout; ids, size and appName must be set through setAttributes before
     * loadAD is called.
     */
    public TTReaderVideoADFacade(@NonNull ViewGroup adLayout, @NonNull TextView adSourceText, @NonNull TextView title,
                                 @NonNull ImageView icon, @NonNull ImageView dislikeImg) {
        this.adLayout = adLayout;

    }

    @Override
    public void closeAD() {
        // If no ad has arrived yet, the layout is left untouched and only the subscription is
        // cancelled.
        if (ttNativeExpressAd != null && adLayout != null) {
            ttNativeExpressAd.destroy();
            ttNativeExpressAd = null;
            adLayout.removeAllViews();
            adLayout.setVisibility(View.GONE);
        }

        Maybe.ofNullable(disposable).filter(it -> !it.isDisposed())
                .ifPresent(it -> {
                    it.dispose();
                    disposable = null;
                });
    }

    @Override
    public void loadAD(Activity activity, ADListener listener) {
        // Catches exceptions thrown while the chain is being built and subscribed, and reports
        // them through onADError.
        try {
            Log.e("COMMON_AD", "load feed ad");

            // A Single ends after its one onSuccess. subscribeOn(io) moves slot building and the
            // load request off the caller's thread, and the result is handled on the main thread.
            disposable = Single.create((SingleOnSubscribe<List<TTNativeExpressAd>>) emitter -> {
                AdSlot.Builder slotBuilder = new AdSlot.Builder();
                slotBuilder.setCodeId(getPid());
                slotBuilder.setImageAcceptedSize(640, 320);
                slotBuilder.setExpressViewAcceptedSize((float) getWidth(), (float) getHeight());
                slotBuilder.setSupportDeepLink(true);
                slotBuilder.setAdCount(1);
                AdSlot build = slotBuilder.build();
                TTManager.getInstance()
                        .getTTAdManager(getAid(), appName)
                        .createAdNative(activity)
                        .loadNativeExpressAd(build, new TTAdNative.NativeExpressAdListener() {
                            @Override
                            public void onError(int code, String message) {
                                // SDK failures become SDKADErrorException, which the error branch
                                // forwards unwrapped when it matches ADErrorException.
                                Maybe.of(emitter)
                                        .filter(it -> !it.isDisposed())
                                        .ifPresent(it -> it.onError(new SDKADErrorException(code + " - " + message)));
                            }

                            @Override
                            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                                // A result that arrives after closeAD has disposed the Single is
                                // dropped here.
                                Maybe.of(emitter)
                                        .filter(it -> !it.isDisposed())
                                        .ifPresent(it -> emitter.onSuccess(ads));
                            }
                        });
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ads -> {
                        // A destroyed activity is treated like an empty fill: for example, one ad
                        // returned while the activity is gone goes to onNoAD and nothing is
                        // attached.
                        if (ads != null && ads.size() > 0 && !activity.isDestroyed()) {
                            ttNativeExpressAd = ads.get(0);
                            ttNativeExpressAd.setCanInterruptVideoPlay(true);
                            ttNativeExpressAd.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                            });
                            ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                                @Override
                                public void onAdClicked(View view, int i) {
                                    if (listener != null) listener.onADClick(TTReaderVideoADFacade.this);
                                }

                                @Override
                                public void onAdShow(View view, int i) {

                                }

                                public void onAdDismiss() {


                                }

                                @Override
                                public void onRenderFail(View view, String s, int i) {
                                    // A render failure is reported as onNoAD rather than as an
                                    // error.
                                    listener.onNoAD(TTReaderVideoADFacade.this, new RuntimeException("头条广告渲染失败:" + s + " code:" + i));

                                }

                                @Override
                                public void onRenderSuccess(View view, float rw, float rh) {
                                    //返回view的宽高 单位 dp 在这个回调中显示广告
                                    adLayout.setVisibility(View.VISIBLE);
                                    // Visibility is set before the view is swapped in and again
                                    // after onADLoaded, so the container ends visible even if the
                                    // listener hid it.
                                    adLayout.removeAllViews();
                                    adLayout.addView(view);
                                    listener.onADLoaded(TTReaderVideoADFacade.this);
                                    adLayout.setVisibility(View.VISIBLE);

                                }
                            });

                            DislikeDialog dislikeDialog = new DislikeDialog(activity, ttNativeExpressAd.getFilterWords());

                            // Unlike the reader banner, a dislike choice only reports onADClosed
                            // and leaves the container visibility unchanged.
                            dislikeDialog.setOnDislikeItemClick(item -> {
                                listener.onADClosed(this);
                            });
                            ttNativeExpressAd.setDislikeDialog(dislikeDialog);

                            // Rendering is asynchronous; the view is attached in onRenderSuccess.
                            ttNativeExpressAd.render();
                        } else {
                            listener.onNoAD(this, new RuntimeException("ttFeedAds is empty"));
                        }
                    }, error -> {
                        // Errors that are ADErrorException instances are forwarded as they are,
                        // and any other throwable is wrapped in a RuntimeException.
                        Matcher.of(error)
                                .acceptIfInstance(ADErrorException.class, it -> listener.onADError(this, it))
                                .consume(it -> listener.onADError(TTReaderVideoADFacade.this, new RuntimeException(error)));
                    });
        } catch (Exception e) {
            // Only synchronous failures arrive here; asynchronous ones go through the error branch
            // above.
            listener.onADError(this, e);
        }
    }


    static {
        // No child lookup is done: the whole root view becomes the ad container.
        ADFacadeFactory.Creator creator = builder -> {
            TTReaderVideoADFacade facade = new TTReaderVideoADFacade(builder.rootView, null, null, null, null);
            facade.setOrder(builder.order);
            facade.setAttributes(builder.appName, builder.width, builder.height, builder.aid, builder.pid, builder.type, builder.weight);
            facade.setAdPosition(ADPosition.getPosition(builder.position));

            return facade;
        };

        // This creator is registered only for the chapter-insert position.
        ADFacadeFactory.register(ADType.TT.type, ADPosition.CHAPTER_INSERT.getPosition(), creator);
    }

    /**
     * Copies the ids, size, type and weight into the base class and keeps appName for the SDK
     * manager lookup; loadAD depends on all of them.
     */
    public void setAttributes(@NonNull String appName, int width, int height, String aid, String pid, int type, int weight) {
        setWidth(width);
        setHeight(height);
        setAid(aid);
        setPid(pid);
        setType(type);
        setWeight(weight);
        this.appName = appName;
    }

}

/*
 * Loads and plays a rewarded video ad, with the videoCached state coordinating loadAD and playAD.
 * loadAD stores the listener and starts a load. playAD shows the video if it is already loaded; if
 * a load is running, it sets cachedOkPlay so the load callback shows it on arrival; when idle, it
 * sets the flag and starts a new load. On load success the interaction callbacks are installed,
 * and video completion is reported as onADLoaded. closeAD does nothing.
 */
package com.yr.common.ad.facade;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADType;
import com.yr.common.ad.manager.TTManager;

public class TTRewardADFacade extends ADFacade {
    /**
     * Set on each successful load and kept after being shown.
     */
    private TTRewardVideoAd ttRewardVideoAd;
    /**
     * Set to 1 when a request starts, to 2 when an ad arrives and back to 0 on a load error.
     */
    private int videoCached = 0;      // 0:init 1:caching 2:end


    /**
     * Set by loadAD; playAD returns early while it is null, so calling playAD before loadAD does
     * nothing beyond the base call.
     */
    private ADListener listener;
    /**
     * A pending request to show the video as soon as the running load returns; it is consumed once
     * in onRewardVideoAdLoad.
     */
    private boolean cachedOkPlay;
    private String appName;

    static {
        ADFacadeFactory.Creator creator = builder -> {
            ADFacade facade = new TTRewardADFacade(builder.aid, builder.pid,
                    builder.type, builder.weight, builder.order, builder.appName);
            facade.setAdPosition(ADPosition.getPosition(builder.position));
            return facade;
        } ;
        ADFacadeFactory.register(ADType.TT.type, ADPosition.READER_REWARD_VIDEO.getPosition(), creator);
    }

    public TTRewardADFacade(String aid, String pid, int type, int weight, int priority, String appName) {
        super(aid, pid, type, weight);

        setOrder(priority);

        this.appName = appName;
    }

    private void loadVideoAd(Activity activity) {
        // Marked as loading before the request, so a playAD during the load only sets the flag and
        // does not start a second load.
        videoCached = 1;
        AdSlot.Builder slotBuilder = new AdSlot.Builder();
        slotBuilder.setCodeId(getPid());
        slotBuilder.setSupportDeepLink(true);
        slotBuilder.setAdCount(1);

        slotBuilder.setImageAcceptedSize(1080, 1920);
        slotBuilder.setOrientation(2);
        AdSlot build = slotBuilder.build();
        TTManager.getInstance()
                .getTTAdManager(getAid(), appName)
                .createAdNative(activity)
                .loadRewardVideoAd(build, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // videoCached returns to 0 after an error, so a later playAD loads again.
                        videoCached = 0;
                        // Drops any pending show request, so a later successful load does not play
                        // unexpectedly.
                        cachedOkPlay = false;
                        listener.onNoAD(TTRewardADFacade.this,
                                new RuntimeException("头条广告渲染失败:" + code + " code:" + message));
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        ttRewardVideoAd = ad;
                        // The state stays 2 after showing, so each later playAD shows this same ad
                        // object again instead of loading a new one.
                        videoCached = 2;
                        ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {

                            }

                            @Override
                            public void onAdVideoBarClick() {
                                if (listener != null) {
                                    listener.onADClick(TTRewardADFacade.this);
                                }
                            }

                            @Override
                            public void onAdClose() {

                            }

                            @Override
                            public void onVideoComplete() {
                                // Completion of the video is what callers receive as onADLoaded.
                                listener.onADLoaded(TTRewardADFacade.this);
                            }

                            @Override
                            public void onVideoError() {
                                listener.onNoAD(TTRewardADFacade.this, new RuntimeException("视频加载错误"));
                            }

                            @Override
                            public void onRewardVerify(boolean b, int i, String s) {

                            }

                            @Override
                            public void onSkippedVideo() {

                            }
                        });
                        // The flag is cleared before showing, so a deferred play fires only once
                        // per request.
                        if (cachedOkPlay) {
                            cachedOkPlay = false;
                            ttRewardVideoAd.showRewardVideoAd(activity);
                        }
                    }

                    @Override
                    public void onRewardVideoCached() {

                    }
                });

    }

    @Override
    public void loadAD(Activity activity, ADListener listener) {
        this.listener = listener;
        try {
            loadVideoAd(activity);
        } catch (Exception e) {
            listener.onADError(this, e);
        }
    }

    @Override
    public void playAD(Activity activity) {
        super.playAD(activity);

        if (listener == null) return;

        // For example, if playAD comes while a load is running (state 1), it only sets the flag
        // and the video starts from onRewardVideoAdLoad. In state 0, which means nothing loaded
        // yet or a failed load, it sets the flag and loads again.
        if (videoCached == 2 && ttRewardVideoAd != null) {
            ttRewardVideoAd.showRewardVideoAd(activity);
        } else if (videoCached == 1) {
            cachedOkPlay = true;
        } else if (videoCached == 0) {
            cachedOkPlay = true;
            loadVideoAd(activity);
        } else {
            // videoCached only takes 0, 1 or 2, so this branch is reached only when the state is 2
            // but no ad object is held.
            listener.onADError(this, new RuntimeException("show ad error"));
        }
    }

    @Override
    public void closeAD() {

    }

    /**
     * Leaves appName and the listener unset; the SDK manager lookup in loadVideoAd receives
     * whatever appName holds.
     */
    public TTRewardADFacade() {
    }
}

/*
 * Loads and plays a rewarded video ad through the ad SDK for the reader reward-video position.
 * videoCached tracks the load state: 0 means nothing is loaded or the last load failed, 1 means
 * loading, and 2 means the video is cached. cachedOkPlay records a play request that is still
 * waiting. playAD either shows the cached ad at once, waits for the cache callback, or starts a
 * fresh load, and onVideoCached plays the ad as soon as a request is pending. loadAD must run
 * first, because it stores the listener that playAD checks and that the callbacks report to.
 */
package com.yr.common.ad.facade;

import android.app.Activity;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADType;
import com.yr.common.ad.exception.SDKNoADException;

public class GDTRewardADFacade extends ADFacade {

    static {
        ADFacadeFactory.Creator creator = builder -> {
            ADFacade facade = new GDTRewardADFacade(builder.aid, builder.pid, builder.type, builder.weight, builder.order);
            facade.setAdPosition(ADPosition.getPosition(builder.position));
            return facade;
        };
        ADFacadeFactory.register(ADType.GDT.type, ADPosition.READER_REWARD_VIDEO.getPosition(), creator);
    }

    private RewardVideoAD rewardVideoAD;


    /**
     * Load state: 0 none or failed, 1 loading, 2 cached.
     */
    private int videoCached;

    /**
     * Set when playAD asks to show before a video is ready; onVideoCached consumes it.
     */
    private boolean cachedOkPlay;

    private ADListener listener;

    public GDTRewardADFacade() {
        videoCached = 0;
    }

    public GDTRewardADFacade(String aid, String pid, int type, int weight, int order) {
        super(aid, pid, type, weight);
        videoCached = 0;
        setOrder(order);
    }

    /**
     * Each call creates a new RewardVideoAD and replaces the field, so any later show or hasShown
     * check applies to the newest request.
     */
    private void loadVideoAd(Activity activity) {
        videoCached = 1;
        rewardVideoAD = new RewardVideoAD(activity, getAid(), getPid(),
                new RewardVideoADListener() {

                    @Override
                    public void onADLoad() {
                    }

                    @Override
                    public void onVideoCached() {
                        // Marks the video ready; a play request that is already waiting is cleared
                        // and shown immediately.
                        videoCached = 2;
                        if (cachedOkPlay) {
                            cachedOkPlay = false;
                            rewardVideoAD.showAD();
                        }
                    }

                    @Override
                    public void onADShow() {
                    }

                    @Override
                    public void onADExpose() {

                    }

                    @Override
                    public void onReward() {
                    }

                    @Override
                    public void onADClick() {
                        if (listener != null) {
                            listener.onADClick(GDTRewardADFacade.this);
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        // Finishing the video, not loading it, is what reaches the listener as
                        // onADLoaded.
                        listener.onADLoaded(GDTRewardADFacade.this);
                    }

                    @Override
                    public void onADClose() {
                    }

                    @Override
                    public void onError(AdError adError) {
                        // Resets to the not-loaded state, so the next playAD starts a fresh load
                        // instead of waiting forever.
                        videoCached = 0;
                        cachedOkPlay = false;
                        if (listener != null) {
                            listener.onADError(GDTRewardADFacade.this, new SDKNoADException(adError.getErrorCode() + " - " + adError.getErrorMsg()));
                        }
                    }
                });
        rewardVideoAD.loadAD();
    }

    @Override
    public void closeAD() {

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

        // Without a listener from loadAD, playAD does nothing.
        if (listener == null) {
            return;
        }

        // Case by case: a cached ad that was already shown triggers a reload that plays when
        // cached; a cached ad not yet shown plays now; while loading, the request is only marked
        // pending; with nothing loaded, the request is marked pending and a load starts.
        if (videoCached == 2 && rewardVideoAD != null) {
            if (rewardVideoAD.hasShown()) {
                cachedOkPlay = true;
                loadVideoAd(activity);
            } else {
                rewardVideoAD.showAD();
            }
        } else if (videoCached == 1) {
            cachedOkPlay = true;
        } else if (videoCached == 0) {
            cachedOkPlay = true;
            loadVideoAd(activity);
        } else {
            listener.onADError(this, new RuntimeException("show ad error"));
        }

    }

}

// Stand-in for the Tencent GDT (广点通) ad SDK, which no package registry serves. Only the members
// the app calls; every ad request answers "no ad" through the SDK's own onNoAD/onError callback.
package com.qq.e.ads.rewardvideo;

import com.qq.e.comm.util.AdError;

public interface RewardVideoADListener {
    void onADLoad();

    void onVideoCached();

    void onADShow();

    void onADExpose();

    void onReward();

    void onADClick();

    void onVideoComplete();

    void onADClose();

    void onError(AdError adError);
}

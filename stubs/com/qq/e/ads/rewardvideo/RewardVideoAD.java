// Stand-in for the Tencent GDT (广点通) ad SDK, which no package registry serves. Only the members
// the app calls; every ad request answers "no ad" through the SDK's own onNoAD/onError callback.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.comm.util.AdError;

public class RewardVideoAD {
    private final RewardVideoADListener listener;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> listener.onError(new AdError(5004, "没有广告")));
    }

    /**
     * Nothing is ever loaded, so nothing is shown.
     */
    public void showAD() {
    }

    public boolean hasShown() {
        return false;
    }
}

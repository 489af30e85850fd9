// Stand-in for the old Bytedance/CSJ open ad SDK (com.bytedance.sdk.openadsdk), which no package
// registry serves. Only the members the app calls; every ad request answers "no ad" through the
// listener's own onError callback.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {
    List<TTImage> getImageList();

    void registerViewForInteraction(ViewGroup container, View clickView, AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}

// Stand-in for the old Bytedance/CSJ open ad SDK (com.bytedance.sdk.openadsdk), which no package
// registry serves. Only the members the app calls; every ad request answers "no ad" through the
// listener's own onError callback.
package com.bytedance.sdk.openadsdk;

import android.view.View;

import java.util.List;

public interface TTNativeExpressAd {
    void setCanInterruptVideoPlay(boolean canInterrupt);

    void setSlideIntervalTime(int intervalMillis);

    void setExpressInteractionListener(ExpressAdInteractionListener listener);

    void setVideoAdListener(ExpressVideoAdListener listener);

    List<FilterWord> getFilterWords();

    void setDislikeDialog(TTDislikeDialogAbstract dialog);

    void render();

    void destroy();

    interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /**
     * Video playback events of an express ad; no ad is ever loaded here, so none is sent.
     */
    interface ExpressVideoAdListener {
    }
}

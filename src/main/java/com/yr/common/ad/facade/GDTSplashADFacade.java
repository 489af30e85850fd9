/*
 * Shows a GDT splash ad in the vg_common_ad container, using tv_skip as the skip view, and
 * forwards the SDK callbacks to an ADListener. The static block registers one creator under the
 * GDT type for both the SPLASH and OPEN_SCREEN_HANG positions. loadAD builds a SplashAD with 5000
 * passed as its fetch delay and fetches and shows it in a single step. closeAD does nothing, so
 * the end of the ad is signalled only through onADDismissed.
 */
package com.yr.common.ad.facade;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADType;
import com.yr.common.ad.R;
import com.yr.common.ad.exception.SDKNoADException;

public class GDTSplashADFacade extends ADFacade {
    private ViewGroup adContainer;
    private View skipView;

    static {
        ADFacadeFactory.Creator creator = builder -> {
            ViewGroup vgCommonAD = builder.rootView.findViewById(R.id.vg_common_ad);
            TextView tvSkip = builder.rootView.findViewById(R.id.tv_skip);
            ADFacade gdtSplashADFacade = new GDTSplashADFacade(vgCommonAD, tvSkip,
                    builder.aid, builder.pid, builder.type, builder.weight, builder.order);
            gdtSplashADFacade.setAdPosition(ADPosition.getPosition(builder.position));
            return gdtSplashADFacade;
        };
        ADFacadeFactory.register(ADType.GDT.type, ADPosition.SPLASH.getPosition(), creator);
        ADFacadeFactory.register(ADType.GDT.type, ADPosition.OPEN_SCREEN_HANG.getPosition(), creator);
    }

    /**
     * This constructor leaves aid, pid, type and weight to ADFacade's no-argument constructor; the
     * registered creator uses the full constructor instead.
     */
    public GDTSplashADFacade(@NonNull ViewGroup adContainer, @NonNull View skipView) {
        this.adContainer = adContainer;
        this.skipView = skipView;
    }

    public GDTSplashADFacade(@NonNull ViewGroup adContainer, @NonNull View skipView, String aid, String pid, int type, int weight, int order) {
        super(aid, pid, type, weight);
        this.adContainer = adContainer;
        this.skipView = skipView;
        setOrder(order);
    }

    @Override
    public void loadAD(Activity activity, ADListener listener) {
        // Only exceptions thrown while building or starting the ad are caught and reported through
        // onADError; SDK callbacks arrive later, outside this try.
        try {
            new SplashAD(activity, skipView, getAid(), getPid(), new SplashADListener() {
                @Override
                public void onADDismissed() {
                    listener.onADClosed(GDTSplashADFacade.this);
                }

                @Override
                public void onNoAD(AdError e) {
                    // A null error is still reported as no-ad, with the text "unknown error".
                    if (e != null) {
                        // 错误码4009时不回调
                        if (e.getErrorCode() == 4009) {
                            return;
                        }
                        // Every other code is passed on as "code - message".
                        listener.onNoAD(GDTSplashADFacade.this, new SDKNoADException(e.getErrorCode() + " - " + e.getErrorMsg()));
                    } else {
                        listener.onNoAD(GDTSplashADFacade.this, new SDKNoADException("unknown error"));
                    }
                }

                @Override
                public void onADPresent() {
                    // Loaded is reported when the ad is presented, not from the SDK's onADLoaded
                    // callback, which is left empty.
                    listener.onADLoaded(GDTSplashADFacade.this);
                }

                @Override
                public void onADClicked() {
                    if (listener != null) {
                        listener.onADClick(GDTSplashADFacade.this);
                    }
                }

                @Override
                public void onADTick(long l) {

                }

                @Override
                public void onADExposure() {

                }

                @Override
                public void onADLoaded(long l) {
                }
            }, 5000).fetchAndShowIn(adContainer);
        } catch (Exception e) {
            listener.onADError(this, e);
        }
    }

    @Override
    public void closeAD() {

    }
}

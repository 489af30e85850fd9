/*
 * Callback contract passed to ADFacade.loadAD to report how one ad goes: loaded, clicked, closed,
 * failed or empty. onADEnd fires once every fallback has been tried. ADAdapterListener provides
 * empty bodies so callers override only what they use.
 */
package com.yr.common.ad;

import com.yr.common.ad.facade.ADFacade;

/**
 * 广告加载结果的回调。
 */
public interface ADListener {

    void onADLoaded(ADFacade adFacade);

    void onADClick(ADFacade adFacade);

    void onADClosed(ADFacade adFacade);

    /**
     * 所有候补广告都试过之后回调。
     */
    void onADEnd(ADFacade adFacade);

    void onADError(ADFacade adFacade, Throwable throwable);

    /**
     * ADFacade.EMPTY reports through this callback with a NoADException.
     */
    void onNoAD(ADFacade adFacade, Throwable throwable);

    /**
     * 空实现，只覆盖需要的回调。
     */
    class ADAdapterListener implements ADListener {

        @Override
        public void onADLoaded(ADFacade adFacade) {
        }

        @Override
        public void onADClick(ADFacade adFacade) {
        }

        @Override
        public void onADClosed(ADFacade adFacade) {
        }

        @Override
        public void onADEnd(ADFacade adFacade) {
        }

        @Override
        public void onADError(ADFacade adFacade, Throwable throwable) {
        }

        @Override
        public void onNoAD(ADFacade adFacade, Throwable throwable) {
        }
    }
}

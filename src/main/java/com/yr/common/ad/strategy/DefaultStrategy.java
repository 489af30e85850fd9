/*
 * Tries the presenter's ads one after another. Each error or no-ad result is forwarded to the
 * presenter's listener and then starts the next entry, until one loads or the list runs out, which
 * ends with onADEnd. The chain is driven by callbacks rather than a loop: loadAt is re-entered
 * from the listener, and the activity reference is checked again before each further attempt.
 */
package com.yr.common.ad.strategy;

import android.app.Activity;

import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPresenter;
import com.yr.common.ad.ADStrategy;
import com.yr.common.ad.facade.ADFacade;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 未设置策略时使用：按添加顺序逐个加载，前一个失败再试下一个，全部失败后回调 onADEnd。
 */
public class DefaultStrategy extends ADStrategy {

    @Override
    public void startLoadAD(WeakReference<Activity> activityRef, ADPresenter presenter) {
        // The list is copied, so changes to the presenter's list during the callback chain cannot
        // shift the indices used by loadAt.
        final List<ADFacade> adInfoList = new ArrayList<>(presenter.getADInfoList());
        // When the list is empty or checkActivityReference fails, nothing is loaded and no
        // listener callback fires at all.
        if (adInfoList.isEmpty() || !checkActivityReference(activityRef)) {
            return;
        }
        loadAt(0, adInfoList, activityRef, presenter);
    }

    private void loadAt(int index, List<ADFacade> adInfoList, WeakReference<Activity> activityRef, ADPresenter presenter) {
        ADFacade adFacade = adInfoList.get(index);
        // Records the facade being tried as the current one. Its status is set to 1 before loadAD
        // and to 2 in the loaded, closed, error and no-ad callbacks, but not on click or end.
        setCurrentADFacade(adFacade);
        adFacade.setStatus(1);
        adFacade.loadAD(activityRef.get(), new ADListener() {
            @Override
            public void onADLoaded(ADFacade facade) {
                facade.setStatus(2);
                presenter.getAdListener().onADLoaded(facade);
            }

            @Override
            public void onADClick(ADFacade facade) {
                presenter.getAdListener().onADClick(facade);
            }

            @Override
            public void onADClosed(ADFacade facade) {
                facade.setStatus(2);
                presenter.getAdListener().onADClosed(facade);
            }

            @Override
            public void onADEnd(ADFacade facade) {
                presenter.getAdListener().onADEnd(facade);
            }

            @Override
            public void onADError(ADFacade facade, Throwable throwable) {
                facade.setStatus(2);
                presenter.getAdListener().onADError(facade, throwable);
                next(facade);
            }

            @Override
            public void onNoAD(ADFacade facade, Throwable throwable) {
                facade.setStatus(2);
                presenter.getAdListener().onNoAD(facade, throwable);
                next(facade);
            }

            // Moves to index + 1 only if that entry exists and the activity check still passes;
            // otherwise it reports onADEnd for the facade that just failed. For example, with
            // three ads, a failure at index 2 ends the chain.
            private void next(ADFacade facade) {
                if (index + 1 < adInfoList.size() && checkActivityReference(activityRef)) {
                    loadAt(index + 1, adInfoList, activityRef, presenter);
                } else {
                    onADEnd(facade);
                }
            }
        });
    }
}

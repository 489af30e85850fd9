/*
 * Picks one ad facade at random, with probability proportional to its weight, and loads it; no
 * state is kept between calls apart from the Random generator. If the load fails or returns no ad,
 * the listener falls back to the other facades in presenter order, one per failure. When that list
 * is exhausted it reports onADEnd. Callbacks are forwarded to the presenter's listener.
 */
package com.yr.common.ad.strategy;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPresenter;
import com.yr.common.ad.ADStrategy;
import com.yr.common.ad.facade.ADFacade;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class RandomRatioStrategy extends ADStrategy {
    /**
     * Seeded once per instance from the clock at construction.
     */
    private Random random = new Random(System.currentTimeMillis());

    @Override
    public void startLoadAD(@NonNull final WeakReference<Activity> activityRef, @NonNull final ADPresenter presenter) {
        if (presenter.getADInfoList().isEmpty()) {
            return;
        }
        if (!checkActivityReference(activityRef)) {
            return;
        }
        final List<ADFacade> adInfoList = new ArrayList<>(presenter.getADInfoList());
        int sum = 0;
        for (ADFacade adFacade : adInfoList) {
            sum += adFacade.getWeight();
        }
        // With all weights zero or negative, the sum is forced to 1 so nextInt gets a positive
        // bound. rand is then 0, no range matches, and position stays at the first facade.
        if (sum <= 0) {
            sum = 1;
        }
        int rand = random.nextInt(sum);
        rand = Math.abs(rand);
        int position = 0;
        int weightInterval = 0;
        // Each facade owns the half-open range [weightInterval, weightInterval + weight). Example:
        // weights 3, 1 and 2 give [0,3), [3,4) and [4,6), so rand 4 selects index 2.
        for (int i = 0, len = adInfoList.size(); i < len; i++) {
            ADFacade info = adInfoList.get(i);
            if (rand >= weightInterval && rand < weightInterval + info.getWeight()) {
                position = i;
                break;
            }
            weightInterval += info.getWeight();
        }
        // Removing the pick leaves adInfoList holding only the fallbacks, in presenter order.
        ADFacade adFacade = adInfoList.remove(position);
        setCurrentADFacade(adFacade);
        if (checkActivityReference(activityRef)) {
            // Status is set to 1 before a load and to 2 when a result callback arrives.
            adFacade.setStatus(1);
            adFacade.loadAD(activityRef.get(), new ADListener() {

                // Indexes the remaining list in presenter order, not a list filtered by order. The
                // first-picked facade has been removed from it, so it is not loaded again.
                private int index = -1;

                @Override
                public void onADLoaded(ADFacade adFacade) {
                    adFacade.setStatus(2);
                    presenter.getAdListener().onADLoaded(adFacade);
                }

                @Override
                public void onNoAD(ADFacade adFacade2, Throwable throwable) {
                    adFacade2.setStatus(2);
                    presenter.getAdListener().onNoAD(adFacade2, throwable);
                    // Advances one fallback per failure, and a fallback still at status 1 is not
                    // reloaded. After the last one, onADEnd is reported with the facade that
                    // failed.
                    if (index < adInfoList.size() - 1) {//如果还有补剩，就继续抓
                        index++;
                        ADFacade seniorADFacade = adInfoList.get(index);
                        setCurrentADFacade(seniorADFacade);
                        //根据状态抓取
                        if (checkActivityReference(activityRef) && seniorADFacade.getStatus() != 1) {
                            seniorADFacade.setStatus(1);
                            seniorADFacade.loadAD(activityRef.get(), this);
                        }
                    } else {//如果补剩是最后一个，还是没有抓到，那级联上报结束
                        onADEnd(adFacade2);
                    }
                }

                @Override
                public void onADError(ADFacade adFacade2, Throwable throwable) {
                    adFacade2.setStatus(2);
                    presenter.getAdListener().onADError(adFacade2, throwable);
                    // Same fallback walk as onNoAD.
                    if (index < adInfoList.size() - 1) {//如果还有补剩，就继续抓
                        index++;
                        ADFacade seniorADFacade = adInfoList.get(index);
                        setCurrentADFacade(seniorADFacade);
                        //根据状态抓取
                        if (checkActivityReference(activityRef) && seniorADFacade.getStatus() != 1) {
                            seniorADFacade.setStatus(1);
                            seniorADFacade.loadAD(activityRef.get(), this);
                        }
                    } else {//如果补剩是最后一个，还是没有抓到，那级联上报结束
                        onADEnd(adFacade2);
                    }
                }

                @Override
                public void onADEnd(ADFacade adFacade) {
                    presenter.getAdListener().onADEnd(adFacade);
                }

                @Override
                public void onADClosed(ADFacade adFacade) {
                    adFacade.setStatus(2);
                    presenter.getAdListener().onADClosed(adFacade);
                }

                @Override
                public void onADClick(ADFacade adFacade) {
                    presenter.getAdListener().onADClick(adFacade);
                }
            });
        }
    }
}

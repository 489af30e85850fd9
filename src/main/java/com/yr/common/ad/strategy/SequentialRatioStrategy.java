/*
 * Cycles through ad facades in a fixed order, so each gets as many consecutive turns as its
 * weight. A counter kept in SharedPreferences per position key advances on every call and is
 * mapped onto cumulative weight ranges, wrapping to zero past the total. The Activity overload of
 * startLoadAD loads the chosen facade. If that load fails or returns no ad, the listener tries the
 * facades with a positive order in ascending order, one per failure, and then reports onADEnd.
 */
package com.yr.common.ad.strategy;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPresenter;
import com.yr.common.ad.ADStrategy;
import com.yr.common.ad.facade.ADFacade;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SequentialRatioStrategy extends ADStrategy {
    private final String positionKey;


    public SequentialRatioStrategy() {
        this("default_key");
    }

    public SequentialRatioStrategy(@Nullable String positionKey) {
        // A null or empty key falls back to the shared default, so such instances advance one
        // common counter.
        this.positionKey = TextUtils.isEmpty(positionKey) ? "default_key" : positionKey;
    }

    @Override
    public void startLoadAD(@NonNull final Activity activity, @NonNull final ADPresenter presenter) {
        if (presenter.getADInfoList().isEmpty()) {
            return;
        }
        // Preference file shared by every instance; each position key holds its own counter.
        SharedPreferences sp = activity.getSharedPreferences("ad_shared_preference",
Context.MODE_PRIVATE);
        final List<ADFacade> adInfoList = new ArrayList<>(presenter.getADInfoList());
        //补抓机制
        final List<ADFacade> supplyADList = new ArrayList<>();
        for (ADFacade adFacade : adInfoList) {
            if (adFacade.getOrder() > 0) {
                supplyADList.add(adFacade);
            }
        }
        // Sorted in ascending order; facades with order 0 or below are never used as fallbacks.
        Collections.sort(supplyADList, (o1, o2) -> o1.getOrder() - o2.getOrder());
        //优先级
        int position = sp.getInt(positionKey, -1);
        position++;
        int found = -1;
        int weightInterval = 0;
        // Finds the facade whose range [weightInterval, weightInterval + weight) holds the
        // position. Example: weights 2 and 1 map positions 0 and 1 to the first facade and
        // position 2 to the second.
        for (int i = 0, len = adInfoList.size(); i < len; i++) {
            ADFacade info = adInfoList.get(i);
            if (position >= weightInterval && position < weightInterval + info.getWeight()) {
                found = i;
                break;
            }
            weightInterval += info.getWeight();
        }
        // Past the total weight the counter wraps: continuing the example, position 3 matches
        // nothing, becomes 0 and picks the first facade. If every weight is zero, nothing matches,
        // so the first facade is picked on every call.
        if (found < 0) {
            found = 0;
            position = 0;
        }
        // Saved before loading, so the next call advances even if this load fails.
        sp.edit().putInt(positionKey, position).apply();
        ADFacade adFacade = adInfoList.get(found);
        setCurrentADFacade(adFacade);
        if (activity != null) {
            // Status is set to 1 before a load and to 2 when a result callback arrives.
            adFacade.setStatus(1);
            adFacade.loadAD(activity, new ADListener() {
                // Index in supplyADList of the last fallback tried, -1 before any. It is kept
                // across the chain because the listener passes itself to each fallback load.
                private int index = -1;

                @Override
                public void onADLoaded(ADFacade adFacade) {
                    adFacade.setStatus(2);
                    presenter.getAdListener().onADLoaded(adFacade);
                }

                @Override
                public void onADError(ADFacade adFacade, Throwable throwable) {
                    presenter.getAdListener().onADError(adFacade, throwable);
                    adFacade.setStatus(2);
                    // Each failure moves to the next fallback, and a fallback still at status 1 is
                    // not reloaded. After the last one, onADEnd is reported with the failing
                    // facade.
                    if (index < supplyADList.size() - 1) {//如果还有补剩，就继续抓
                        index++;
                        ADFacade seniorADFacade = supplyADList.get(index);
                        setCurrentADFacade(seniorADFacade);
                        //根据状态抓取
                        if (seniorADFacade.getStatus() != 1) {
                            seniorADFacade.setStatus(1);
                            seniorADFacade.loadAD(activity, this);
                        }
                    } else {//如果补剩是最后一个，还是没有抓到，那级联上报结束
                        onADEnd(adFacade);
                    }
                }

                @Override
                public void onNoAD(ADFacade adFacade, Throwable throwable) {
                    // Same fallback walk as onADError.
                    presenter.getAdListener().onNoAD(adFacade, throwable);
                    adFacade.setStatus(2);
                    if (index < supplyADList.size() - 1) {//如果还有补剩，就继续抓
                        index++;
                        ADFacade seniorADFacade = supplyADList.get(index);
                        setCurrentADFacade(seniorADFacade);
                        //根据状态抓取
                        if (seniorADFacade.getStatus() != 1) {
                            seniorADFacade.setStatus(1);
                            seniorADFacade.loadAD(activity, this);
                        }
                    } else {//如果补剩是最后一个，还是没有抓到，那级联上报结束
                        onADEnd(adFacade);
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

    @Override
    public void startLoadAD(@NonNull WeakReference<Activity> activityRef, @NonNull ADPresenter presenter) {

    }
}

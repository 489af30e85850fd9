/*
 * Picks which ad facade to load so that, across calls, each ad type is shown in proportion to its
 * weight. A bag of type ids, with one entry per unit of weight, is kept in SharedPreferences per
 * position key. Each call draws one entry without replacement, and the bag is refilled once it is
 * empty. startLoadAD loads the facade matching the drawn type and writes the rest of the bag back.
 * If that load fails or returns no ad, the same listener walks the facades with a positive order,
 * one per failure, and then reports onADEnd.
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
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 按权重生成广告类型列表并打乱顺序，每次取最前面一个，剩余的保存起来，取完后再按权重重新生成
 */
public class RandomCycleRatioStrategy extends ADStrategy {
    /**
     * Used when the caller passes a null or empty key, so every such instance draws from one
     * shared bag.
     */
    public static final String DEFAULT_KEY = "default_key";
    /**
     * Preference file holding one comma-separated bag per position key.
     */
    private static final String SP_STRATEGY_NAME = "random_cycle_ratio_strategy";
    private final String positionKey;


    public RandomCycleRatioStrategy() {
        this(DEFAULT_KEY);
    }

    public RandomCycleRatioStrategy(@Nullable String positionKey) {
        this.positionKey = TextUtils.isEmpty(positionKey) ? DEFAULT_KEY : positionKey;
    }

    @Override
    public void startLoadAD(@NonNull final WeakReference<Activity> activityRef, @NonNull final ADPresenter presenter) {
        if (presenter.getADInfoList().isEmpty()) {
            return;
        }
        if (!checkActivityReference(activityRef)) {
            return;
        }
        SharedPreferences sp = activityRef.get().getSharedPreferences(SP_STRATEGY_NAME, Context.MODE_PRIVATE);
        // Copied so the shuffle below does not reorder the presenter's own list.
        final List<ADFacade> adInfoList = new ArrayList<>(presenter.getADInfoList());
        //补抓机制
        final List<ADFacade> supplyADList = new ArrayList<>();
        for (ADFacade adFacade : adInfoList) {
            if (adFacade.getOrder() > 0) {
                supplyADList.add(adFacade);
            }
        }
        // Sorted ascending by order, so order 1 is tried first after a failure; facades with order
        // 0 or below never serve as fallbacks.
        Collections.sort(supplyADList, (o1, o2) -> o1.getOrder() - o2.getOrder());
        //优先级
        String spPositionStr = sp.getString(positionKey, "");
        List<Integer> adTypeList = new LinkedList<Integer>();
        // Restores the bag left by the previous call; parts that are not plain digits, such as
        // negative ids, are dropped.
        if (!TextUtils.isEmpty(spPositionStr)) {
            String[] positionArray = spPositionStr.split(",");
            if (positionArray.length > 0) {
                for (String position : positionArray) {
                    if (TextUtils.isDigitsOnly(position)) {
                        adTypeList.add(Integer.parseInt(position));
                    }
                }
            }
        }
        // A missing or used-up bag starts a new cycle. Example: type 1 with weight 2 and type 2
        // with weight 1 give [1, 1, 2]; the next three calls draw type 1 twice and type 2 once
        // before the bag is refilled.
        if (adTypeList.isEmpty()) {
            //generate ad type list according to its weight
            for (ADFacade adFacade : adInfoList) {
                for (int i = 0; i < adFacade.getWeight(); i++) {
                    adTypeList.add(adFacade.getType());
                }
            }
        }
        // The bag is still empty only when every weight is zero or negative.
        if (adTypeList.isEmpty()) {
            presenter.getAdListener().onNoAD(ADFacade.EMPTY, new RuntimeException("no ad remain, please connect developer"));
            return;
        }
        // Shuffling the bag randomizes the draw order within a cycle, and shuffling the facade
        // copy randomizes which facade is picked when several share a type.
        Collections.shuffle(adTypeList);
        Collections.shuffle(adInfoList);
        int topType = adTypeList.remove(0);
        ADFacade targetADFacade = null;
        for (ADFacade adFacade : adInfoList) {
            if (adFacade.getType() == topType) {
                targetADFacade = adFacade;
                break;
            }
        }
        // The drawn type can be absent when the presenter's list changed after the bag was saved;
        // a random facade from the shuffled copy is then loaded instead.
        if (targetADFacade == null) {
            targetADFacade = adInfoList.get(0);
        }
        setCurrentADFacade(targetADFacade);
        if (checkActivityReference(activityRef)) {
            // Status is set to 1 before a load and to 2 when a result callback arrives; the
            // fallback below skips a facade still at 1.
            targetADFacade.setStatus(1);
            targetADFacade.loadAD(activityRef.get(), new ADListener() {
                // Position in supplyADList of the last fallback tried, -1 before any. The listener
                // passes itself to each fallback load, so this count carries through the whole
                // chain.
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
                    // Each failure advances to the next fallback; after the last one fails,
                    // onADEnd is reported with the facade that failed.
                    if (index < supplyADList.size() - 1) {//如果还有补剩，就继续抓
                        index++;
                        ADFacade seniorADFacade = supplyADList.get(index);
                        setCurrentADFacade(seniorADFacade);
                        //根据状态抓取
                        if (checkActivityReference(activityRef) && seniorADFacade.getStatus() != 1) {
                            seniorADFacade.setStatus(1);
                            seniorADFacade.loadAD(activityRef.get(), this);
                        }
                    } else {//如果补剩是最后一个，还是没有抓到，那级联上报结束
                        onADEnd(adFacade);
                    }
                }

                @Override
                public void onNoAD(ADFacade adFacade, Throwable throwable) {
                    // Handled the same way as onADError: forward, mark done, then try the next
                    // fallback or end.
                    presenter.getAdListener().onNoAD(adFacade, throwable);
                    adFacade.setStatus(2);
                    if (index < supplyADList.size() - 1) {//如果还有补剩，就继续抓
                        index++;
                        ADFacade seniorADFacade = supplyADList.get(index);
                        setCurrentADFacade(seniorADFacade);
                        //根据状态抓取
                        if (checkActivityReference(activityRef) && seniorADFacade.getStatus() != 1) {
                            seniorADFacade.setStatus(1);
                            seniorADFacade.loadAD(activityRef.get(), this);
                        }
                    } else {//如果补剩是最后一个，还是没有抓到，那级联上报结束
                        onADEnd(adFacade);
                    }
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

                @Override
                public void onADEnd(ADFacade adFacade) {
                    presenter.getAdListener().onADEnd(adFacade);
                }
            });
        }

        //save
        StringBuilder builder = new StringBuilder();
        // The remaining bag is written back even when empty, which makes the next call regenerate
        // it. This runs as soon as loadAD has been started, not after its result.
        for (Iterator<Integer> iterator = adTypeList.iterator(); iterator.hasNext(); ) {
            builder.append(iterator.next());
            if (iterator.hasNext()) {
                builder.append(",");
            }
        }
        sp.edit().putString(positionKey, builder.toString()).apply();
    }
}

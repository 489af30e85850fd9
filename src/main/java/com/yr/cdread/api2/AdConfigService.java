/*
 * Fetches two kinds of ad configuration over a decrypting client. getAdConfig requests the general
 * config and saves each response as JSON in a preference, which is read back when the request
 * fails. It then trims every position's source list to the sources valid for that position.
 * getQcConfigInfo serves a plan's ad from ContentCache or requests it. In both cases
 * applyAdMaterial picks the material to show next, either rotating through a per-plan index kept
 * in preferences or shuffling.
 */
package com.yr.cdread.api2;

import com.yr.cdread.AppContext;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.api3.AdApi;
import com.yr.cdread.bean.CommonADConfig;
import com.yr.cdread.bean.result.CommonADResult;
import com.yr.cdread.engine.inter.AdConfigEngine;
import com.yr.cdread.navigation.ContentCache;
import com.yr.cdread.network.NetClients;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.bean.QcADResult;
import com.yr.common.ad.facade.ADFacadeFactory;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.Result;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.Collections;

public class AdConfigService extends BaseApi implements AdConfigEngine {

    /**
     * Field initializers run after the super constructor returns, so retrofit is already built for
     * the ad host here.
     */
    private AdApi adApi = retrofit.create(AdApi.class);

    public AdConfigService() {
        super(UrlConfig.getAdUrl(), NetClients.decryptClient());
    }

    /**
     * Sets nextShowMaterialInfo and needs a non-empty material list, because both branches may
     * read element 0. For showType 2 the stored index (default -1) advances and wraps. With 3
     * materials, a stored -1 gives index 0, then 1, then 2. When the stored value is 2 the check 3
     * > 3 fails, so it returns to index 0 and stores 0.
     */
    void applyAdMaterial(String planId, QcADResult adResult) {
        if (adResult.getData().getShowType() == 2) { // 指定顺序循环展示
            int nextIndex = AppContext.Companion.getIntPref(qcCacheKey(planId), -1);
            if (adResult.data.getMaterialInfo().size() > nextIndex + 1) {
                adResult.data.setNextShowMaterialInfo(adResult.data.getMaterialInfo().get(nextIndex + 1));
                AppContext.Companion.putIntPref(qcCacheKey(planId), nextIndex + 1);
            } else {
                adResult.data.setNextShowMaterialInfo(adResult.data.getMaterialInfo().get(0));
                AppContext.Companion.putIntPref(qcCacheKey(planId), 0);
            }
        } else { // 如果为随机，则直接打乱顺序
            // Any other showType shuffles the result's own material list in place, so its order
            // changes for later readers; the new first element is shown.
            Collections.shuffle(adResult.data.getMaterialInfo());
            adResult.data.setNextShowMaterialInfo(adResult.data.getMaterialInfo().get(0));
        }
    }

    /**
     * 把广告配置存为缓存，请求失败时 getAdConfig 读它
     */
    static void setMockADData(CommonADResult result) {
        AppContext.Companion.putStringPref("sp_ad_cache_key", AppContext.getInstance().getGson().toJson(result));
    }

    /**
     * Preference key for a plan's rotation index; plan "7" maps to "qcad_7".
     */
    private String qcCacheKey(String planId) {
        return "qcad_" + planId;
    }

    @Override
    public Observable<CommonADResult> getAdConfig() {
        return Observable.create((ObservableOnSubscribe<CommonADResult>) emitter -> {
            // Each successful response overwrites the stored JSON before reaching the emitter, so
            // the fallback is the most recent response received.
            adApi.getNovelAds().doOnNext((Consumer<CommonADResult>) result -> {
                AppContext.Companion.putStringPref("sp_ad_cache_key", AppContext.getInstance().getGson().toJson(result));
            }).subscribe(emitter::onNext, (error) ->
                    Result.from(() ->
                            AppContext.getInstance().getGson().fromJson(AppContext.Companion.getStringPref("sp_ad_cache_key", null), CommonADResult.class)
                    ).forEachOrException(cached -> {
                        // Reached only when the request fails. Result.from captures exceptions
                        // from reading or parsing the stored JSON. On success the cached config is
                        // emitted and the stream completes; otherwise the following callback
                        // reports the original network error, not the parsing one.
                        emitter.onNext(cached);
                        emitter.onComplete();
                    }).forEach(obj -> emitter.onError(error)), emitter::onComplete);
        }).map((Function<CommonADResult, CommonADResult>) result -> {
            // keep only the ad sources that are valid for each position
            if (result != null && result.checkParams() && result.getData() != null) {
                // Each position's list is filtered with its own ADPosition, and a null position
                // info is skipped. Results that fail checkParams or have no data pass through
                // untouched.
                CommonADConfig data = result.getData();
                Maybe.ofNullable(data.getSplashADInfo()).ifPresent(info -> {
                    info.setSourceList(Lists.filter(info.getSourceList(),
                            source -> ADFacadeFactory.isValid(source.getType(), ADPosition.SPLASH.getPosition())));
                });
                Maybe.ofNullable(data.getOpenScreenHangInfo()).ifPresent(info -> {
                    info.setSourceList(Lists.filter(info.getSourceList(),
                            source -> ADFacadeFactory.isValid(source.getType(), ADPosition.OPEN_SCREEN_HANG.getPosition())));
                });
                Maybe.ofNullable(data.getMainExitADInfo()).ifPresent(info -> {
                    info.setSourceList(Lists.filter(info.getSourceList(),
                            source -> ADFacadeFactory.isValid(source.getType(), ADPosition.MAIN_EXIT.getPosition())));
                });
                Maybe.ofNullable(data.getBookDetailADInfo()).ifPresent(info -> {
                    info.setSourceList(Lists.filter(info.getSourceList(),
                            source -> ADFacadeFactory.isValid(source.getType(), ADPosition.BOOK_DETAIL.getPosition())));
                });
                Maybe.ofNullable(data.getReaderExitADInfo()).ifPresent(info -> {
                    info.setSourceList(Lists.filter(info.getSourceList(),
                            source -> ADFacadeFactory.isValid(source.getType(), ADPosition.READER_EXIT.getPosition())));
                });
                Maybe.ofNullable(data.getReaderInsertADInfo()).ifPresent(info -> {
                    info.setSourceList(Lists.filter(info.getSourceList(),
                            source -> ADFacadeFactory.isValid(source.getType(), ADPosition.READER_PAGE_INSERT.getPosition())));
                });
                Maybe.ofNullable(data.getReaderTextEmbeddedADInfo()).ifPresent(info -> {
                    info.setSourceList(Lists.filter(info.getSourceList(),
                            source -> ADFacadeFactory.isValid(source.getType(), ADPosition.READER_TEXT_EMBEDDED.getPosition())));
                });
                Maybe.ofNullable(data.getReaderChapterEndADInfo()).ifPresent(info -> {
                    info.setSourceList(Lists.filter(info.getSourceList(),
                            source -> ADFacadeFactory.isValid(source.getType(), ADPosition.READER_CHAPTER_END.getPosition())));
                });
            }
            // The same result object is returned, with its source lists replaced in place.
            return result;
        });
    }

    @Override
    public Observable<QcADResult> getQcConfigInfo(String planId) {
        return Observable.create((ObservableOnSubscribe<QcADResult>) emitter -> {
            // A cache hit avoids the network call entirely.
            QcADResult qcADResult = ContentCache.getInstance().getCachedAd(planId);
            if (qcADResult == null) {
                // On a miss the plan id is sent as a signed parameter. AdConfigObserver then
                // validates, caches and emits the response into this emitter.
                adApi.getSelfPlan(BaseApi.buildSignedParams(BaseApi.newParam("plan_id", planId)))
                        .subscribe(new AdConfigObserver(this, planId, emitter));
            } else {
                // A cache hit also runs applyAdMaterial, so every call advances the rotation index
                // or reshuffles, even without a new request.
                applyAdMaterial(planId, qcADResult);
                emitter.onNext(qcADResult);
                emitter.onComplete();
            }
        });
    }

}

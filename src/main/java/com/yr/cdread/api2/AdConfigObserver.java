/*
 * Relays one plan-ad response into an outer emitter. An invalid or empty response becomes an
 * error. A good one is cached by plan id, given its next material by the owning service, then
 * forwarded. Errors and completion pass straight through.
 */
package com.yr.cdread.api2;

import com.yr.cdread.navigation.ContentCache;
import com.yr.common.ad.bean.QcADResult;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

class AdConfigObserver implements Observer<QcADResult> {

    final AdConfigService owner;
    final String planId;
    final ObservableEmitter emitter;

    AdConfigObserver(AdConfigService owner, String planId, ObservableEmitter emitter) {
        this.owner = owner;
        this.planId = planId;
        this.emitter = emitter;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        //do nothing
    }

    @Override
    public void onNext(QcADResult qcADResult) {
        // Rejects a null result, a failed checkParams, null data, or a null or empty material
        // list, so applyAdMaterial can safely read element 0.
        if (qcADResult == null || !qcADResult.checkParams() || qcADResult.data == null ||
                qcADResult.data.getMaterialInfo() == null || qcADResult.data.getMaterialInfo().size() <= 0) {
            emitter.onError(new RuntimeException("接口数据返回异常"));
        } else {
            // Cached under planId, which is the key getQcConfigInfo looks up before it makes
            // another request.
            ContentCache.getInstance().cacheAd(planId, qcADResult);
            owner.applyAdMaterial(planId, qcADResult);
            emitter.onNext(qcADResult);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        emitter.onError(throwable);
    }

    @Override
    public void onComplete() {
        emitter.onComplete();
    }
}

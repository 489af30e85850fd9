/*
 * Declares two ad lookups as Observables: the common ad configuration, and a QC ad result for one
 * position ID.
 */
package com.yr.cdread.engine.inter;

import com.yr.cdread.bean.result.CommonADResult;
import com.yr.common.ad.bean.QcADResult;

import io.reactivex.Observable;

public interface AdConfigEngine {

    /**
     * ad 请求广告配置信息
     */
    Observable<CommonADResult> getAdConfig();

    /**
     * 请求精彩内容
     */
    Observable<QcADResult> getQcConfigInfo(String positionId);

}

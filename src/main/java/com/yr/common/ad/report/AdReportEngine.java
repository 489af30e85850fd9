/*
 * Contract for reporting one ad material event, given its material id and way.
 */
package com.yr.common.ad.report;

import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;

public interface AdReportEngine {
    Observable<BaseResult<String>> adStatistics(int materialId, int ways);
}

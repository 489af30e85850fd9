package com.yr.common.ad.report;

import com.yr.corelib.bean.BaseResult;

import io.reactivex.o;

public interface AdReportEngine {
    /**
     * Reports one use of a material; ways goes out as the "way" form field.
     */
    o<BaseResult<String>> adStatistics(int materialId, int ways);
}

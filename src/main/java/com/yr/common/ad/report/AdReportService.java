/*
 * Retrofit interface that posts one ad statistics record as a form to /open/statistics, carrying a
 * token, a date string, the material id and the way, and parses the reply into BaseResult.
 */
package com.yr.common.ad.report;

import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface AdReportService {
    @FormUrlEncoded
    @POST("/open/statistics")
    Observable<BaseResult<String>> adStatistics(@Field("_token") String token,
                                       @Field(
                                               "date_time"
                                       ) String date_time,
                                       @Field("material_id") int material_id,
                                       @Field("way") int way);
}

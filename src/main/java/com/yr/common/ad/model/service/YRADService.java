/*
 * Retrofit endpoint that fetches one ad plan by its plan_id query parameter and delivers the
 * parsed result as an RxJava Observable.
 */
package com.yr.common.ad.model.service;

import com.yr.common.ad.bean.YRADResult;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface YRADService {

    /**
     * 取一个自有流量广告计划及其广告源。
     */
    @GET("ad-v3/plan")
    Observable<YRADResult> getYRAD(@Query("plan_id") int planId);
}

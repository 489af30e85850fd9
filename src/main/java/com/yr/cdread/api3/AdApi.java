/*
 * Declares two Retrofit ad calls: a form POST sending every map entry as a body field, parsed as
 * QcADResult, and a plain GET of novel ads.
 */
package com.yr.cdread.api3;

import com.yr.cdread.bean.result.CommonADResult;
import com.yr.common.ad.bean.QcADResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface AdApi {
    @FormUrlEncoded
    @POST("v4/self/plan")
    Observable<QcADResult> getSelfPlan(
            @FieldMap Map<String, String> map
    );

    @GET("v4/ads/novel")
    Observable<CommonADResult> getNovelAds();
}

/*
 * Declares a Retrofit call that posts form-encoded ad statistics, error data and device details
 * (operator, network as an int, phone model, last location) to a URL given per call, and returns
 * the raw response body.
 */
package com.yr.common.ad.model.service;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface ExternalStatisticService {

    @FormUrlEncoded
    @POST
    Observable<ResponseBody> report(@Url String url,
                 @Field("date_key") String date_key, @Field("sign") String sign,
                 @Field("stat_data") String stat_data,
                 @Field("error_data") String error_data,
                 @Field("operator") String operator, @Field("network") int network,
                 @Field("phone_model") String phone_model,
                 @Field("last_location") String last_location);
}

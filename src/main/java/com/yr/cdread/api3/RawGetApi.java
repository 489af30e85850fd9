/*
 * Fetches any absolute or relative URL by GET and hands back the reply body as a String.
 */
package com.yr.cdread.api3;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * RawGetApi
 * 裸的GET接口，直接通过url获取后台数据
 */
public interface RawGetApi {
    @GET
    Observable<String> getUrlString(
            @Url String url
    );
}

package com.yr.cdread.api3;

import com.yr.cdread.bean.PayConfig;
import com.yr.cdread.bean.UserInfo;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * UserConfigApi
 * 配置相关接口
 */
public interface UserConfigApi {
    /**
     * 获取用户信息：未登录
     */
    @GET("/api/u2/user/info-unauthenticated")
    Observable<BaseResult<UserInfo>> getUnauthenticatedUserInfo(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取用户信息：已登录
     */
    @GET("/api/u2/user/info")
    Observable<BaseResult<UserInfo>> getUserInfo(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取支付配置
     */
    @GET("/api/u2/config")
    Observable<BaseResult<PayConfig>> getPayConfig(
            @QueryMap Map<String, String> data
    );
}

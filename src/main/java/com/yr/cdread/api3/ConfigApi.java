package com.yr.cdread.api3;

import com.yr.cdread.bean.result.CommonConfigResult;
import com.yr.cdread.bean.result.MainRecommendsInfo;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * ConfigApi
 * 配置服务接口
 */
public interface ConfigApi {
    /**
     * 获取配置信息
     * */
    @GET("/v1/config")
    Observable<CommonConfigResult> getConfig(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取精选页面接口
     * */
    @GET("/v1/position/selected-page")
    Observable<BaseResult<MainRecommendsInfo>> getSelectedPage();
}

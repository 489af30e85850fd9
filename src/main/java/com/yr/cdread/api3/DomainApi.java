package com.yr.cdread.api3;

import com.yr.cdread.bean.data.DomainInfo;
import com.yr.cdread.bean.trans.RuleFictionInfo;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * DomainApi
 * 域名服务相关接口
 */
public interface DomainApi {

    /**
     * 获取主控域名
     */
    @GET("http://config.example/primary.json")
    Observable<BaseResult<DomainInfo>> getPrimaryDomains();

    /**
     * 规则库
     */
    @GET()
    Single<List<RuleFictionInfo>> getRuleFictions(
            @Url String url
    );
}

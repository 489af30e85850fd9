/*
 * Wraps the domain service behind DomainEngine, and passes both calls straight through to retrofit
 * with no signing, caching or retry.
 */
package com.yr.cdread.api2;

import com.yr.cdread.UrlConfig;
import com.yr.cdread.api3.DomainApi;
import com.yr.cdread.bean.data.DomainInfo;
import com.yr.cdread.bean.trans.RuleFictionInfo;
import com.yr.cdread.engine.inter.DomainEngine;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public class RuleRepository extends BaseApi implements DomainEngine {

    DomainApi ruleService;


    public RuleRepository() {
        // The report URL is the base, and false is passed where BookRepository passes its
        // decrypting client.
        super(UrlConfig.getReportUrl(), false);
        ruleService = retrofit.create(DomainApi.class);

    }

    @Override
    public Observable<BaseResult<DomainInfo>> getDomain() {
        return ruleService.getPrimaryDomains();
    }

    @Override
    public Single<List<RuleFictionInfo>> getRuleFictions(String url) {
        // The URL is handed directly to the service, and its result is returned unchanged.
        return ruleService.getRuleFictions(url);
    }

}

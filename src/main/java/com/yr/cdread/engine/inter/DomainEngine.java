/*
 * Fetches domain info as a BaseResult Observable, and a Single list of rule fiction entries for
 * one URL path.
 */
package com.yr.cdread.engine.inter;

import com.yr.cdread.bean.data.DomainInfo;
import com.yr.cdread.bean.trans.RuleFictionInfo;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface DomainEngine {

    Observable<BaseResult<DomainInfo>> getDomain();

    Single<List<RuleFictionInfo>> getRuleFictions(String urlPath);

}

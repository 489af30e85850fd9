package com.yr.cdread.engine.inter;

import com.yr.cdread.bean.data.DomainInfo;
import com.yr.cdread.bean.trans.RuleFictionInfo;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.o;
import io.reactivex.v;

import java.util.List;

public interface DomainEngine {

    o<BaseResult<DomainInfo>> getDomain();

    v<List<RuleFictionInfo>> getRuleFictions(String urlPath);

}

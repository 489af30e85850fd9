package com.yr.cdread.engine.inter;

import com.yr.cdread.bean.result.CommonADResult;
import com.yr.common.ad.bean.QcADResult;

import io.reactivex.o;

public interface AdConfigEngine {

    /**
     * ad 请求广告配置信息
     */
    o<CommonADResult> getAdConfig();

    /**
     * 请求精彩内容
     */
    o<QcADResult> getQcConfigInfo(String positionId);

}

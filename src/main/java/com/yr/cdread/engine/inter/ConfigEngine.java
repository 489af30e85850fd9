package com.yr.cdread.engine.inter;

import com.yr.cdread.bean.result.CommonConfigResult;
import com.yr.cdread.bean.result.MainRecommendsInfo;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;

/**
 * 应用配置引擎（启动信息相关）
 */

public interface ConfigEngine {

    /**
     * 获取公共配置信息
     *
     * @return Observable对象
     */
    Observable<CommonConfigResult> getCommonConfig();

    /**
     * 获取首页页面推荐书籍
     *
     * @return Observable对象
     */
    Observable<BaseResult<MainRecommendsInfo>> getMainRecommends();
}

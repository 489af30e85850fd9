package com.yr.cdread.engine.inter;

import com.yr.cdread.bean.PayConfig;
import com.yr.cdread.bean.UserInfo;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;

/**
 * 用户引擎（用户信息、支付配置）
 */

public interface UserConfigEngine {
    /**
     * 获取用户信息
     *
     * @param userId 用户ID
     * @return Observable对象
     */
    Observable<BaseResult<UserInfo>> getUserInfo(long userId);

    /**
     * 获取支付信息
     *
     * @return Observable对象
     */
    Observable<BaseResult<PayConfig>> getPayConfig();


    /**
     * 获取用户信息
     *
     * @param userId 用户ID
     */
    Observable<BaseResult<UserInfo>> getUserDetail(long userId);


}

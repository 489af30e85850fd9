/*
 * Compares freshly fetched user info with the VIP state known before. A response that is unusable,
 * or that still shows the old VIP info, is turned into a delayed error so the request can be
 * repeated.
 */
package com.yr.cdread.fragment;

import com.yr.cdread.bean.UserInfo;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 获取VIP信息重试功能
 */
class VipInfoRetryFunction implements Function<BaseResult<UserInfo>, Single<BaseResult<UserInfo>>> {
    final long startTime;
    final boolean isVip;
    final UserInfo userInfo;
    int retryCount;

    VipInfoRetryFunction(VipRechargePopFragment vipRechargePopFragment, long startTime, boolean isVip, UserInfo userInfo) {
        this.startTime = startTime;
        this.isVip = isVip;
        this.userInfo = userInfo;
        this.retryCount = 0;
    }

    @Override
    public Single<BaseResult<UserInfo>> apply(BaseResult<UserInfo> result) {
        retryCount++;
        // A retry is allowed only on the first two calls and within 15 s of startTime. isVip picks
        // which VIP info is compared on both sides.
        if (retryCount < 3 && System.currentTimeMillis() - startTime <= 15 * 1000
                && (!result.checkParams() || result.getData() == null
                || UserInfo.VipInfo.equals(isVip ? userInfo.getVipInfo() : userInfo.getOrdinaryVipInfo(), isVip ? result.getData().getVipInfo() : result.getData().getOrdinaryVipInfo()))) {
            // 如果服务器返回旧的数据，则重试请求获取VIP数据
            return Single.<BaseResult<UserInfo>>error(new IllegalStateException("")).delaySubscription(Math.max(0, (retryCount + 1) * (5 * 1000) - (System.currentTimeMillis() - startTime)), TimeUnit.MILLISECONDS);
        }
        return Single.just(result);
    }
}

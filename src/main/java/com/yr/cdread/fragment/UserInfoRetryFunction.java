/*
 * Decides whether a refreshed user-info result is used or retried. It answers with a delayed error
 * while fewer than 3 calls have been made, no more than 15 s have passed, and the result is
 * unusable or shows the same ordinary VIP info and money as before. Otherwise it passes the result
 * on.
 */
package com.yr.cdread.fragment;

import com.yr.cdread.bean.UserInfo;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.ObjectUtils;

import io.reactivex.Single;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

class UserInfoRetryFunction implements Function<BaseResult<UserInfo>, Single<BaseResult<UserInfo>>> {
	final UserInfo userInfo;
	final long startTime;
	/**
	 * Counts calls across the whole stream, so one instance must serve exactly one retry sequence.
	 */
	int retryCount;

	UserInfoRetryFunction(MoneyRechargePopFragment fragment, long startTime, UserInfo userInfo) {
		this.startTime = startTime;
		this.userInfo = userInfo;
		this.retryCount = 0;
	}

	@Override public Single<BaseResult<UserInfo>> apply(BaseResult<UserInfo> userInfoBaseResult) {
		retryCount++;
		if (retryCount < 3 && System.currentTimeMillis() - startTime <= 15000
				&& (!userInfoBaseResult.checkParams() || userInfoBaseResult.getData() == null
				|| (UserInfo.VipInfo.equals(userInfo.getOrdinaryVipInfo(), userInfoBaseResult.getData().getOrdinaryVipInfo())
				&& ObjectUtils.equal(userInfo.getMoney(), userInfoBaseResult.getData().getMoney())))) {
			// The error is delayed so each attempt lands near a 5-second step: on call 1 with 3000
			// ms elapsed, the delay is max(0, 2×5000 − 3000) = 7000 ms. Once the elapsed time
			// passes the step, the delay is 0.
			return Single.<BaseResult<UserInfo>>error(new IllegalStateException(""))
					.delaySubscription(Math.max(0, (retryCount + 1) * 5000 - (System.currentTimeMillis() - startTime)), TimeUnit.MILLISECONDS);
		}
		return Single.just(userInfoBaseResult);
	}
}

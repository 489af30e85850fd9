/*
 * Passes each fetched ad result to AdConfigService.setMockADData and returns that same object, so
 * it can sit in an RxJava map step; callers share the one INSTANCE.
 */
package com.yr.cdread.api2;

import com.yr.cdread.bean.result.CommonADResult;

import io.reactivex.functions.Function;

/**
 * 处理拉取到的广告结果后原样返回
 */
public final class AdResultMapper implements Function<CommonADResult,CommonADResult> {
    public static final AdResultMapper INSTANCE = new AdResultMapper();

    private AdResultMapper() {
        // prevents instantiation and extension
    }

    @Override
    public CommonADResult apply(CommonADResult commonADResult) throws Exception {
        AdConfigService.setMockADData(commonADResult);

        return commonADResult;
    }
}

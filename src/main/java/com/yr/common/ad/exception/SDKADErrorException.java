package com.yr.common.ad.exception;

/**
 * 广告 SDK 回报的错误；按 ADErrorException 分派。
 */
public class SDKADErrorException extends ADErrorException {

    public SDKADErrorException(String message) {
        super(message);
    }
}

package com.yr.common.ad.exception;

/**
 * 广告 SDK 回报没有广告；按 NoADException 分派。
 */
public class SDKNoADException extends NoADException {

    public SDKNoADException(String message) {
        super(message);
    }
}

/*
 * The URL is stored as the exception message, so getMessage returns the request address.
 */
package com.yr.cdread.bean.exception;

import java.io.IOException;

/**
 * 接口返回内容解密失败，message 为请求地址。
 */
public class ResDecryptException extends IOException {

    public ResDecryptException(Throwable cause, String url) {
        super(url, cause);
    }
}

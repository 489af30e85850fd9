/*
 * The message and the URL are kept apart: getMessage gives the text, and getUrl gives the address.
 */
package com.yr.cdread.bean.exception;

/**
 * 转码（网页解析）失败，带出错的网址。
 */
public class TranslateException extends RuntimeException {

    private final String url;

    public TranslateException(String message, String url) {
        super(message);
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

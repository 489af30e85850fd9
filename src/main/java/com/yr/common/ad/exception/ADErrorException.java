/*
 * Unchecked, so it can be thrown through stream operators without being declared.
 */
package com.yr.common.ad.exception;

/**
 * 广告加载或渲染出错。
 */
public class ADErrorException extends RuntimeException {

    public ADErrorException(String message) {
        super(message);
    }
}

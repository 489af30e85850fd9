/*
 * A RuntimeException, so it passes through stream operators without being declared. The
 * no-argument form leaves the message null.
 */
package com.yr.cdread.bean.exception;

/**
 * 订阅链里主动抛出的错误，message 为要提示给用户的文字（可为空）。
 */
public class CustomObserverException extends RuntimeException {

    public CustomObserverException() {
        super();
    }

    public CustomObserverException(String message) {
        super(message);
    }
}

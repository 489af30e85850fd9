/*
 * Unchecked, so it can be thrown through stream operators without being declared.
 */
package com.yr.common.ad.exception;

/**
 * 没有拉到广告。
 */
public class NoADException extends RuntimeException {

    public NoADException(String message) {
        super(message);
    }
}

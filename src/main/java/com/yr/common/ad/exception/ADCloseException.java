/*
 * Unchecked, so it can be thrown through stream operators without being declared.
 */
package com.yr.common.ad.exception;

/**
 * 广告被关闭；用来结束加载流，按 onADClosed 分派。
 */
public class ADCloseException extends RuntimeException {

    public ADCloseException(String message) {
        super(message);
    }
}

/*
 * Write-only holder that pairs an error code with how many times it occurred; the fields have
 * setters but no getters.
 */
package com.yr.common.ad.statistic;

/**
 * 一个错误码出现的次数。
 */
public class ExternalErrorInfo {
    private int code;
    private int num;

    public void setCode(int code) {
        this.code = code;
    }

    public void setNum(int num) {
        this.num = num;
    }
}

/*
 * Keeps only the resultStatus entry of the raw result map. It strips the braces around it when
 * asked, and a null map gives a null status.
 */
package com.yr.cdread.bean.data;

import java.util.Map;

/**
 * 支付宝 SDK 返回的结果表，取其中的 resultStatus（"9000" 为成功）。
 */
public class AuthResult {

    private final String resultStatus;

    /**
     * @param removeBrackets 为 true 时去掉值两端的花括号
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        String status = rawResult == null ? null : rawResult.get("resultStatus");
        this.resultStatus = removeBrackets ? removeBrackets(status) : status;
    }

    /**
     * "{9000}" becomes "9000". A lone "{", a value without both braces, and null are returned
     * unchanged.
     */
    private static String removeBrackets(String value) {
        if (value != null && value.length() >= 2 && value.startsWith("{") && value.endsWith("}")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

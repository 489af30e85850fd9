/*
 * Read-only holder that Gson fills. The version is kept as a string, so any comparison of versions
 * must parse it first.
 */
package com.yr.cdread.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 转码规则配置：规则列表的地址和版本号（数字字符串，版本变大时重新下载）。
 */
public class TranscodeConfigInfo implements Serializable {

    @SerializedName("rule_version")
    private String ruleVersion;

    @SerializedName("rule_url")
    private String ruleUrl;

    public String getRuleVersion() {
        return ruleVersion;
    }

    public String getRuleUrl() {
        return ruleUrl;
    }
}

/*
 * Mutable counter record for one platform on one ad slot. Gson writes its three counts under the
 * snake_case keys given by @SerializedName, and Java code reads and updates them through the
 * getters and setters.
 */
package com.yr.common.ad.statistic;

import com.google.gson.annotations.SerializedName;

/**
 * 一个平台在一个广告位上的请求、请求成功与展示次数。
 */
public class ExternalSticInfo {
    /**
     * The annotation, not the field name, sets the JSON key, so renaming the field leaves the
     * serialized key unchanged.
     */
    @SerializedName("request_num")
    private int requestNum;
    @SerializedName("request_success_num")
    private int requestSuccessNum;
    @SerializedName("show_num")
    private int showNum;

    public int getRequestNum() {
        return requestNum;
    }

    public void setRequestNum(int requestNum) {
        this.requestNum = requestNum;
    }

    public int getRequestSuccessNum() {
        return requestSuccessNum;
    }

    public void setRequestSuccessNum(int requestSuccessNum) {
        this.requestSuccessNum = requestSuccessNum;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }
}

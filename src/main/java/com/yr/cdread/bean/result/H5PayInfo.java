/*
 * Gson fills the one field from the url key, and getUrl returns null when that key is absent.
 */
package com.yr.cdread.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * 网页支付的地址。
 */
public class H5PayInfo {

    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}

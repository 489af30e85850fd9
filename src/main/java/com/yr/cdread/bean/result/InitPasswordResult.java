/*
 * Gson fills the single field from init_password, and getInitPassword returns null when that key
 * is missing.
 */
package com.yr.cdread.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * 游客账号的初始密码。
 */
public class InitPasswordResult {

    @SerializedName("init_password")
    private String initPassword;

    public String getInitPassword() {
        return initPassword;
    }
}

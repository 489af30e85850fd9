/*
 * Read-only record filled by Gson. money is an int, and time stays the server's string.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;

/**
 * 充值记录。
 */
public class RechargeRecordInfo {

    @SerializedName("title")
    private String title;

    @SerializedName("money")
    private int money;

    @SerializedName("time")
    private String time;

    public String getTitle() {
        return title;
    }

    public int getMoney() {
        return money;
    }

    public String getTime() {
        return time;
    }
}

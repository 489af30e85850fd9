/*
 * Read-only record filled by Gson. money and voucher are whole-number ints, while time stays the
 * server's string with no parsing here.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;

/**
 * 消费记录：花费的书币和书券。
 */
public class ConsumeInfo {

    @SerializedName("title")
    private String title;

    @SerializedName("money")
    private int money;

    @SerializedName("voucher")
    private int voucher;

    @SerializedName("time")
    private String time;

    public String getTitle() {
        return title;
    }

    public int getMoney() {
        return money;
    }

    public int getVoucher() {
        return voucher;
    }

    public String getTime() {
        return time;
    }
}

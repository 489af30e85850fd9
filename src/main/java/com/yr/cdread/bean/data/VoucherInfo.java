/*
 * Read-only record filled by Gson. bookVoucher is an int count, and the three texts come as
 * strings.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;

/**
 * 书券记录：来源、数量、到期说明和使用说明。
 */
public class VoucherInfo {

    @SerializedName("origin")
    private String origin;

    /**
     * Amount of vouchers in the record.
     */
    @SerializedName("book_voucher")
    private int bookVoucher;

    @SerializedName("ending_title")
    private String endingTitle;

    @SerializedName("use_title")
    private String useTitle;

    public String getOrigin() {
        return origin;
    }

    public int getBookVoucher() {
        return bookVoucher;
    }

    public String getEndingTitle() {
        return endingTitle;
    }

    public String getUseTitle() {
        return useTitle;
    }
}

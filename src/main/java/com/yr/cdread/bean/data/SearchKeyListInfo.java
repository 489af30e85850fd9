/*
 * Read-only holder for one suggestion, filled by Gson from title.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;

/**
 * 搜索联想词。
 */
public class SearchKeyListInfo {

    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }
}

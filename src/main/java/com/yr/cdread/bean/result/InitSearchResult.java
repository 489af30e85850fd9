/*
 * Gson maps the search-initialisation response onto a default keyword and two book lists. Every
 * getter is @Nullable because Gson leaves any absent key's field null.
 */
package com.yr.cdread.bean.result;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.yr.cdread.bean.data.BookInfo;

import java.util.List;

/**
 * 初始化搜索接口返回的结果
 *
 */
public class InitSearchResult {
    @SerializedName(value = "search_keyword")
    private String defaultSearchKeyword;
    /**
     * The "search_after" list is exposed as the empty recommendation list.
     */
    @SerializedName(value = "search_after")
    private List<BookInfo> emptyRecommendList;
    /**
     * The "search_before" list is exposed as the search recommendation list.
     */
    @SerializedName(value = "search_before")
    private List<BookInfo> searchRecommendList;

    /**
     * Null when the response has no "search_keyword"; callers must check before showing it.
     */
    @Nullable
    public String getDefaultSearchKeyword() {
        return defaultSearchKeyword;
    }

    @Nullable
    public List<BookInfo> getEmptyRecommendList() {
        return emptyRecommendList;
    }

    @Nullable
    public List<BookInfo> getSearchRecommendList() {
        return searchRecommendList;
    }

    public void setDefaultSearchKeyword(String defaultSearchKeyword) {
        this.defaultSearchKeyword = defaultSearchKeyword;
    }

    public void setEmptyRecommendList(List<BookInfo> emptyRecommendList) {
        this.emptyRecommendList = emptyRecommendList;
    }

    public void setSearchRecommendList(List<BookInfo> searchRecommendList) {
        this.searchRecommendList = searchRecommendList;
    }
}

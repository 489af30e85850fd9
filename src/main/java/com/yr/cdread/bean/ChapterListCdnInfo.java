/*
 * Gson-mapped pair of a chapter list and a URL string read from chapter_list and chapter_list_url.
 * Either stays null when its key is missing, and the getter returns the stored list itself, not a
 * copy.
 */
package com.yr.cdread.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 章节列表描述
 */
public class ChapterListCdnInfo {

    /**
     * 章节列表
     */
    @SerializedName("chapter_list")
    private List<ChapterInfo> chapterList;

    /**
     * cdn的url
     */
    @SerializedName("chapter_list_url")
    private String chapterListUrl;

    public List<ChapterInfo> getChapterList() {
        return chapterList;
    }

    public String getChapterListUrl() {
        return chapterListUrl;
    }

    public void setChapterList(List<ChapterInfo> chapterList) {
        this.chapterList = chapterList;
    }

    public void setChapterListUrl(String chapterListUrl) {
        this.chapterListUrl = chapterListUrl;
    }
}

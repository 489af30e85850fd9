/*
 * Mutable holder that a parser fills through setters; every field starts null until its setter
 * runs.
 */
package com.yr.cdread.bean.trans;

import java.util.List;

/**
 * 从网页解析出的目录：书名、章节列表和目录页地址。
 */
public class ParseChapterListInfo {

    private String name;

    /**
     * The list is stored by reference, not copied, so later changes to the list passed to
     * setChapterInfos show through getChapterInfos.
     */
    private List<ParseChapterInfo> chapterInfos;

    private String chapterListUri;

    public void setName(String name) {
        this.name = name;
    }

    public List<ParseChapterInfo> getChapterInfos() {
        return chapterInfos;
    }

    public void setChapterInfos(List<ParseChapterInfo> chapterInfos) {
        this.chapterInfos = chapterInfos;
    }

    public String getChapterListUri() {
        return chapterListUri;
    }

    public void setChapterListUri(String chapterListUri) {
        this.chapterListUri = chapterListUri;
    }
}

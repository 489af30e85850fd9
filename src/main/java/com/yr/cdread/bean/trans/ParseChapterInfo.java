/*
 * Immutable title and link pair for one parsed chapter. Both fields are final and set once in the
 * constructor, and they are null if null is passed.
 */
package com.yr.cdread.bean.trans;

/**
 * 从网页解析出的一章：标题和地址。
 */
public class ParseChapterInfo {

    private final String title;

    private final String url;

    public ParseChapterInfo(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}

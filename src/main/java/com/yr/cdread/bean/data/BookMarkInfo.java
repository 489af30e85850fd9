/*
 * Read-only bookmark as the server returns it. The ids and the uid arrive as strings, while
 * position data are ints. chapterIndex and chapterOffset locate the mark within a chapter, and
 * chapterName and chapterContent give its label text.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;

/**
 * 服务端保存的书签。
 */
public class BookMarkInfo {

    @SerializedName("id")
    private String id;

    @SerializedName("uid")
    private String uid;

    @SerializedName("novel_id")
    private String novelId;

    @SerializedName("chapter_id")
    private String chapterId;

    @SerializedName("chapter_index")
    private int chapterIndex;

    @SerializedName("chapter_offset")
    private int chapterOffset;

    @SerializedName("chapter_name")
    private String chapterName;

    @SerializedName("chapter_content")
    private String chapterContent;

    /**
     * A long, because it holds the mark's timestamp.
     */
    @SerializedName("time")
    private long time;

    /**
     * An int that the server sends. A missing key stays 0.
     */
    @SerializedName("os")
    private int os;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getNovelId() {
        return novelId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public int getChapterOffset() {
        return chapterOffset;
    }

    public String getChapterName() {
        return chapterName;
    }

    public String getChapterContent() {
        return chapterContent;
    }

    public long getTime() {
        return time;
    }

    public int getOs() {
        return os;
    }
}

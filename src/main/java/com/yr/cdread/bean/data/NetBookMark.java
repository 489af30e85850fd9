/*
 * Immutable bookmark to send. Every field is final and set once by the constructor. There are no
 * getters, so the values leave the object only through the annotated JSON names.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;

/**
 * 上传到服务端的书签。
 */
public class NetBookMark {

    @SerializedName("chapter_id")
    private final String chapterId;

    @SerializedName("chapter_index")
    private final int chapterIndex;

    @SerializedName("chapter_offset")
    private final int chapterOffset;

    @SerializedName("chapter_name")
    private final String chapterName;

    @SerializedName("chapter_content")
    private final String chapterContent;

    @SerializedName("time")
    private final long time;

    /**
     * All six values are stored exactly as given, with no checks.
     */
    public NetBookMark(String chapterId, int chapterIndex, int chapterOffset, String chapterName,
            String chapterContent, long time) {
        this.chapterId = chapterId;
        this.chapterIndex = chapterIndex;
        this.chapterOffset = chapterOffset;
        this.chapterName = chapterName;
        this.chapterContent = chapterContent;
        this.time = time;
    }
}

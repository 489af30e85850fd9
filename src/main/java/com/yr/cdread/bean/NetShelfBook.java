/*
 * A record that Gson reads or writes under the JSON names shown. The constructor sets every field
 * except groupId, so a record built in the app has a null group until one is read from JSON. Every
 * field other than the ids has a getter.
 */
package com.yr.cdread.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 服务端的书架/阅读记录：上传阅读进度时由本地阅读历史生成，书架和阅读记录接口里作为书的 bookshelf 返回。
 * version 为记录时间，group_id 为空或 "0" 表示不在分组里。
 */
public class NetShelfBook implements Serializable {

    @SerializedName("novel_id")
    private int novelId;

    @SerializedName("uid")
    private int uid;

    @SerializedName("chapter_id")
    private String chapterId;

    @SerializedName("chapter_index")
    private int chapterIndex;

    @SerializedName("progress")
    private float progress;

    /**
     * Stored as a long. It is passed in by the constructor rather than taken from the clock.
     */
    @SerializedName("version")
    private long version;

    @SerializedName("start_index")
    private int startIndex;

    /**
     * A string, not an int, so an empty value and "0" are separate values that callers must both
     * handle.
     */
    @SerializedName("group_id")
    private String groupId;

    public NetShelfBook(int novelId, int uid, String chapterId, int chapterIndex, float progress,
            long version, int startIndex) {
        this.novelId = novelId;
        this.uid = uid;
        this.chapterId = chapterId;
        this.chapterIndex = chapterIndex;
        this.progress = progress;
        this.version = version;
        this.startIndex = startIndex;
    }

    public String getChapterId() {
        return chapterId;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public float getProgress() {
        return progress;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public String getGroupId() {
        return groupId;
    }

    public long getVersion() {
        return version;
    }
}

/*
 * Data-only greenDAO entity for one bookmark, with a getter and setter per field and no logic;
 * callers build the key and set the sync state.
 */
package com.yr.cdread.dao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 书签。本地主键为 "uid-书id-章节id-偏移"，markId 为服务端书签 id（未同步时为空）。
 * time 为 0 表示已取消、等待同步删除。
 */
@Entity
public class BookMark {

    /**
     * The key is stored as given and is not derived from the other fields. Changing uid, novelId,
     * chapterId or chapterOffset later leaves id pointing at the old combination, so the caller
     * has to rebuild it.
     */
    @Id
    private String id;
    private String markId;
    private String uid;
    private String novelId;
    private String chapterId;
    /**
     * Kept alongside chapterId, and nothing here keeps the two consistent.
     */
    private int chapterIndex;
    private int chapterOffset;
    private String chapterName;
    private String chapterContent;
    /**
     * Primitive long, so an object made with the no-argument constructor has time 0 and reads as
     * cancelled until a time is set.
     */
    private long time;
    private int os;
    /**
     * Primitive booleans default to false, so a mark made with the no-argument constructor starts
     * unsynced and not a local file until these are set.
     */
    private boolean synced;
    private boolean isLocalFile;

    /**
     * Parameter order follows the field order; passing a time of 0 here creates a mark that is
     * already in the cancelled state.
     */
    public BookMark(String id, String markId, String uid, String novelId, String chapterId,
            int chapterIndex, int chapterOffset, String chapterName, String chapterContent,
            long time, int os, boolean synced, boolean isLocalFile) {
        this.id = id;
        this.markId = markId;
        this.uid = uid;
        this.novelId = novelId;
        this.chapterId = chapterId;
        this.chapterIndex = chapterIndex;
        this.chapterOffset = chapterOffset;
        this.chapterName = chapterName;
        this.chapterContent = chapterContent;
        this.time = time;
        this.os = os;
        this.synced = synced;
        this.isLocalFile = isLocalFile;
    }

    public BookMark() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMarkId() {
        return this.markId;
    }

    public void setMarkId(String markId) {
        this.markId = markId;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNovelId() {
        return this.novelId;
    }

    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getChapterIndex() {
        return this.chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getChapterOffset() {
        return this.chapterOffset;
    }

    public void setChapterOffset(int chapterOffset) {
        this.chapterOffset = chapterOffset;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public String getChapterContent() {
        return this.chapterContent;
    }

    public void setChapterContent(String chapterContent) {
        this.chapterContent = chapterContent;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getOs() {
        return this.os;
    }

    public void setOs(int os) {
        this.os = os;
    }

    public boolean getSynced() {
        return this.synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public boolean getIsLocalFile() {
        return this.isLocalFile;
    }

    public void setIsLocalFile(boolean isLocalFile) {
        this.isLocalFile = isLocalFile;
    }
}

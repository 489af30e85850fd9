/*
 * Data-only greenDAO entity for one purchase entry, with an auto-assigned numeric key and no
 * logic.
 */
package com.yr.cdread.dao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地购买记录：某用户买下某本书的某一章的时间。
 */
@Entity
public class PurchaseRecord {

    /**
     * Leave id null when creating a record so that SQLite assigns a new row id on insert. Nothing
     * here makes uid, bookId and chapterId unique, so the same purchase can be stored twice.
     */
    @Id(autoincrement = true)
    private Long id;
    private String uid;
    private String bookId;
    private String chapterId;
    private long time;

    public PurchaseRecord(Long id, String uid, String bookId, String chapterId, long time) {
        this.id = id;
        this.uid = uid;
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.time = time;
    }

    public PurchaseRecord() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBookId() {
        return this.bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

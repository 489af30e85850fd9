/*
 * Data-only greenDAO entity for one shelf group, keyed by a string id, with a getter and setter
 * for each field and no logic of its own.
 */
package com.yr.cdread.dao.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 书架分组。bookIdList 为组内书籍 id，用逗号分隔；本地新建的组 id 以 "l-" 开头。
 */
@Entity
public class BookGroupInfo {

    @Id
    private String id;
    private String uid;
    private String name;
    private long time;
    /**
     * Kept as one string rather than a list, so adding or removing a single book means rebuilding
     * the whole text.
     */
    private String bookIdList;

    /**
     * Parameter order follows the field order; the no-argument constructor below leaves every
     * field null or 0.
     */
    public BookGroupInfo(String id, String uid, String name, long time, String bookIdList) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.time = time;
        this.bookIdList = bookIdList;
    }

    public BookGroupInfo() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return this.uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getBookIdList() {
        return this.bookIdList;
    }

    public void setBookIdList(String bookIdList) {
        this.bookIdList = bookIdList;
    }
}

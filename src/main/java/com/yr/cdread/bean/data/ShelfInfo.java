/*
 * A shelf entry holds either a book or a group, chosen by type. isValid checks the part that
 * matches the type. computeId builds a key from the type and the id of that part. updateFrom
 * copies every field of another entry by reference. clone copies the group but shares the book.
 */
package com.yr.cdread.bean.data;

import java.io.Serializable;

/**
 * 书架上的一项：type 0 为单本书（bookInfo），type 1 为分组（groupInfo）。
 */
public class ShelfInfo implements Serializable, Cloneable {

    public static final int TYPE_BOOK = 0;
    public static final int TYPE_GROUP = 1;

    private int type;

    private BookInfo bookInfo;

    private ShelfGroupInfo groupInfo;

    private long uid;

    private long time;

    /**
     * Holds the synced state that its setter and isSynced read.
     */
    private boolean synced;

    /**
     * Has a setter only, and updateFrom copies it.
     */
    private int isTranslate;

    /**
     * 单本书要求书有效（有 id 和书名），分组要求组内有书；其它类型无效。
     */
    public static boolean isValid(ShelfInfo info) {
        // A null entry, and any type other than 0 or 1, count as invalid.
        if (info == null) {
            return false;
        }
        if (info.type == TYPE_BOOK) {
            return BookInfo.isValid(info.bookInfo);
        }
        if (info.type == TYPE_GROUP) {
            return ShelfGroupInfo.isValid(info.groupInfo);
        }
        return false;
    }

    /**
     * 书架内的标识：类型加书籍 id 或分组 id，同一本书或同一分组得到相同的值。
     */
    public String computeId() {
        // If the object that matches the type is null, id stays null.
        String id = null;
        if (type == TYPE_BOOK && bookInfo != null) {
            id = bookInfo.getId();
        } else if (type == TYPE_GROUP && groupInfo != null) {
            id = groupInfo.getId();
        }
        // A book with id "123" gives "0-123", and a group with id "7" gives "1-7". A missing book
        // gives "0-null", so keys stay unique only while the objects are set.
        return type + "-" + id;
    }

    /**
     * 用另一项的内容覆盖本项。
     */
    public void updateFrom(ShelfInfo other) {
        // Copies references only: both entries then share the same BookInfo and ShelfGroupInfo
        // objects. A null other throws NullPointerException.
        this.type = other.type;
        this.bookInfo = other.bookInfo;
        this.groupInfo = other.groupInfo;
        this.uid = other.uid;
        this.time = other.time;
        this.synced = other.synced;
        this.isTranslate = other.isTranslate;
    }

    /**
     * 分组会复制一份（组内书单是新的列表），书籍对象共用。
     */
    @Override
    public ShelfInfo clone() {
        ShelfInfo info;
        try {
            info = (ShelfInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone does not throw here.
            throw new AssertionError(e);
        }
        if (groupInfo != null) {
            // Without this step, the copy and the original would share one group object.
            info.groupInfo = groupInfo.clone();
        }
        return info;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public BookInfo getBookInfo() {
        return bookInfo;
    }

    public void setBookInfo(BookInfo bookInfo) {
        this.bookInfo = bookInfo;
    }

    public ShelfGroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(ShelfGroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isSynced() {
        return synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public void setIsTranslate(int isTranslate) {
        this.isTranslate = isTranslate;
    }
}

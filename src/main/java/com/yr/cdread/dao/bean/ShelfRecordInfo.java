/*
 * Persists one shelf entry per user: either a book (bookId) or a group (groupId), with a time and
 * a synced flag. computeId builds the key that identifies an entry, and mergeFrom copies a
 * ShelfInfo's user, time and sync state into the entry. The two to-one getters lazily load the
 * linked BookInfoDatabase or BookGroupInfo through the attached DaoSession and cache the result.
 * Each cache is keyed by the id it was loaded for, so changing bookId or groupId makes the next
 * getter call reload. The getters need __setDaoSession to have run first, otherwise they throw.
 */
package com.yr.cdread.dao.bean;

import com.yr.cdread.bean.data.ShelfInfo;
import com.yr.cdread.dao.BookGroupInfoDao;
import com.yr.cdread.dao.BookInfoDatabaseDao;
import com.yr.cdread.dao.DaoSession;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

/**
 * 书架记录：某用户书架上的一本书（bookId）或一个分组（groupId）。两者都有时按书处理。
 * 书和分组按 id 关联到 BookInfoDatabase、BookGroupInfo，首次读取时从库里取。
 */
@Entity
public class ShelfRecordInfo {

    /**
     * Database row id; null until the record is inserted, after which the autoincrement value is
     * assigned.
     */
    @Id(autoincrement = true)
    private Long id;
    private String uid;
    private String bookId;
    private String groupId;
    /**
     * Entry time as given by the ShelfInfo; mergeFrom only replaces it with a positive value.
     */
    private long time;
    private boolean synced;

    /**
     * Loaded lazily by getBookInfo using bookId as the key; setDBBookInfo sets it directly.
     */
    @ToOne(joinProperty = "bookId")
    private BookInfoDatabase bookInfo;

    @ToOne(joinProperty = "groupId")
    private BookGroupInfo groupInfo;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * The bookId that bookInfo was last loaded or set for; a mismatch with bookId marks the cached
     * object as stale.
     */
    private transient String bookInfo__resolvedKey;

    private transient String groupInfo__resolvedKey;

    public ShelfRecordInfo(Long id, String uid, String bookId, String groupId, long time,
            boolean synced) {
        this.id = id;
        this.uid = uid;
        this.bookId = bookId;
        this.groupId = groupId;
        this.time = time;
        this.synced = synced;
    }

    public ShelfRecordInfo() {
    }

    /**
     * 判重用的标识：同一用户的同一本书或同一分组得到相同的值。
     */
    public static String computeId(ShelfRecordInfo recordInfo) {
        // An empty bookId counts as absent. For example, uid "7" with bookId "42" gives "7-0-42",
        // while uid "7" with an empty bookId and groupId "g1" gives "7-1-g1". With both ids null
        // the result is "7-1-null".
        if (recordInfo.bookId != null && recordInfo.bookId.length() > 0) {
            return recordInfo.uid + "-0-" + recordInfo.bookId;
        }
        return recordInfo.uid + "-1-" + recordInfo.groupId;
    }

    /**
     * 把书架条目的用户、时间和同步状态并入本记录；条目时间不大于 0 时保留原时间。
     */
    public void mergeFrom(ShelfInfo shelfInfo) {
        // The uid is stored as text through String.valueOf, whatever type ShelfInfo returns it as.
        this.uid = String.valueOf(shelfInfo.getUid());
        // A time of 0 or less keeps the existing time; the synced flag below is always
        // overwritten.
        if (shelfInfo.getTime() > 0) {
            this.time = shelfInfo.getTime();
        }
        this.synced = shelfInfo.isSynced();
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

    public String getGroupId() {
        return this.groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean getSynced() {
        return this.synced;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    /** To-one relationship, resolved on first access. */
    public BookInfoDatabase getBookInfo() {
        String __key = this.bookId;
        // Loads only when nothing is cached or bookId has changed since the last load, so repeated
        // calls with the same id reuse the cached object.
        if (bookInfo__resolvedKey == null || !bookInfo__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            // Records not obtained through greenDAO, or not attached to it, have no session, so
            // the relation cannot be resolved.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BookInfoDatabaseDao targetDao = daoSession.getBookInfoDatabaseDao();
            BookInfoDatabase bookInfoNew = targetDao.load(__key);
            // The load runs outside the lock; only the paired write of object and key is locked,
            // so other threads see both fields updated together.
            synchronized (this) {
                bookInfo = bookInfoNew;
                bookInfo__resolvedKey = __key;
            }
        }
        return bookInfo;
    }

    /** 设置关联的书，bookId 随之改为书的 id。 */
    public void setDBBookInfo(BookInfoDatabase bookInfo) {
        synchronized (this) {
            this.bookInfo = bookInfo;
            // A null book clears bookId. Setting the resolved key to the new id lets the next
            // getBookInfo return this object without a database load.
            bookId = bookInfo == null ? null : bookInfo.getId();
            bookInfo__resolvedKey = bookId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public BookGroupInfo getGroupInfo() {
        String __key = this.groupId;
        if (groupInfo__resolvedKey == null || !groupInfo__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            BookGroupInfoDao targetDao = daoSession.getBookGroupInfoDao();
            BookGroupInfo groupInfoNew = targetDao.load(__key);
            synchronized (this) {
                groupInfo = groupInfoNew;
                groupInfo__resolvedKey = __key;
            }
        }
        return groupInfo;
    }

    /** 设置关联的分组，groupId 随之改为分组的 id。 */
    public void setDBGroupInfo(BookGroupInfo groupInfo) {
        synchronized (this) {
            this.groupInfo = groupInfo;
            // Same pattern as setDBBookInfo: a null group clears groupId, and the matching key
            // prevents a reload.
            groupId = groupInfo == null ? null : groupInfo.getId();
            groupInfo__resolvedKey = groupId;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Must be set before getBookInfo or getGroupInfo is used; those getters throw DaoException
        // while it is null.
        this.daoSession = daoSession;
    }
}

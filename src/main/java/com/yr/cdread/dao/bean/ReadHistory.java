/*
 * Stores a per-book reading position as a greenDAO entity and converts between it and BookInfo.
 * The BookInfo constructor copies display fields through updateFrom, then overlays position and
 * time from the book's server shelf record if there is one. It finally fills in a time when none
 * was found. updateFrom refreshes display data on later fetches without touching position, and
 * toBookInfo goes the other way, building a book that carries this history object.
 */
package com.yr.cdread.dao.bean;

import com.yr.cdread.bean.NetShelfBook;
import com.yr.cdread.bean.data.BookInfo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 阅读历史，每本书一行，主键是书 id。uid 为 "0" 表示游客的记录。
 * lastChapterIndex、startIndex 是上次读到的章节序号和页内起始字符位置，readProgressF 为 0~1 的进度。
 */
@Entity
public class ReadHistory {

    @Id
    private String id;
    private String uid;
    private String name;
    private String author;
    private String cover;
    private String type;
    private String chapterId;
    /**
     * Starts at 0, and updateFrom only replaces it with a positive channel id.
     */
    private int channelId;
    private int lastChapterIndex;
    private String lastChapterName;
    private String lastContent;
    private int startIndex;
    private float readProgressF;
    private long time;
    private boolean synced;

    public ReadHistory(String id, String uid, String name, String author, String cover,
            String type, String chapterId, int channelId, int lastChapterIndex,
            String lastChapterName, String lastContent, int startIndex, float readProgressF,
            long time, boolean synced) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.author = author;
        this.cover = cover;
        this.type = type;
        this.chapterId = chapterId;
        this.channelId = channelId;
        this.lastChapterIndex = lastChapterIndex;
        this.lastChapterName = lastChapterName;
        this.lastContent = lastContent;
        this.startIndex = startIndex;
        this.readProgressF = readProgressF;
        this.time = time;
        this.synced = synced;
    }

    public ReadHistory() {
    }

    /**
     * 由书籍生成历史。书带有服务端的阅读记录（shelfRecord）时，进度和时间取自该记录，并视为已同步；
     * 否则从头开始，时间取书的 time，没有时取当前时间。
     */
    public ReadHistory(BookInfo bookInfo) {
        // uid is not set here and stays null until setUid is called.
        this.id = bookInfo.getId();
        // updateFrom does not touch position or time, so running it before the shelf record is
        // read means the record's values are never overwritten.
        updateFrom(bookInfo);
        NetShelfBook record = bookInfo.getShelfRecord();
        if (record != null) {
            this.chapterId = record.getChapterId();
            this.lastChapterIndex = record.getChapterIndex();
            this.startIndex = record.getStartIndex();
            this.readProgressF = record.getProgress();
            this.time = record.getVersion();
            // Having a server record marks the row synced, even if its version is 0 and the time
            // is replaced below.
            this.synced = true;
        }
        // Without a record, time is still the field default 0, so this always runs: a book time of
        // 1500 gives 1500, and a book time of 0 gives the current time in milliseconds. A record
        // version of 0 or below falls back the same way.
        if (this.time <= 0) {
            this.time = bookInfo.getTime() > 0 ? bookInfo.getTime() : System.currentTimeMillis();
        }
    }

    /**
     * 用新拿到的书籍信息刷新书名、作者、封面、类型和渠道，阅读进度不变。
     */
    public void updateFrom(BookInfo bookInfo) {
        this.name = bookInfo.getName();
        this.author = bookInfo.getAuthor();
        this.cover = bookInfo.getCover();
        this.type = bookInfo.getType();
        int channel = bookInfo.getCurrentChannelId();
        // A channel of 0 or below keeps the stored channelId, so a fetch without channel info does
        // not erase it; in the constructor this leaves 0.
        if (channel > 0) {
            this.channelId = channel;
        }
    }

    /**
     * 转成可打开阅读器的书籍，并带上本条历史。
     */
    public BookInfo toBookInfo() {
        BookInfo bookInfo = new BookInfo();
        bookInfo.setId(id);
        bookInfo.setName(name);
        bookInfo.setAuthor(author);
        bookInfo.setCover(cover);
        bookInfo.setType(type);
        // Position fields are not copied into the book; they reach it only through the history
        // attached below.
        bookInfo.setCurrentChannel(channelId);
        bookInfo.setTime(time);
        // Attaches this same object, not a copy, so changes made through the book's history change
        // this row's fields too.
        bookInfo.setReadHistory(this);
        return bookInfo;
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

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return this.cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getChapterId() {
        return this.chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getLastChapterIndex() {
        return this.lastChapterIndex;
    }

    public void setLastChapterIndex(int lastChapterIndex) {
        this.lastChapterIndex = lastChapterIndex;
    }

    public String getLastChapterName() {
        return this.lastChapterName;
    }

    public void setLastChapterName(String lastChapterName) {
        this.lastChapterName = lastChapterName;
    }

    public String getLastContent() {
        return this.lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public float getReadProgressF() {
        return this.readProgressF;
    }

    public void setReadProgressF(float readProgressF) {
        this.readProgressF = readProgressF;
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
}

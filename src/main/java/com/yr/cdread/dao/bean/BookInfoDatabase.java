/*
 * Holds the locally stored copy of a book's details as a greenDAO entity keyed by the book id.
 * parse builds a row from a BookInfo by setting the id, copying the descriptive fields through
 * updateFrom and then taking the time. updateFrom on its own refreshes an existing row, and
 * toBookInfo hands the row back to BookInfo.parse for the reverse direction. SQLite has no column
 * type for the tags list, so the nested TagsConverter turns it into text on write and back into a
 * list on read.
 */
package com.yr.cdread.dao.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yr.cdread.bean.data.BookInfo;

import org.greenrobot.greendao.annotation.Convert;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.converter.PropertyConverter;

import java.util.List;

/**
 * 书籍信息的本地副本（书架和分组里的书）。isFree、updateTime 以字符串存，
 * 与 BookInfo.parse(BookInfoDatabase) 的读法一致；time 是加入书架的时间。
 */
@Entity
public class BookInfoDatabase {

    @Id
    private String id;
    private String name;
    private String author;
    private String cover;
    private String description;
    private String type;
    /**
     * The converter stores the list in a single String column, and a null list stays null in both
     * directions.
     */
    @Convert(converter = TagsConverter.class, columnType = String.class)
    private List<String> tags;
    private String words;
    private String hit;
    private String vip;
    private String isFree;
    private String isPay;
    private String novelChapterIspay;
    private String chapter;
    private String update;
    private String updateTime;
    private String recImg;
    private long time;

    /**
     * Takes every column in field order, with tags already as a list; values are stored as given,
     * with no conversion.
     */
    public BookInfoDatabase(String id, String name, String author, String cover,
            String description, String type, List<String> tags, String words, String hit,
            String vip, String isFree, String isPay, String novelChapterIspay, String chapter,
            String update, String updateTime, String recImg, long time) {
        this.id = id;
        this.name = name;
        this.author = author;
        this.cover = cover;
        this.description = description;
        this.type = type;
        this.tags = tags;
        this.words = words;
        this.hit = hit;
        this.vip = vip;
        this.isFree = isFree;
        this.isPay = isPay;
        this.novelChapterIspay = novelChapterIspay;
        this.chapter = chapter;
        this.update = update;
        this.updateTime = updateTime;
        this.recImg = recImg;
        this.time = time;
    }

    public BookInfoDatabase() {
    }

    /**
     * 由 BookInfo 生成本地副本，time 取书的 time。
     */
    public static BookInfoDatabase parse(BookInfo bookInfo) {
        // The id is set here rather than in updateFrom, so a refresh can never move a row to
        // another key.
        BookInfoDatabase info = new BookInfoDatabase();
        info.setId(bookInfo.getId());
        info.updateFrom(bookInfo);
        info.setTime(bookInfo.getTime());
        return info;
    }

    /**
     * 用新拿到的书籍信息刷新本行，id 和 time（加入书架的时间）不变。
     */
    public void updateFrom(BookInfo bookInfo) {
        this.name = bookInfo.getName();
        this.author = bookInfo.getAuthor();
        this.cover = bookInfo.getCover();
        this.description = bookInfo.getDescription();
        this.type = bookInfo.getType();
        // Keeps the very list object that getTags returns instead of making a copy, so later
        // changes to that list show up in this row.
        this.tags = bookInfo.getTags();
        this.words = bookInfo.getWords();
        this.hit = bookInfo.getHit();
        this.vip = bookInfo.getVip();
        // String.valueOf turns the value into text for the String column; for example, if the
        // getter returns the number 1, the column holds "1". If the getter returns a null object,
        // the stored text is "null", not SQL NULL.
        this.isFree = String.valueOf(bookInfo.getIsFree());
        this.isPay = bookInfo.getIsPay();
        this.novelChapterIspay = bookInfo.getNovelChapterIspay();
        this.chapter = bookInfo.getChapter();
        this.update = bookInfo.getUpdate();
        // Same conversion as isFree, so the same text rules apply, including "null" for a null
        // object.
        this.updateTime = String.valueOf(bookInfo.getUpdateTime());
        this.recImg = bookInfo.getRecImg();
    }

    public BookInfo toBookInfo() {
        // Delegates the reverse mapping to BookInfo.parse; this class only supplies the stored
        // values.
        return BookInfo.parse(this);
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getTags() {
        return this.tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getWords() {
        return this.words;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public String getHit() {
        return this.hit;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public String getVip() {
        return this.vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getIsFree() {
        return this.isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public String getIsPay() {
        return this.isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getNovelChapterIspay() {
        return this.novelChapterIspay;
    }

    public void setNovelChapterIspay(String novelChapterIspay) {
        this.novelChapterIspay = novelChapterIspay;
    }

    public String getChapter() {
        return this.chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public String getUpdate() {
        return this.update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public String getUpdateTime() {
        return this.updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getRecImg() {
        return this.recImg;
    }

    public void setRecImg(String recImg) {
        this.recImg = recImg;
    }

    public long getTime() {
        return this.time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * 标签列表存为 JSON 数组文本。
     */
    public static class TagsConverter implements PropertyConverter<List<String>, String> {

        /**
         * One Gson instance serves every conversion; Gson is thread-safe, so sharing it across
         * threads needs no locking.
         */
        private static final Gson GSON = new Gson();

        @Override
        public List<String> convertToEntityProperty(String databaseValue) {
            // A null column stays a null list instead of going through Gson. An empty list, by
            // contrast, is stored as "[]" and read back as an empty list.
            if (databaseValue == null) {
                return null;
            }
            // The anonymous TypeToken subclass keeps the List<String> element type that erasure
            // would drop, so Gson builds a list of strings; for example, the text ["a","b"] gives
            // a two-element list.
            return GSON.fromJson(databaseValue, new TypeToken<List<String>>() {}.getType());
        }

        @Override
        public String convertToDatabaseValue(List<String> entityProperty) {
            // Inverse of the read above: a list holding a and b is written as ["a","b"].
            return entityProperty == null ? null : GSON.toJson(entityProperty);
        }
    }
}

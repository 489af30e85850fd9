/*
 * Gson-mapped chapter record that holds id, name, order, price, text, image and content URLs, plus
 * static checks that compare a chapter order with a book's free-chapter count. Text can sit in the
 * content field or in a weak, non-serialized backup set through setRefContent, and getContent
 * prefers the field. The translate flag and URL carry no SerializedName and are filled through
 * their setters.
 */
package com.yr.cdread.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;
import com.yr.cdread.bean.data.BookInfo;

import java.io.Serializable;
import java.lang.ref.WeakReference;

public class ChapterInfo implements Serializable {
    /**
     * 章节id
     */
    @SerializedName("chapter_id")
    private int chapterID;

    /**
     * 章节名
     */
    @SerializedName("chapter_name")
    private String chapterName;

    /**
     * 章节序号
     */
    @SerializedName("chapter_order")
    private int order;

    /**
     * 章节内容
     */
    @SerializedName("content")
    private String content;

    /**
     * This field and translateUrl have no SerializedName, so under Gson's default naming they
     * match only JSON keys spelled exactly like the field names.
     */
    private boolean isTranslate;

    private String translateUrl;
    /**
     * 章节内容Url
     */
    @SerializedName("content_url")
    private String contentUrl;
    /**
     * 章节价格
     */
    @SerializedName("chapter_price")
    private int price;

    /**
     * 图片路径
     */
    @SerializedName("image")
    private String imgUrl;

    /**
     * vip到期时间
     */
    @SerializedName("advance_expired_at")
    private long advanceExpiredAt;

    /**
     * 空内容占位符
     */
    public static final String EMPTY_CONTENT = "\t\u3000\t";

    /**
     * Transient, so Java serialization and Gson both skip it; weak, so the garbage collector may
     * clear the backup text at any time, after which getContent returns only the content field.
     */
    private transient WeakReference<String> contentRef;

    public static boolean isChapterBuy(@Nullable BookInfo bookInfo, int chapterOrder) {
        return isChapterBuyNew(bookInfo, chapterOrder);
    }

    /**
     * Orders 0 to freeNum-1 give false and later ones true: with 3 free chapters, order 2 gives 3
     * < 3, false, and order 3 gives 3 < 4, true. A null book gives false, and at Integer.MAX_VALUE
     * the +1 wraps negative, so that order also gives false.
     */
    public static boolean isChapterBuyNew(@Nullable BookInfo bookInfo, int chapterOrder) {
        if (bookInfo != null) {
            return bookInfo.getChapterFreeNum() < (chapterOrder + 1);
        }
        return false;
    }

    public static int getTransChapterId(String cl_chapter_item, int index) {
        return 0;
    }

    public long getAdvanceExpiredAt() {
        return advanceExpiredAt;
    }

    public int getChapterID() {
        return chapterID;
    }

    public String getChapterName() {
        return chapterName;
    }

    /**
     * Uses the weak backup only when the content field is null or empty; if the backup is unset,
     * cleared or empty too, it returns the field as is, which may be null or empty.
     */
    public String getContent() {
        if (TextUtils.isEmpty(content)) {
            if (contentRef != null && !TextUtils.isEmpty(contentRef.get())) {
                return contentRef.get();
            }
        }
        return content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getOrder() {
        return order;
    }

    public int getPrice() {
        return price;
    }

    public String getTranslateUrl() {
        return translateUrl;
    }

    public boolean isTranslate() {
        return isTranslate;
    }

    /**
     * Needs a positive stamp that is still ahead of the epoch-millisecond clock, so a value of 0
     * left by a missing key gives false.
     */
    public boolean isVipEnjoy() {
        return advanceExpiredAt > 0 && System.currentTimeMillis() < advanceExpiredAt;
    }

    public void setAdvanceExpiredAt(long advanceExpiredAt) {
        this.advanceExpiredAt = advanceExpiredAt;
    }

    public void setChapterID(int chapterID) {
        this.chapterID = chapterID;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    /**
     * Each call replaces the previous weak reference rather than writing content, so the string is
     * not kept alive by this object.
     */
    public void setRefContent(String contentRef) {
        this.contentRef = new WeakReference<>(contentRef);
    }

    public void setTranslate(boolean translate) {
        isTranslate = translate;
    }

    public void setTranslateUrl(String translateUrl) {
        this.translateUrl = translateUrl;
    }

    /**
     * Prints only the id and name and leaves out the possibly long content.
     */
    @Override
    public String toString() {
        return "ChapterInfo{" +
                "chapterID=" + chapterID +
                ", chapterName='" + chapterName + '\'' +
                '}';
    }
}

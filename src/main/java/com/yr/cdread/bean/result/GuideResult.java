/*
 * Gson maps the guide response onto these fields: a book list, a sex value, a chapter count and a
 * display style.
 */
package com.yr.cdread.bean.result;

import com.google.gson.annotations.SerializedName;
import com.yr.cdread.bean.data.BookInfo;

import java.util.List;

/**
 * 返回给用户的向导数据
 */
public class GuideResult {

    @SerializedName(value = "data")
    private List<BookInfo> data;
    /**
     * Boxed, so Gson leaves it null when the key is absent, while the int fields default to 0.
     */
    @SerializedName(value = "sex")
    private Integer sex;
    /**
     * Filled from "open_chapter_num"; absent in the JSON it reads 0.
     */
    @SerializedName(value = "open_chapter_num")
    private int chapterNum;
    @SerializedName(value = "show_style")
    private int showStyle;

    public int getChapterNum() {
        return chapterNum;
    }

    /**
     * Returns the stored list directly, which may be null if "data" was missing.
     */
    public List<BookInfo> getData() {
        return data;
    }

    public Integer getSex() {
        return sex;
    }

    public int getShowStyle() {
        return showStyle;
    }

    public void setChapterNum(int chapterNum) {
        this.chapterNum = chapterNum;
    }

    public void setData(List<BookInfo> data) {
        this.data = data;
    }

    public void setSex(Integer sex) {
        this.sex = sex;
    }

    public void setShowStyle(int showStyle) {
        this.showStyle = showStyle;
    }
}

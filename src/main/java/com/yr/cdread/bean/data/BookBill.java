/*
 * Filled by Gson under the JSON names shown. positionId is the only field with a setter, so it can
 * be changed after parsing, while the rest stay read-only.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 书单：position_id 为书单 id。
 */
public class BookBill implements Serializable {

    /**
     * An int id. If the key is missing, the value stays 0.
     */
    @SerializedName("position_id")
    private int positionId;

    @SerializedName("title")
    private String title;

    @SerializedName("desc")
    private String desc;

    /**
     * Can be null when the JSON has no covers array.
     */
    @SerializedName("covers")
    private List<String> covers;

    @SerializedName("book_count")
    private int bookCount;

    @SerializedName("collect_count")
    private int collectCount;

    public int getPositionId() {
        return positionId;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public List<String> getCovers() {
        return covers;
    }

    public int getBookCount() {
        return bookCount;
    }

    public int getCollectCount() {
        return collectCount;
    }
}

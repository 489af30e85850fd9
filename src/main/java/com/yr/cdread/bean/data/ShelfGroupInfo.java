/*
 * Holds a bookshelf group: owner uid, group id, name, creation time and its books, filled either
 * by Gson or by the full constructor. selectedBookMap is transient, so Java serialization skips
 * it, as does Gson by default. It is also not carried over by clone. clone gives the copy its own
 * list object but shares the BookInfo elements with the original.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;
import com.yr.corelib.util.Lists;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>分组bean类</p>
 */

public class ShelfGroupInfo implements Serializable, Cloneable {

    public static final String LOCAL_ID_PREFIX = "l-";

    /**
     * A null group is never valid. Otherwise the result is Lists.nonEmpty applied to its book list.
     */
    public static boolean isValid(ShelfGroupInfo info) {
        return info != null && Lists.nonEmpty(info.getBookInfoList());
    }

    /**
     * Has no SerializedName, so Gson binds it by its field name.
     */
    private String uid;
    @SerializedName("group_id")
    private String id;
    @SerializedName("group_name")
    private String name;

    @SerializedName("create_at")
    private long time;

    private List<BookInfo> bookInfoList;

    /**
     * Because it is transient, this is null after deserialization and in every clone until it is
     * set again.
     */
    private transient Map<String, BookInfo> selectedBookMap;

    /**
     * clone uses this constructor, and it leaves every field null or 0.
     */
    public ShelfGroupInfo() {

    }

    /**
     * The list reference is stored as given, so later changes to the caller's list show up in this
     * group.
     */
    public ShelfGroupInfo(String uid, String groupId, String groupName, List<BookInfo> bookList,
            long time) {
        this.uid = uid;
        this.id = groupId;
        this.name = groupName;
        this.bookInfoList = bookList;
        this.time = time;
    }

    public List<BookInfo> getBookInfoList() {
        return bookInfoList;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Map<String, BookInfo> getSelectedBookMap() {
        return selectedBookMap;
    }

    public long getTime() {
        return time;
    }

    public String getUid() {
        return uid;
    }

    public void setBookInfoList(List<BookInfo> bookInfoList) {
        this.bookInfoList = bookInfoList;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelectedBookMap(Map<String, BookInfo> selectedBookMap) {
        this.selectedBookMap = selectedBookMap;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * The copy is built field by field: scalars and strings are copied as is, and the book list is
     * rebuilt so that adding or removing books on the copy leaves the original untouched.
     */
    @Override
    public ShelfGroupInfo clone() {
        try {
            super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        ShelfGroupInfo info = new ShelfGroupInfo();
        info.setTime(this.time);
        info.setId(this.id);
        info.setName(this.name);
        info.setUid(this.uid);
        // When the list is null or empty, the copy keeps a null list.
        if (Lists.nonEmpty(this.bookInfoList)) {
            // The new ArrayList copies element references, so editing a BookInfo through the copy
            // also changes it in the original.
            info.setBookInfoList(new ArrayList<>(this.bookInfoList));
        }

        return info;
    }
}

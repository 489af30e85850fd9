/*
 * Gson-mapped page holding a group list and a more-pages flag; the list is null if groups is
 * missing.
 */
package com.yr.cdread.bean.result;

import com.google.gson.annotations.SerializedName;
import com.yr.cdread.bean.data.MallGroup;

import java.util.List;

/**
 * 书城一页的栏目，has_next 表示还有下一页。
 */
public class MallResult {

    @SerializedName("groups")
    private List<MallGroup> groups;

    /**
     * This is a primitive boolean, so a missing or null has_next reads as false, the same as the
     * last page.
     */
    @SerializedName("has_next")
    private boolean hasNext;

    public List<MallGroup> getGroups() {
        return groups;
    }

    public boolean isHasNext() {
        return hasNext;
    }
}

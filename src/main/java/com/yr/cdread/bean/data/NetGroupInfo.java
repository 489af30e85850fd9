/*
 * A write-only holder: setters fill it and there are no getters. The JSON names shown decide how
 * it serialises.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 上传到服务端的书架分组：分组 id、名称、创建时间和组内书籍 id。
 */
public class NetGroupInfo {

    @SerializedName("group_id")
    private String id;

    @SerializedName("group_name")
    private String name;

    /**
     * Creation time as a long, under the JSON key create_at.
     */
    @SerializedName("create_at")
    private long time;

    /**
     * Book ids are sent as strings.
     */
    @SerializedName("novel_ids")
    private List<String> novelIds;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setNovelIds(List<String> novelIds) {
        this.novelIds = novelIds;
    }
}

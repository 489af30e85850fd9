/*
 * Gson fills the fields by JSON name. The constructor sets only the id and the name, so an entry
 * built in code has a count and a flag of 0 and null covers and sex.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 书城里的分类入口：分类 id、名称、书的数量和封面；flag 与 sex 用作分类书单的筛选。
 */
public class MallClassify implements Serializable {

    @SerializedName("type_id")
    private String id;

    @SerializedName("type_name")
    private String name;

    @SerializedName("count")
    private int count;

    @SerializedName("covers")
    private List<String> covers;

    @SerializedName("flag")
    private int flag;

    @SerializedName("sex")
    private String sex;

    /**
     * Builds an entry with only an id and a name, for cases where no server data exists.
     */
    public MallClassify(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public List<String> getCovers() {
        return covers;
    }

    public int getFlag() {
        return flag;
    }

    public String getSex() {
        return sex;
    }
}

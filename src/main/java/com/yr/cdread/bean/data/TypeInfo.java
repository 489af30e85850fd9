/*
 * Gson fills the fields. The constructor sets only the id and the name, so icon stays null for
 * entries built in code.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 书籍分类。
 */
public class TypeInfo implements Serializable {

    @SerializedName("type_id")
    private String id;

    @SerializedName("type_name")
    private String name;

    @SerializedName("icon")
    private String icon;

    public TypeInfo(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}

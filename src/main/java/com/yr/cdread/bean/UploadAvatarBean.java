/*
 * Read-only result of an upload, filled by Gson. getAbsolute_path returns the absolutePath field.
 */
package com.yr.cdread.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 上传头像的返回：path 为保存用的相对路径，absolute_path 为可直接加载的地址。
 */
public class UploadAvatarBean {

    @SerializedName("path")
    private String path;

    @SerializedName("absolute_path")
    private String absolutePath;

    public String getPath() {
        return path;
    }

    public String getAbsolute_path() {
        return absolutePath;
    }
}

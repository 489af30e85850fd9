/*
 * Gson fills six string fields for the home popup. The getters hand them back unchanged, with no
 * parsing, validation or defaults.
 */
package com.yr.cdread.bean.result;

import com.google.gson.annotations.SerializedName;

/**
 * 首页推荐弹窗：图片及其宽高，点击后的跳转类型、跳转 id 或网址。
 */
public class MainRecommendsInfo {

    @SerializedName("cover")
    private String cover;

    /**
     * Width and height arrive as strings, so any layout math must first parse them and cope with
     * null or non-numeric text.
     */
    @SerializedName("image_width")
    private String imageWidth;

    @SerializedName("image_height")
    private String imageHeight;

    @SerializedName("jump_type")
    private String jumpType;

    @SerializedName("relation_id")
    private String relationId;

    @SerializedName("url")
    private String url;

    public String getCover() {
        return cover;
    }

    public String getImageWidth() {
        return imageWidth;
    }

    public String getImageHeight() {
        return imageHeight;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Read-only entry filled by Gson. The jump type is handed out wrapped in Maybe rather than as a
 * bare int.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;
import com.yr.corelib.util.Maybe;

import java.io.Serializable;

/**
 * 书城的按钮入口：图标、标题，以及点击后的跳转类型和跳转 id。
 */
public class MallButtonInfo implements Serializable {

    @SerializedName("title")
    private String title;

    @SerializedName("jump_cover")
    private String jumpCover;

    @SerializedName("jump_type")
    private int jumpType;

    @SerializedName("jump_id")
    private String jumpId;

    public String getTitle() {
        return title;
    }

    public String getJumpCover() {
        return jumpCover;
    }

    public Maybe<Integer> getJumpTypeOpt() {
        // jumpType is a primitive, so the value handed to Maybe.of is never null; when JSON omits
        // the key it is 0.
        return Maybe.of(jumpType);
    }

    public String getJumpId() {
        return jumpId;
    }
}

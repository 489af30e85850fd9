/*
 * Gson fills the announcement fields. read and deleted are set afterwards through setters or the
 * second constructor. toMessageInfo turns the whole object into a MessageInfo, with the id
 * converted to a number and read as a string flag.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;
import com.yr.cdread.dao.bean.MessageInfo;

/**
 * 公告（配置里的 placard）。read、deleted 只在本地使用，存库时转成 MessageInfo。
 */
public class NoticeInfo {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("desc")
    private String desc;
    /**
     * HTML 正文
     */
    @SerializedName("content")
    private String content;
    /**
     * 发布时间，形如 "yyyy-MM-dd ..."
     */
    @SerializedName("addtime")
    private String addtime;
    private boolean read;
    private boolean deleted;

    /**
     * Empty constructor for Gson. read and deleted start false.
     */
    public NoticeInfo() {
    }

    /**
     * Builds a notice with its read and deleted state.
     */
    public NoticeInfo(String id, String name, String desc, String content, String addtime,
            boolean read, boolean deleted) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.content = content;
        this.addtime = addtime;
        this.read = read;
        this.deleted = deleted;
    }

    /**
     * id 不是数字时为 0。
     */
    public long getIdInLong() {
        // null becomes "", which fails to parse and gives 0. " 42 " parses as 42 after trimming,
        // and "abc" gives 0.
        try {
            return Long.parseLong(id == null ? "" : id.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public MessageInfo toMessageInfo() {
        // read is passed as the string "1" or "0", and deleted as a boolean. The id goes through
        // getIdInLong, so a non-numeric id is stored as 0.
        return new MessageInfo(getIdInLong(), name, desc, content, addtime, read ? "1" : "0", deleted);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getContent() {
        return content;
    }

    public String getAddtime() {
        return addtime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}

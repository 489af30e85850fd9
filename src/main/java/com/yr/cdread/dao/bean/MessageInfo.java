/*
 * Data-only greenDAO entity for a stored notice, plus toNoticeInfo, which turns a row into the
 * NoticeInfo form with its id as text and its read flag as a boolean.
 */
package com.yr.cdread.dao.bean;

import com.yr.cdread.bean.data.NoticeInfo;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * 本地保存的公告消息，主键是公告 id。isRead 为 "1" 表示已读；isDeleted 为用户删除的标记，
 * 行保留下来，以免再次拉到同一公告时重新出现。
 */
@Entity
public class MessageInfo {

    @Id
    private Long id;
    private String name;
    private String desc;
    private String content;
    private String addtime;
    /**
     * Kept as text rather than a boolean; only the exact string "1" counts as read in
     * toNoticeInfo.
     */
    private String isRead;
    private boolean isDeleted;

    public MessageInfo(Long id, String name, String desc, String content, String addtime,
            String isRead, boolean isDeleted) {
        this.id = id;
        this.name = name;
        this.desc = desc;
        this.content = content;
        this.addtime = addtime;
        this.isRead = isRead;
        this.isDeleted = isDeleted;
    }

    public MessageInfo() {
    }

    public NoticeInfo toNoticeInfo() {
        // A null id stays null instead of becoming the text "null"; otherwise 42 becomes "42".
        // isRead is compared with "1".equals, so null, "0" and "true" all give false without a
        // null check.
        return new NoticeInfo(id == null ? null : String.valueOf(id), name, desc, content, addtime,
                "1".equals(isRead), isDeleted);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddtime() {
        return this.addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getIsRead() {
        return this.isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public boolean getIsDeleted() {
        return this.isDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        this.isDeleted = isDeleted;
    }
}

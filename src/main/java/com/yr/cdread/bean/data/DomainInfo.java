/*
 * Read-only holder filled by Gson. A missing is_https gives false, and the notice page is kept as
 * a plain string.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;

/**
 * 备用域名配置：backup_domain 为空表示不切换；notice_h5 为切换后要打开的公告页。
 */
public class DomainInfo {

    @SerializedName("backup_domain")
    private String backupDomain;

    /**
     * Maps the JSON key is_https to a boolean, which the getter exposes as isHttps.
     */
    @SerializedName("is_https")
    private boolean https;

    @SerializedName("notice_h5")
    private String noticeH5;

    public String getBackupDomain() {
        return backupDomain;
    }

    public boolean isHttps() {
        return https;
    }

    public String getNoticeH5() {
        return noticeH5;
    }
}

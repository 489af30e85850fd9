/*
 * Describes one banner entry parsed by Gson: an id, a title, a cover and jump target fields, all
 * kept as strings. Two ad objects can be attached through setters after parsing. Because those ad
 * fields are transient, Gson neither reads nor writes them, and Java serialization drops them. As
 * a result, a copy passed through either path comes back with both ad fields null.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;
import com.yr.cdread.bean.CommonADConfig;
import com.yr.common.ad.bean.QcADResult;

import java.io.Serializable;

public class BannerInfo implements Serializable {
    /**
     * The JSON key data_id is mapped onto id.
     */
    @SerializedName("data_id")
    private String id;
    @SerializedName("cover")
    private String jumpCover;
    @SerializedName("jump_id")
    private String jumpId;
    @SerializedName("jump_type")
    private String jumpType;
    @SerializedName("jump_url")
    private String jumpUrl;
    @SerializedName("title")
    private String title;

    /**
     * These are never filled from JSON and must be set through setAdInfo and setQcAdInfo. They are
     * null after Gson parsing and again after Java deserialization.
     */
    private transient CommonADConfig.ADInfo adInfo;
    private transient QcADResult.QcAdInfo qcAdInfo;

    public CommonADConfig.ADInfo getAdInfo() {
      return adInfo;
    }

    public String getId() {
        return id;
    }

    public String getJumpCover() {
        return jumpCover;
    }

    public String getJumpId() {
        return jumpId;
    }

    public String getJumpType() {
        return jumpType;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public QcADResult.QcAdInfo getQcAdInfo() {
      return qcAdInfo;
    }

    public String getTitle() {
        return title;
    }

    public void setAdInfo(CommonADConfig.ADInfo adInfo) {
      this.adInfo = adInfo;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setJumpCover(String jumpCover) {
        this.jumpCover = jumpCover;
    }

    public void setJumpId(String jumpId) {
        this.jumpId = jumpId;
    }

    public void setJumpType(String jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setQcAdInfo(QcADResult.QcAdInfo qcAdInfo) {
      this.qcAdInfo = qcAdInfo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

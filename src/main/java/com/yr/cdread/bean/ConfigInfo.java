/*
 * Gson fills these fields by their JSON names. If the device_info object is absent, deviceInfo
 * stays null.
 */
package com.yr.cdread.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 设备相关的配置：详情页、章节详情处是否展示广告（1 为展示）。
 */
public class ConfigInfo implements Serializable {

    @SerializedName("device_info")
    private DeviceInfo deviceInfo;

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * When a flag is missing from the JSON, the int keeps its default of 0.
     */
    public static class DeviceInfo implements Serializable {

        @SerializedName("show_ad_book_detail")
        private int showADBookDetail;

        @SerializedName("show_ad_chapter_detail")
        private int showADChapterDetail;

        public int getShowADBookDetail() {
            return showADBookDetail;
        }

        public int getShowADChapterDetail() {
            return showADChapterDetail;
        }
    }
}

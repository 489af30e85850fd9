/*
 * Gson model of an in-house ad plan response. BaseResult wraps a YRADInfo whose fields are filled
 * from the snake_case JSON keys in the annotations. Its source list holds ADSource entries, each
 * giving an ad id and an image. Both classes are Serializable, so they can be put into a Bundle.
 */
package com.yr.common.ad.bean;

import com.google.gson.annotations.SerializedName;
import com.yr.corelib.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

/**
 * 自有流量广告计划：计划信息与可轮播的广告源。
 */
public class YRADResult extends BaseResult<YRADResult.YRADInfo> {

    public static class YRADInfo implements Serializable {
        @SerializedName("plan_id")
        private long planID;
        @SerializedName("ad_position")
        private int adPosition;
        @SerializedName("group_id")
        private int groupId;
        @SerializedName("click_type")
        private int clickType;
        /**
         * 1 为轮播。
         */
        @SerializedName("show_type")
        private int showType;
        /**
         * 轮播时每张图的展示秒数。
         */
        @SerializedName("image_show_time")
        private int imageShowTime;
        /**
         * When the key is absent from the JSON, Gson leaves this null rather than an empty list.
         */
        @SerializedName("source")
        private List<ADSource> adSourceList;

        public long getPlanID() {
            return planID;
        }

        public int getAdPosition() {
            return adPosition;
        }

        public int getGroupId() {
            return groupId;
        }

        public int getClickType() {
            return clickType;
        }

        public int getShowType() {
            return showType;
        }

        public int getImageShowTime() {
            return imageShowTime;
        }

        public List<ADSource> getAdSourceList() {
            return adSourceList;
        }
    }

    public static class ADSource implements Serializable {
        @SerializedName("ad_id")
        private long adID;
        @SerializedName("ad_img")
        private String adImg;

        public long getAdID() {
            return adID;
        }

        public String getAdImg() {
            return adImg;
        }
    }
}

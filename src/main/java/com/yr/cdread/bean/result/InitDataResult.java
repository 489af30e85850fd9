/*
 * Gson maps the init response into three parts: a channel settings object, the channel book list
 * and a nested holder of three category lists. The nested types are plain static classes with only
 * getters, so their fields are set by Gson reflection and never changed here. Any key missing from
 * the JSON leaves its getter returning null.
 */
package com.yr.cdread.bean.result;

import com.google.gson.annotations.SerializedName;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.TypeInfo;

import java.util.List;

/**
 * 初始化数据：渠道推荐书（channel_info.show_num 为展示次数上限）和兴趣标签引导的分类。
 */
public class InitDataResult {

    @SerializedName("channel_info")
    private ChannelInfo channelInfo;

    @SerializedName("channel_book_list")
    private List<BookInfo> channelBookInfoList;

    @SerializedName("guide_type_info")
    private GuideTypeInfo guideTypeInfo;

    public ChannelInfo getChannelInfo() {
        return channelInfo;
    }

    public List<BookInfo> getChannelBookInfoList() {
        return channelBookInfoList;
    }

    public GuideTypeInfo getGuideTypeInfo() {
        return guideTypeInfo;
    }

    public static class ChannelInfo {

        /**
         * This is an int, so a missing or null show_num reads as 0. Callers cannot tell an absent
         * limit from a limit of zero.
         */
        @SerializedName("show_num")
        private int showNum;

        public int getShowNum() {
            return showNum;
        }
    }

    public static class GuideTypeInfo {

        /**
         * The three lists are independent: a response with only all_type_list leaves the male and
         * female getters null.
         */
        @SerializedName("all_type_list")
        private List<TypeInfo> allTypeList;

        @SerializedName("male_type_list")
        private List<TypeInfo> maleTypeList;

        @SerializedName("female_type_list")
        private List<TypeInfo> femaleTypeList;

        public List<TypeInfo> getAllTypeList() {
            return allTypeList;
        }

        public List<TypeInfo> getMaleTypeList() {
            return maleTypeList;
        }

        public List<TypeInfo> getFemaleTypeList() {
            return femaleTypeList;
        }
    }
}

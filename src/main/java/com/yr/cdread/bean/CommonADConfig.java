/*
 * Holds the server's advertising configuration as one ADInfo per placement key, each filled by
 * Gson from the JSON field named in its SerializedName. The only logic is toAdInfoList, which
 * pairs fourteen placements with a display label and their JSON key; the other eight placements
 * are reached only through their getters. ADInfo carries a placement's numeric settings and its
 * source list, and ADSource carries one provider's ids, weight and sort value. A missing key
 * leaves an object slot null and a numeric setting at zero, so callers must be ready for both.
 */
package com.yr.cdread.bean;

import androidx.annotation.StringDef;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用广告
 */
public class CommonADConfig {

    /**
     * 开屏广告
     */
    @SerializedName("open_screen")
    private ADInfo splashADInfo;
    /**
     * 开屏挂起广告
     */
    @SerializedName("open_screen_hanging")
    private ADInfo openScreenHangInfo;
    /**
     * 主页--退出广告
     */
    @SerializedName("main_exit")
    private ADInfo mainExitADInfo;
    /**
     * banner广告
     */
    @SerializedName("banner")
    private ADInfo banner;

    /**
     * 书城首页弹窗广告
     */
    @SerializedName("book_city_index_pop")
    private ADInfo mallPopADInfo;

    /**
     * 阅读器--右侧浮动广告
     */
    @SerializedName("reader_right_flow")
    private ADInfo mallFlowADInfo;
    /**
     * 详情页--书籍广告
     */
    @SerializedName("book_detail")
    private ADInfo bookDetailADInfo;

    /**
     * 阅读器--正文内嵌
     */
    @SerializedName("reader_text_embedded")
    private ADInfo readerTextEmbeddedADInfo;
    /**
     * 阅读器--普通插页
     */
    @SerializedName("reader_insert")
    private ADInfo readerInsertADInfo;
    /**
     * 阅读器--章节间隔广告
     */
    @SerializedName("chapter_interval")
    private ADInfo chapterIntervalADInfo;
    /**
     *  转码模式--普通插页
     */
    @SerializedName("purify_model_insert")
    private ADInfo readerTransInsterADInfo;
    /**
     * 阅读器--章节插页
     */
    @SerializedName("chapter_insert")
    private ADInfo chapterInsert;
    /**
     * 阅读器--章节末尾广告
     */
    @SerializedName("reader_chapter_end")
    private ADInfo readerChapterEndADInfo;
    /**
     * 阅读器--章节封面
     */
    @SerializedName("reader_chapter_cover")
    private ADInfo readerChapterCoverADInfo;
    /**
     * 阅读器--全局悬浮广告
     */
    @SerializedName("reader_bottom_float")
    private ADInfo readerBottomFloat;

    /**
     * 阅读器--退出广告
     */
    @SerializedName("reader_exit")
    private ADInfo readerExitADInfo;
    /**
     * 阅读器--激励视频
     */
    @SerializedName("incentive_video")
    private ADInfo readerIncentiveVideo;
    /**
     * 阅读器--底部banner
     */
    @SerializedName("reader_bottom_banner")
    private ADInfo readerBannerADInfo;
    /**
     * 书架banner
     */
    @SerializedName("bookshelf_banner")
    private ADInfo shelfBannerADInfo;
    /**
     * app退出广告
     */
    @SerializedName("app_exit")
    private ADInfo appExit;

    /**
     * 试读模式-普通插页
     */
    @SerializedName("try_mode_reader_insert")
    private ADInfo tryModeReaderInsert;

    /**
     * 试读模式-正文嵌入式
     */
    @SerializedName("try_mode_txt_embedded")
    private ADInfo tryModeTxtEmbedded;

    /**
     * With SOURCE retention nothing is kept in the class file and no value is checked at runtime;
     * only lint flags a String annotated with this that is not CHAPTER or PAGE.
     */
    @StringDef({CHAPTER, PAGE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface IntervalType {

    }

    /**
     * The two String values that IntervalType allows, PAGE and CHAPTER.
     */
    public static final String PAGE = "2";
    public static final String CHAPTER = "1";
    /**
     * Row for a placement listing that holds a display label, the JSON key the placement is read
     * from, and its ADInfo, which is null when that key was absent.
     */
    public static class ShowAdInfo {
        /**
         * Stores the three arguments as given, with no null or key check.
         */
        public ShowAdInfo(String adName, String adApiName, ADInfo adInfo) {
            this.adName = adName;
            this.adApiName = adApiName;
            this.adInfo = adInfo;
        }

        /**
         * All three fields are public and mutable, so any holder of a row can change it.
         */
        public String adName;
        public String adApiName;
        public ADInfo adInfo;
    }

    /**
     * Builds a new list on each call with fourteen rows in a fixed order and reads the fields at
     * call time, so earlier setter calls show up. Each row's key equals the SerializedName of its
     * field, and rows are added even when the ADInfo is null, so the size stays at fourteen. The
     * banner, book-city popup, right flow, chapter_interval, chapter cover, reader bottom banner,
     * bookshelf banner and app exit placements are left out.
     */
    public List<ShowAdInfo> toAdInfoList() {
        List<ShowAdInfo> list = new ArrayList<>();
        list.add(new ShowAdInfo("开屏--普通开屏", "open_screen", splashADInfo));
        list.add(new ShowAdInfo("开屏--挂起开屏", "open_screen_hanging", openScreenHangInfo));
        list.add(new ShowAdInfo("主页--退出广告", "main_exit", mainExitADInfo));
        list.add(new ShowAdInfo("详情页--书籍广告", "book_detail", bookDetailADInfo));
        list.add(new ShowAdInfo("阅读器--正文内嵌", "reader_text_embedded", readerTextEmbeddedADInfo));
        list.add(new ShowAdInfo("阅读器--正文内嵌--试读模式", "try_mode_txt_embedded", tryModeTxtEmbedded));
        list.add(new ShowAdInfo("阅读器--普通插页", "reader_insert", readerInsertADInfo));
        list.add(new ShowAdInfo("阅读器--普通插页--转码模式", "purify_model_insert", readerTransInsterADInfo));
        list.add(new ShowAdInfo("阅读器--普通插页--试读模式", "try_mode_reader_insert", tryModeReaderInsert));
        list.add(new ShowAdInfo("阅读器--章节末尾广告", "reader_chapter_end", readerChapterEndADInfo));
        list.add(new ShowAdInfo("阅读器--章节间广告", "chapter_insert", chapterInsert));
        list.add(new ShowAdInfo("阅读器--激励广告", "incentive_video", readerIncentiveVideo));
        list.add(new ShowAdInfo("阅读器--全局悬浮广告", "reader_bottom_float", readerBottomFloat));
        list.add(new ShowAdInfo("阅读器--退出广告", "reader_exit", readerExitADInfo));
        return list;
    }

    /**
     * Getters return the stored ADInfo directly, or null when the JSON lacked its key; placements
     * left out of toAdInfoList, such as this one, are reachable only this way.
     */
    public ADInfo getAppExit() {
        return appExit;
    }

    public ADInfo getBanner() {
        return banner;
    }

    public ADInfo getBookDetailADInfo() {
        return bookDetailADInfo;
    }

    public ADInfo getChapterInsert() {
        return chapterInsert;
    }

    /**
     * Holds the placement read from the chapter_interval key, which is separate from the int field
     * of the same key inside ADInfo.
     */
    public ADInfo getChapterIntervalADInfo() {
        return chapterIntervalADInfo;
    }

    public ADInfo getMainExitADInfo() {
        return mainExitADInfo;
    }

    /**
     * Holds the placement read from the reader_right_flow key.
     */
    public ADInfo getMallFlowADInfo() {
        return mallFlowADInfo;
    }

    /**
     * Holds the placement read from the book_city_index_pop key.
     */
    public ADInfo getMallPopADInfo() {
        return mallPopADInfo;
    }

    public ADInfo getOpenScreenHangInfo() {
        return openScreenHangInfo;
    }

    public ADInfo getReaderBannerADInfo() {
        return readerBannerADInfo;
    }

    public ADInfo getReaderBottomFloat() {
        return readerBottomFloat;
    }

    public ADInfo getReaderChapterCoverADInfo() {
        return readerChapterCoverADInfo;
    }

    public ADInfo getReaderChapterEndADInfo() {
        return readerChapterEndADInfo;
    }

    public ADInfo getReaderExitADInfo() {
        return readerExitADInfo;
    }

    public ADInfo getReaderIncentiveVideo() {
        return readerIncentiveVideo;
    }

    public ADInfo getReaderInsertADInfo() {
        return readerInsertADInfo;
    }

    public ADInfo getReaderTextEmbeddedADInfo() {
        return readerTextEmbeddedADInfo;
    }

    /**
     * Holds the placement read from purify_model_insert, which toAdInfoList labels as the
     * transcoding-mode insert.
     */
    public ADInfo getReaderTransInsterADInfo() {
        return readerTransInsterADInfo;
    }

    public ADInfo getShelfBannerADInfo() {
        return shelfBannerADInfo;
    }

    public ADInfo getSplashADInfo() {
        return splashADInfo;
    }

    public ADInfo getTryModeReaderInsert() {
        return tryModeReaderInsert;
    }

    public ADInfo getTryModeTxtEmbedded() {
        return tryModeTxtEmbedded;
    }

    /**
     * Setters replace a slot with no copy or null check; the next toAdInfoList call sees the new
     * value because it reads the fields each time.
     */
    public void setAppExit(ADInfo appExit) {
        this.appExit = appExit;
    }

    public void setBanner(ADInfo banner) {
        this.banner = banner;
    }

    public void setBookDetailADInfo(ADInfo bookDetailADInfo) {
        this.bookDetailADInfo = bookDetailADInfo;
    }

    public void setChapterInsert(ADInfo chapterInsert) {
        this.chapterInsert = chapterInsert;
    }

    public void setChapterIntervalADInfo(ADInfo chapterIntervalADInfo) {
        this.chapterIntervalADInfo = chapterIntervalADInfo;
    }

    public void setMainExitADInfo(ADInfo mainExitADInfo) {
        this.mainExitADInfo = mainExitADInfo;
    }

    public void setMallFlowADInfo(ADInfo mallFlowADInfo) {
        this.mallFlowADInfo = mallFlowADInfo;
    }

    public void setMallPopADInfo(ADInfo mallPopADInfo) {
        this.mallPopADInfo = mallPopADInfo;
    }

    public void setOpenScreenHangInfo(ADInfo openScreenHangInfo) {
        this.openScreenHangInfo = openScreenHangInfo;
    }

    public void setReaderBannerADInfo(ADInfo readerBannerADInfo) {
        this.readerBannerADInfo = readerBannerADInfo;
    }

    public void setReaderBottomFloat(ADInfo readerBottomFloat) {
        this.readerBottomFloat = readerBottomFloat;
    }

    public void setReaderChapterCoverADInfo(ADInfo readerChapterCoverADInfo) {
        this.readerChapterCoverADInfo = readerChapterCoverADInfo;
    }

    public void setReaderChapterEndADInfo(ADInfo readerChapterEndADInfo) {
        this.readerChapterEndADInfo = readerChapterEndADInfo;
    }

    public void setReaderExitADInfo(ADInfo readerExitADInfo) {
        this.readerExitADInfo = readerExitADInfo;
    }

    public void setReaderIncentiveVideo(ADInfo readerIncentiveVideo) {
        this.readerIncentiveVideo = readerIncentiveVideo;
    }

    public void setReaderInsertADInfo(ADInfo readerInsertADInfo) {
        this.readerInsertADInfo = readerInsertADInfo;
    }

    public void setReaderTextEmbeddedADInfo(ADInfo readerTextEmbeddedADInfo) {
        this.readerTextEmbeddedADInfo = readerTextEmbeddedADInfo;
    }

    public void setReaderTransInsterADInfo(ADInfo readerTransInsterADInfo) {
        this.readerTransInsterADInfo = readerTransInsterADInfo;
    }

    public void setShelfBannerADInfo(ADInfo shelfBannerADInfo) {
        this.shelfBannerADInfo = shelfBannerADInfo;
    }

    public void setSplashADInfo(ADInfo splashADInfo) {
        this.splashADInfo = splashADInfo;
    }

    public void setTryModeReaderInsert(ADInfo tryModeReaderInsert) {
        this.tryModeReaderInsert = tryModeReaderInsert;
    }

    public void setTryModeTxtEmbedded(ADInfo tryModeTxtEmbedded) {
        this.tryModeTxtEmbedded = tryModeTxtEmbedded;
    }

    /**
     * Settings for one placement: a long id, a name, a source list and int settings. Missing keys
     * leave the ints at 0 and the list and name null. Flag-like settings such as is_closed stay
     * raw ints and are not turned into booleans here.
     */
    public static class ADInfo {
        /**
         * id
         */
        @SerializedName("id")
        private long id;
        /**
         * 广告场景名称
         */
        @SerializedName("name")
        private String name;

        /**
         * 休息提示
         */
        @SerializedName("rest_tip")
        private int restTip;
        /**
         * 广告展示方式
         */
        @SerializedName("show_type")
        private int showType;
        /**
         * 广告源
         */
        @SerializedName("source")
        private List<ADSource> sourceList;
        /**
         * 关闭类型
         */
        @SerializedName("close_type")
        private int closeType;
        /**
         * 是否可关闭
         */
        @SerializedName("is_closed")
        private int isCloseable;
        /**
         * 是否显示跳过按钮
         */
        @SerializedName("is_skip_button")
        private int isSkipButton;
        /**
         * 是否显示跳过倒计时
         */
        @SerializedName("is_skip_time")
        private int isSkipTime;
        /**
         * 广告自动翻页时间
         */
        @SerializedName("auto_turn_page_time")
        private int autoTurnpageTime;
        /**
         * 阅读器广告展示位置
         */
        @SerializedName("ad_position")
        private int adShowPosition;
        /**
         * 免广告时间
         */
        @SerializedName("free_time")
        private int freeTime;
        /**
         * 书架广告位置
         */
        @SerializedName("novel_position")
        private int shelfADPosition;
        /**
         * 章节间隔
         */
        @SerializedName("chapter_interval")
        private int chapterInterval;

        /**
         * 轮播时长
         */
        @SerializedName("carousel_duration")
        private int carouselDuration;
        /**
         * 挂起开屏广告触发时间
         */
        @SerializedName("trigger_time")
        private int hangTriggerTime;
        /**
         * 激励广告可观看次数
         */
        @SerializedName("incentive_num")
        private int incentiveNum;
        /**
         * 挂起开屏广告显示次数
         */
        @SerializedName("hang_up_num")
        private int hangUpNum;

        /**
         * 是否左滑提示
         */
        @SerializedName("left_slide_tip")
        private int leftSlideTip;

        /**
         * 页面间隔
         */
        @SerializedName("page_interval")
        private int pageInterval;

        /**
         * Getters hand back the raw server numbers with no unit conversion, default or range
         * check.
         */
        public int getAdShowPosition() {
            return adShowPosition;
        }

        public int getAutoTurnpageTime() {
            return autoTurnpageTime;
        }

        public int getCarouselDuration() {
            return carouselDuration;
        }

        public int getChapterInterval() {
            return chapterInterval;
        }

        public int getCloseType() {
            return closeType;
        }

        public int getFreeTime() {
            return freeTime;
        }

        public int getHangTriggerTime() {
            return hangTriggerTime;
        }

        public int getHangUpNum() {
            return hangUpNum;
        }

        /**
         * Long, so ids beyond the int range survive; 0 when the id key is missing.
         */
        public long getId() {
            return id;
        }

        public int getIncentiveNum() {
            return incentiveNum;
        }

        /**
         * Raw value of the is_closed key; callers decide which numbers mean closeable.
         */
        public int getIsCloseable() {
            return isCloseable;
        }

        public int getIsSkipButton() {
            return isSkipButton;
        }

        public int getIsSkipTime() {
            return isSkipTime;
        }

        public int getLeftSlideTip() {
            return leftSlideTip;
        }

        public String getName() {
            return name;
        }

        public int getPageInterval() {
            return pageInterval;
        }

        public int getRestTip() {
            return restTip;
        }

        public int getShelfADPosition() {
            return shelfADPosition;
        }

        public int getShowType() {
            return showType;
        }

        /**
         * Returns the stored list itself, so changes made through it alter this ADInfo; null when
         * the source key was absent, and in JSON array order otherwise.
         */
        public List<ADSource> getSourceList() {
            return sourceList;
        }

        public void setAdShowPosition(int adShowPosition) {
            this.adShowPosition = adShowPosition;
        }

        public void setAutoTurnpageTime(int autoTurnpageTime) {
            this.autoTurnpageTime = autoTurnpageTime;
        }

        public void setCarouselDuration(int carouselDuration) {
            this.carouselDuration = carouselDuration;
        }

        public void setChapterInterval(int chapterInterval) {
            this.chapterInterval = chapterInterval;
        }

        public void setCloseType(int closeType) {
            this.closeType = closeType;
        }

        public void setFreeTime(int freeTime) {
            this.freeTime = freeTime;
        }

        public void setHangTriggerTime(int hangTriggerTime) {
            this.hangTriggerTime = hangTriggerTime;
        }

        public void setHangUpNum(int hangUpNum) {
            this.hangUpNum = hangUpNum;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setIncentiveNum(int incentiveNum) {
            this.incentiveNum = incentiveNum;
        }

        public void setIsCloseable(int isCloseable) {
            this.isCloseable = isCloseable;
        }

        public void setIsSkipButton(int isSkipButton) {
            this.isSkipButton = isSkipButton;
        }

        public void setIsSkipTime(int isSkipTime) {
            this.isSkipTime = isSkipTime;
        }

        public void setLeftSlideTip(int leftSlideTip) {
            this.leftSlideTip = leftSlideTip;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPageInterval(int pageInterval) {
            this.pageInterval = pageInterval;
        }

        public void setRestTip(int restTip) {
            this.restTip = restTip;
        }

        public void setShelfADPosition(int shelfADPosition) {
            this.shelfADPosition = shelfADPosition;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        /**
         * Keeps the caller's list object rather than a copy, so later changes to that list show up
         * here.
         */
        public void setSourceList(List<ADSource> sourceList) {
            this.sourceList = sourceList;
        }
    }

    /**
     * One ad provider entry for a placement, with a type code, place and app ids as strings, a
     * weight and a sort value. It implements Serializable and holds only primitives and Strings,
     * so it can go through Java serialization whole.
     */
    public static class ADSource implements Serializable {
        /**
         * 广告类型
         */
        @SerializedName("type")
        private int type;
        /**
         * 广告位id
         */
        @SerializedName("place_id")
        private String placeID;
        /**
         * 媒体id
         */
        @SerializedName("app_id")
        private String appID;

        /**
         * 展示权重
         */
        @SerializedName("rate")
        private int rate;
        /**
         * 排序
         */
        @SerializedName("supply_sort")
        private int supplySort;

        public String getAppID() {
            return appID;
        }

        public String getPlaceID() {
            return placeID;
        }

        /**
         * Weight as sent; nothing here normalises it or compares it with the weights of the other
         * sources.
         */
        public int getRate() {
            return rate;
        }

        /**
         * Sort value as sent; nothing here reorders the source list by it.
         */
        public int getSupplySort() {
            return supplySort;
        }

        /**
         * Provider type code as an int, 0 when the type key is missing.
         */
        public int getType() {
            return type;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public void setPlaceID(String placeID) {
            this.placeID = placeID;
        }

        public void setRate(int rate) {
            this.rate = rate;
        }

        public void setSupplySort(int supplySort) {
            this.supplySort = supplySort;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}

/*
 * Lists the ad slots, each pairing a numeric id with the slot name used in the ad configuration.
 * getPosition(int) maps an id back to its slot with a linear scan and falls back to NONE. An
 * unknown id therefore never yields null.
 */
package com.yr.common.ad;

/**
 * 广告位。adName 与广告配置里的位置名相同。
 */
public enum ADPosition {
    /**
     * Id 0, also the result for any unknown id.
     */
    NONE(0, "none"),
    /**
     * 开屏
     */
    SPLASH(1, "open_screen"),
    /**
     * 切回前台时的开屏
     */
    OPEN_SCREEN_HANG(2, "open_screen_hanging"),
    /**
     * 书籍详情页
     */
    BOOK_DETAIL(3, "book_detail"),
    /**
     * 退出 App
     */
    MAIN_EXIT(4, "main_exit"),
    /**
     * 退出阅读页
     */
    READER_EXIT(5, "reader_exit"),
    /**
     * 章节插页
     */
    CHAPTER_INSERT(6, "chapter_insert"),
    /**
     * 阅读页插页
     */
    READER_PAGE_INSERT(7, "reader_insert"),
    /**
     * 阅读页正文内嵌
     */
    READER_TEXT_EMBEDDED(8, "reader_text_embedded"),
    /**
     * 阅读页底部浮层
     */
    READER_BOTTOM_FLOAT(9, "reader_bottom_float"),
    /**
     * 章节末尾
     */
    READER_CHAPTER_END(10, "reader_chapter_end"),
    /**
     * 阅读页激励视频
     */
    READER_REWARD_VIDEO(11, "incentive_video"),
    /**
     * 转码阅读插页
     */
    TRANSLATE_MODEL_READER_PAGER_INSERT(12, "purify_model_insert"),
    /**
     * 试读插页
     */
    TRY_MODE_READER_INSERT(13, "try_mode_reader_insert"),
    /**
     * 试读正文内嵌
     */
    TRY_MODE_TXT_EMBEDDED(14, "try_mode_txt_embedded");

    /**
     * 广告位编号，是工厂注册与查找的键。
     */
    private final int position;

    private final String adName;

    ADPosition(int position, String adName) {
        this.position = position;
        this.adName = adName;
    }

    public int getPosition() {
        return position;
    }

    public String getAdName() {
        return adName;
    }

    /**
     * 按编号找广告位，找不到时为 NONE。
     */
    public static ADPosition getPosition(int position) {
        // Scans every constant on each call; for example, 6 returns CHAPTER_INSERT and 99 returns
        // NONE.
        for (ADPosition adPosition : values()) {
            if (adPosition.position == position) {
                return adPosition;
            }
        }
        return NONE;
    }
}

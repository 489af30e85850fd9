/*
 * Lists the ad platforms, each with the integer code stored in type; the codes are not contiguous,
 * since 4 and 5 are skipped.
 */
package com.yr.common.ad;

public enum ADType {
    /**
     * 无任何广告平台，不使用广告
     */
    NONE(0),
    /**
     * 广点通广告
     */
    GDT(1),
    /**
     * 百度联盟SSP平台
     */
    BAIDU(2),
    /**
     * 穿山甲
     */
    TT(3),
    /**
     * QC广告
     */
    QC(6),
    /**
     * 广点通自主广告
     */
    GDT_SELF(7);

    public final int type;

    ADType(int type) {
        this.type = type;
    }
}

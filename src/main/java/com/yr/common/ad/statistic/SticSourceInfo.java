/*
 * Report entry for one ad source: show, click, download and download-success counts plus a
 * timestamp. Equality and hash depend only on source_id. A list or set can therefore locate the
 * existing entry for a source and update its counts instead of holding two entries for the same
 * source.
 */
package com.yr.common.ad.statistic;

/**
 * 一个广告源的展示、点击、下载与下载成功次数；两个记录的 source_id 相同即相等。
 */
public class SticSourceInfo {
    private int source_id;
    private int show;
    private int click;
    private int down;
    private int down_success;
    private long time;

    public SticSourceInfo() {
    }

    /**
     * Creates an entry whose counters start at zero. Because equals ignores the counters, such an
     * entry can also serve as a lookup key for a source.
     */
    public SticSourceInfo(int sourceId) {
        this.source_id = sourceId;
    }

    public int getSource_id() {
        return source_id;
    }

    public void setSource_id(int source_id) {
        this.source_id = source_id;
    }

    public int getShow() {
        return show;
    }

    public void setShow(int show) {
        this.show = show;
    }

    public int getClick() {
        return click;
    }

    public void setClick(int click) {
        this.click = click;
    }

    public int getDown() {
        return down;
    }

    public void setDown(int down) {
        this.down = down;
    }

    public int getDown_success() {
        return down_success;
    }

    public void setDown_success(int down_success) {
        this.down_success = down_success;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The counters and time are ignored: an entry with source_id 7 and show 3 equals one with
        // source_id 7 and show 0.
        return o instanceof SticSourceInfo && ((SticSourceInfo) o).source_id == source_id;
    }

    @Override
    public int hashCode() {
        // Returning source_id keeps hashCode consistent with equals, so equal entries land in the
        // same hash bucket.
        return source_id;
    }
}

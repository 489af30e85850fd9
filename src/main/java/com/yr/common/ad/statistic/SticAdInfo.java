/*
 * Report record for one in-house ad plan: the plan, its position, its group, a request count, a
 * timestamp and a list of per-source counters. The field names are snake_case, so they serialize
 * as the report keys without any annotations.
 */
package com.yr.common.ad.statistic;

import java.util.List;

/**
 * 一个自有广告计划的上报记录；字段名即上报的键。
 */
public class SticAdInfo {
    private int plan_id;
    private int plan_position;
    private int group_id;
    private int group_type;
    private int request_num;
    private long time;
    /**
     * The getter returns this same list object, so callers that add or update entries through it
     * change this record directly.
     */
    private List<SticSourceInfo> source;

    public void setPlan_id(int plan_id) {
        this.plan_id = plan_id;
    }

    public void setPlan_position(int plan_position) {
        this.plan_position = plan_position;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public void setGroup_type(int group_type) {
        this.group_type = group_type;
    }

    public int getRequest_num() {
        return request_num;
    }

    public void setRequest_num(int request_num) {
        this.request_num = request_num;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<SticSourceInfo> getSource() {
        return source;
    }

    public void setSource(List<SticSourceInfo> source) {
        this.source = source;
    }
}

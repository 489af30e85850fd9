/*
 * Holds a coupon as mapped by Gson from JSON. Apart from couponId, the field names match the
 * snake_case JSON keys directly. Amounts and dates are kept as strings and are not parsed or
 * checked here.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 红包信息
 */
public class RedPacketInfo implements Serializable {
    /**
     * A fixed serialVersionUID keeps Java-serialized instances readable after recompiling, as long
     * as the fields stay compatible.
     */
    private static final long serialVersionUID = 1398355070774440251L;

    /**
     * Reads either the key "coupon_id" or "user_coupon_id"; when Gson writes this object, it
     * always uses "coupon_id".
     */
    @SerializedName(value = "coupon_id", alternate = "user_coupon_id")
    private int couponId;//红包id
    private String name;//名称
    private String value;//面额
    private String limited_amount;//	满多少可用
    private int period_type;//有效期类型
    private int period_day;//从下发日计算,有效天数
    /**
     * An int whose meaning this class does not interpret; it is stored exactly as received.
     */
    private int scope;//红包范围
    private String started_at;//开始日期
    private String ended_at;//过期日期

    public int getCouponId() {
        return couponId;
    }

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public String getEnded_at() {
        return ended_at;
    }

    public void setEnded_at(String ended_at) {
        this.ended_at = ended_at;
    }

    public String getLimited_amount() {
        return limited_amount;
    }

    public void setLimited_amount(String limited_amount) {
        this.limited_amount = limited_amount;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getPeriod_day() {
        return period_day;
    }

    public void setPeriod_day(int period_day) {
        this.period_day = period_day;
    }

    public int getPeriod_type() {
        return period_type;
    }

    public void setPeriod_type(int period_type) {
        this.period_type = period_type;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public String getStarted_at() {
        return started_at;
    }

    public void setStarted_at(String started_at) {
        this.started_at = started_at;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}

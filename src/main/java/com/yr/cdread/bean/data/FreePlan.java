/*
 * Describes a time-limited free offer attached to a book, deserialized by Gson. It holds the
 * offer's ids, its end time in epoch milliseconds and a vip flag. isActive compares the end time
 * against the current time.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;

import io.reactivex.annotations.Nullable;

import java.io.Serializable;

public class FreePlan implements Serializable {
    @SerializedName("batch_id")
    private String id;
    @SerializedName("position_id")
    private String positionId;
    /** 活动结束日期 */
    @SerializedName(value = "batch_end_date", alternate = "end_date")
    private long endTime;
    /** 是否包含了VIP用户限免　１是，其它否 */
    @SerializedName("vip_status")
    private int vipStatus;

    /**
     * A null plan, or one whose end time is missing (0) or already past, counts as inactive.
     */
    public static boolean isActive(@Nullable FreePlan p){
        return p != null && p.getEndTime() > System.currentTimeMillis();
    }

    public long getEndTime() {
        return endTime;
    }

    public String getId() {
        return id;
    }

    public String getPositionId() {
        return positionId;
    }

    /**
     * Only the value 1 counts as including VIP users; any other value, including the missing-field
     * default of 0, returns false.
     */
    public boolean isVipStatus() {
        return vipStatus == 1;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPositionId(String positionId) {
        this.positionId = positionId;
    }
    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }
}

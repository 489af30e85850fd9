/*
 * Gson maps the user's balance response onto five int counters. Any missing key leaves its counter
 * at 0. The class is Serializable so instances can be passed or stored with standard Java
 * serialization.
 */
package com.yr.cdread.bean.result;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 用户剩余的金额
 *
 */
public class RemainMoneyInfo implements Serializable {
    /**
     * Fixed version id, so stored or passed instances stay compatible as long as it does not
     * change.
     */
    private static final long serialVersionUID = -4767343058489012260L;
    /**
     * Filled from "book_voucher".
     */
    @SerializedName("book_voucher")
    private int remainVoucher;
    /**
     * Filled from "book_money".
     */
    @SerializedName("book_money")
    private int remainMoney;
    @SerializedName("coupon_num")
    private int couponNum;
    /**
     * Filled from "book_money_order_count".
     */
    @SerializedName("book_money_order_count")
    private int orderCount;
    /**
     * Filled from "book_money_cut_order_count" and exposed as consumeCount.
     */
    @SerializedName("book_money_cut_order_count")
    private int consumeCount;

    public int getConsumeCount() {
        return consumeCount;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public int getRemainMoney() {
        return remainMoney;
    }

    public int getRemainVoucher() {
        return remainVoucher;
    }

    public void setConsumeCount(int consumeCount) {
        this.consumeCount = consumeCount;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setRemainMoney(int remainMoney) {
        this.remainMoney = remainMoney;
    }

    public void setRemainVoucher(int remainVoucher) {
        this.remainVoucher = remainVoucher;
    }
}

/*
 * Holds one recharge option as mapped by Gson from JSON: price and discount amounts are kept as
 * strings, while voucher and coin amounts and flags are kept as ints. Most fields are bound to
 * JSON keys that differ from their Java names. type carries no annotation, and isComb is the only
 * derived value.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MoneyRechargeInfo implements Serializable {

    /**
     * The JSON key "item_id" is stored as a string id.
     */
    @SerializedName("item_id")
    private String id;

    @SerializedName("price")
    private String price;

    @SerializedName("is_recommend")
    private int isRecommend;

    /// 优惠金额
    @SerializedName("reduce_price")
    private String discounts;

    @SerializedName("book_voucher")
    private int bookVoucher;

    @SerializedName("book_money")
    private int bookMoney;

    /**
     * The discount text is kept as a string and is not parsed here.
     */
    @SerializedName("book_money_discount")
    private String bookMoneyDiscount;

    /**
     * The JSON key "vip_day" is stored under the name vipTitle as a string.
     */
    @SerializedName("vip_day")
    private String vipTitle;

    @SerializedName("activity_status")
    private int activityStatus;

    @SerializedName("activity_img")
    private String activityImage;

    @SerializedName("title")
    private String title;

    /**
     * Has no SerializedName, so under Gson's default naming it binds to the JSON key "type"; it
     * stays 0 when that key is absent.
     */
    private int type;

    public String getActivityImage() {
        return activityImage;
    }

    public int getActivityStatus() {
        return activityStatus;
    }

    public int getBookMoney() {
        return bookMoney;
    }

    public String getBookMoneyDiscount() {
        return bookMoneyDiscount;
    }

    public int getBookVoucher() {
        return bookVoucher;
    }

    public String getDiscounts() {
        return discounts;
    }

    public String getId() {
        return this.id;
    }

    public String getPrice() {
        return this.price;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getVipTitle() {
        return vipTitle;
    }

    /**
     * True only when type is exactly 2; the default 0 and every other value give false.
     */
    public boolean isComb() {
        return type == 2;
    }

    public void setActivityImage(String activityImage) {
        this.activityImage = activityImage;
    }

    public void setActivityStatus(int activityStatus) {
        this.activityStatus = activityStatus;
    }

    public void setBookMoney(int bookMoney) {
        this.bookMoney = bookMoney;
    }

    public void setBookMoneyDiscount(String bookMoneyDiscount) {
        this.bookMoneyDiscount = bookMoneyDiscount;
    }

    public void setBookVoucher(int bookVoucher) {
        this.bookVoucher = bookVoucher;
    }

    public void setDiscounts(String discounts) {
        this.discounts = discounts;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVipTitle(String vipTitle) {
        this.vipTitle = vipTitle;
    }
}

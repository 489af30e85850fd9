/*
 * Holds one section of a store page as mapped by Gson from JSON: a title, a show type (key
 * "type"), a style, "more" link settings and several payload lists, of which usually only one
 * applies. getItemCount uses showType to pick the list to count, and for book sections uses style
 * to cap the count. getItemType gives two styles precedence over showType and maps them to the
 * values 101 and 102. The nested annotations only tag int fields in source.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;
import com.yr.corelib.util.Lists;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class MallGroup implements Serializable {

    public static final int SERIALIZE_ID = 10001;
    public static final int COMPLETE_ID = 10002;
    public static final int RECENT_UPDATE_TYPE = 10;
    public static final int YOU_MAYBE_LIKE_ID = 665;

    public static final int LOGIN_TYPE = -1;
    public static final int MORE_POSITION = 1;
    public static final int MORE_FREE = 2;
    public static final int MORE_VIP = 3;
    public static final int MORE_BOOK_BUY = 4;
    public static final int MORE_CHAPTER_BUY = 5;
    public static final int MORE_ALL_LIB = 6;
    public static final int MORE_RANK = 7;
    public static final int MORE_REC_BOOK = 8;
    public static final int MORE_BOOK_SERIES = 51;

    /**
     * Show-type values, compared with showType by isShowTypeOf, mostly in getItemCount.
     */
    public static final int BOOK_TYPE = 1;
    public static final int BUTTON_TYPE = 6;
    public static final int TYPE_TYPE = 3;
    public static final int BILL_LIST_TYPE = 2;
    public static final int BANNER_TYPE = 4;
    public static final int LIMIT_TYPE = 9;
    /**
     * SINGLE_TYPE and LOGIN_STYLE are the item types getItemType returns for BOOK_SINGLE_STYLE and
     * BOOK_POSITION_STYLE; LOGIN_STYLE and BOOK_SERIES_TYPE are both 102, so a comparison with
     * either also matches the other.
     */
    public static final int SINGLE_TYPE = 101;
    public static final int LOGIN_STYLE = 102;
    public static final int BOOK_SERIES_TYPE = 102;

    /**
     * Style values, compared with style by isStyleOf; several share numbers with show-type
     * constants, so they only mean something next to the field they are compared with.
     */
    public static final int BOOK_GRID_STYLE = 1;
    public static final int BOOK_VERTICAL_STYLE = 2;
    public static final int BOOK_SINGLE_STYLE = 5;
    public static final int BOOK_MIX_STYLE_2 = 4;
    public static final int BOOK_MIX_STYLE = 3;
    public static final int BOOK_GRID_STYLE_2 = 6;
    public static final int BOOK_MIX_STYLE_3 = 7;
    public static final int BOOK_POSITION_STYLE = 8;
    public static final int BOOK_RANK_STYLE_1 = 9;
    public static final int BOOK_HORIZONTAL_SCROLL_STYLE = 10;
    public static final int VIP_BOOK_HORIZONTAL_STYLE = 11;
    public static final int VIP_BOOK_HORIZONTAL_STYLE2 = 12;
    public static final int BILL_VERTICAL_STYLE = 22;
    public static final int BANNER_STYLE = 41;
    public static final int BILL_TYPE = 5;
    public static final int TYPE_GRID_STYLE = 31;
    public static final int VIP_BOOK_TYPE = 11;

    public static final int POSITION_YELLOW_STYLE = 1;
    public static final int POSITION_GREEN_STYLE = 2;
    public static final int POSITION_BLUE_STYLE = 3;

    @SerializedName("title")
    private String title;

    /**
     * Read from the JSON key "type"; getItemCount uses it to decide which list holds this
     * section's rows.
     */
    @ShowType
    @SerializedName("type")
    private int showType;

    /**
     * For BOOK_TYPE sections this decides the row cap, and for any section BOOK_SINGLE_STYLE or
     * BOOK_POSITION_STYLE overrides the item type.
     */
    @Style
    @SerializedName("style")
    private int style;

    @MoreStyle
    @SerializedName("show_more_style")
    private int showMoreStyle;

    @SerializedName("show_more")
    private int showMore;

    @SerializedName("position_id")
    private int positionId;

    /**
     * Book list counted for BOOK_TYPE, LOGIN_STYLE, LIMIT_TYPE and RECENT_UPDATE_TYPE sections.
     */
    @SerializedName("data")
    private List<BookInfo> data;

    /**
     * Not read by getItemCount or getItemType; only the getter and setter expose it.
     */
    @SerializedName("free_plan_data")
    private List<BookInfo> freePlanData;

    @SerializedName("booklist_data")
    private List<BookBill> bookBillList;

    @SerializedName("type_data")
    private List<MallClassify> typeList;

    @SerializedName("desc")
    private String desc;

    @SerializedName("covers")
    private List<String> covers;

    @SerializedName("flag")
    private int flag;

    @SerializedName("button_data")
    private List<MallButtonInfo> mallButtonInfoList;

    @SerializedName("banner_data")
    private List<BannerInfo> bannerInfoList;

    @StyleColor
    @SerializedName("color")
    private int styleColor;

    /**
     * Has no SerializedName and starts false; only setAlreadyShow changes it.
     */
    boolean isAlreadyShow = false;

    public List<BannerInfo> getBannerInfoList() {
        return this.bannerInfoList;
    }

    public List<BookBill> getBookBillList() {
        return this.bookBillList;
    }

    public List<MallClassify> getTypeList() {
        return this.typeList;
    }

    public List<String> getCovers() {
        return this.covers;
    }

    public List<BookInfo> getData() {
        return this.data;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getFlag() {
        return this.flag;
    }

    public List<BookInfo> getFreePlanData() {
        return this.freePlanData;
    }

    /**
     * Number of rows this section contributes. In every branch the result is 0 for a null or empty
     * list, otherwise that list's size, capped in some branches.
     */
    public int getItemCount() {
        // Book sections cap by style; for example, style BOOK_VERTICAL_STYLE with 10 books gives
        // min(3, 10) = 3, and with 2 books gives 2.
        if (isShowTypeOf(BOOK_TYPE)) {
            if (isStyleOf(BOOK_VERTICAL_STYLE)) {
                return Math.min(3, (Lists.isEmpty(this.getData()) ? 0 : this.getData().size()));
            } else if (isStyleOf(BOOK_MIX_STYLE_3)) {
                return Math.min(5, (Lists.isEmpty(this.getData()) ? 0 : this.getData().size()));
            } else if (isStyleOf(BOOK_GRID_STYLE_2)) {
                return Math.min(8, (Lists.isEmpty(this.getData()) ? 0 : this.getData().size()));
            } else {
                // Any other book style shows the whole list uncapped.
                return (Lists.isEmpty(this.getData()) ? 0 : this.getData().size());
            }
        } else if (isShowTypeOf(BILL_LIST_TYPE)) {
            return Lists.isEmpty(this.getBookBillList()) ? 0 : this.getBookBillList().size();
        } else if (isShowTypeOf(TYPE_TYPE)) {
            return Lists.isEmpty(this.getTypeList()) ? 0 : this.getTypeList().size();
        } else if (isShowTypeOf(BANNER_TYPE)) {
            return Lists.isEmpty(this.getBannerInfoList()) ? 0 : this.getBannerInfoList().size();
        } else if (isShowTypeOf(BUTTON_TYPE)) {
            // Buttons are capped at four; six buttons give min(6, 4) = 4.
            return Math.min(Lists.isEmpty(this.getMallButtonInfoList()) ? 0 : this.getMallButtonInfoList().size(), 4);
        } else if (isShowTypeOf(LOGIN_STYLE)) {
            // Show type 102 counts the book list, capped at four; since BOOK_SERIES_TYPE is also
            // 102, a series section lands here too.
            return Math.min(Lists.isEmpty(this.getData()) ? 0 : this.getData().size(), 4);
        } else if (isShowTypeOf(LIMIT_TYPE)) {
            return Lists.isEmpty(this.getData()) ? 0 : this.getData().size();
        } else if (isShowTypeOf(RECENT_UPDATE_TYPE)) {
            return Lists.isEmpty(this.getData()) ? 0 : this.getData().size();
        } else {
            // Show types with no branch, such as 101, give 0 rows.
            return 0;
        }
    }

    /**
     * Style is checked before showType: with showType 1 and style 5 the result is 101
     * (SINGLE_TYPE), with style 8 it is 102, and with any other style it is showType unchanged.
     */
    public int getItemType() {
        int itemTy;
        try {

            if (isStyleOf(BOOK_SINGLE_STYLE)) {
                itemTy = SINGLE_TYPE;
            } else if (isStyleOf(BOOK_POSITION_STYLE)) {
                itemTy = LOGIN_STYLE;
            } else {
                itemTy = this.showType;
            }
        } catch (Exception e) {
            itemTy = 0;
        }
        return itemTy;
    }

    public List<MallButtonInfo> getMallButtonInfoList() {
        return this.mallButtonInfoList;
    }

    public int getPositionId() {
        return this.positionId;
    }

    public int getShowMore() {
        return this.showMore;
    }

    public int getShowMoreStyle() {
        return this.showMoreStyle;
    }

    public int getShowType() {
        return this.showType;
    }

    public int getStyle() {
        return this.style;
    }

    public int getStyleColor() {
        return this.styleColor;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isAlreadyShow() {
        return this.isAlreadyShow;
    }

    /**
     * Despite the parameter name, this compares against showType, not style.
     */
    public boolean isShowTypeOf(int style) {
        return this.showType == style;
    }

    /**
     * Reads through getStyle, so it always sees the current style field.
     */
    public boolean isStyleOf(int type) {
        return type == this.getStyle();
    }

    public void setAlreadyShow(boolean isAlreadyShow) {
        this.isAlreadyShow = isAlreadyShow;
    }

    public void setBannerInfoList(List<BannerInfo> bannerInfoList) {
        this.bannerInfoList = bannerInfoList;
    }

    public void setBookBillList(List<BookBill> bookBillList) {
        this.bookBillList = bookBillList;
    }

    public void setTypeList(List<MallClassify> typeList) {
        this.typeList = typeList;
    }

    public void setCovers(List<String> covers) {
        this.covers = covers;
    }

    public void setData(List<BookInfo> data) {
        this.data = data;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setFreePlanData(List<BookInfo> freePlanData) {
        this.freePlanData = freePlanData;
    }

    public void setMallButtonInfoList(List<MallButtonInfo> mallButtonInfoList) {
        this.mallButtonInfoList = mallButtonInfoList;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public void setShowMore(int showMore) {
        this.showMore = showMore;
    }

    public void setShowMoreStyle(int showMoreStyle) {
        this.showMoreStyle = showMoreStyle;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setStyleColor(int styleColor) {
        this.styleColor = styleColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * SOURCE retention means these markers are dropped at compile time; they have no members and
     * check nothing at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Style {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MoreStyle {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface StyleColor {
    }
}

/*
 * Gson fills the two fields from the first-open JSON. A missing key leaves its getter returning
 * null, so callers check both the book list and the guide result.
 */
package com.yr.cdread.bean.result;

import com.google.gson.annotations.SerializedName;
import com.yr.cdread.bean.data.BookInfo;

import java.util.List;

/**
 * 首次打开的返回：放进书架的书和引导页推荐。
 */
public class FirstOpenResult {

    @SerializedName("shelf_book_list")
    private List<BookInfo> shelfBookList;

    @SerializedName("guide_result")
    private GuideResult guideResult;

    public List<BookInfo> getShelfBookList() {
        return shelfBookList;
    }

    public GuideResult getGuideResult() {
        return guideResult;
    }
}

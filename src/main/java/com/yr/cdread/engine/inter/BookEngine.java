package com.yr.cdread.engine.inter;

import androidx.annotation.IntRange;

import com.yr.cdread.bean.ChapterInfo;
import com.yr.cdread.bean.data.BookBill;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.MallGroup;
import com.yr.cdread.bean.data.SearchKeyListInfo;
import com.yr.cdread.bean.data.TypeInfo;
import com.yr.cdread.bean.result.BillInfoResult;
import com.yr.cdread.bean.result.FirstOpenResult;
import com.yr.cdread.bean.result.InitDataResult;
import com.yr.cdread.bean.result.InitSearchResult;
import com.yr.cdread.bean.result.MallResult;
import com.yr.cdread.bean.result.NovelInfoResult;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍引擎
 */

public interface BookEngine {

    /**
     * 获取书籍首页
     */
    Observable<BaseResult<MallResult>> getMallByType(int type);


    /**
     * 获取推荐相关的书籍信息
     *
     * @param allLocalBooks 当前已经添加过的书籍信息
     * @return Observable对象
     */
    Observable<BaseResult<List<BookInfo>>> getBooksRecommend(List<BookInfo> allLocalBooks);

    /**
     * 获取排行书籍信息
     *
     * @param itemId 排行类型
     * @return Observable对象
     */
    Observable<BaseResult<List<BookInfo>>> getBooksRank(int itemId);

    /**
     * 获取相关类型书籍信息
     *
     * @param type 书籍类型
     * @return Observable对象
     */
    Observable<BaseResult<List<BookInfo>>> getBooksHot(int type);

    /**
     * 获取书籍评价数
     *
     * @param bookId 书籍ID
     * @return Observable对象
     */
    Observable<BaseResult<String>> getBookExtra(String bookId, String userId);

    /**
     * 提交书籍评论
     *
     * @param bookId  书籍ID
     * @param content 评论内容
     * @return Observable对象
     */
    Observable<BaseResult<String>> submitBookComment(String bookId, String content);

    /**
     * 获取章节内容
     *
     * @param sourceUrl   书籍源地址
     * @param title       章节正文标题
     * @param sourceIndex 章节索号--->用来判重
     * @return Observable对象
     */
    Observable<BaseResult<ChapterInfo>> getChapterContent(String sourceUrl, long bookId,
                                                 String title, String md5, int sourceIndex,
                                                 int page, int validate, String sid, String extra);

    /**
     * 获取书籍列表信息
     *
     * @param match 关键字
     * @param page  页码
     * @return Observable对象
     */
    Observable<BaseResult<List<BookInfo>>> getBooksByKeyword(String match, String finished, int page, int size, String type);

    /**
     * 按条件筛选获取书籍列表信息
     *
     * @return Observable对象
     */
    Observable<BaseResult<List<BookInfo>>> getBooksByKeywordFiltered(String match, String finished, int page, int size, String type, boolean status);


    /**
     * 获取翻译渠道信息
     */
    Single<ArrayList<BookInfo.TranslateChannel>> getTranslateChannels(List<BookInfo.TranslateChannel> currentBook, String bookId);

    /**
     * 获取章节列表信息
     */
    Observable<BaseResult<List<ChapterInfo>>> getTranslateChapters(String bookId, BookInfo.TranslateChannel currentTranslateChannel);

    /**
     * 获取书籍信息（audioCount音频章节数,bookStatus 书的状态判断）
     *
     * @param bookId 书籍ID
     * @return Observable对象
     */
    Observable<BaseResult<NovelInfoResult>> getNovelInfo(long bookId, boolean isRecommended, int source);

    /**
     * 从服务器刷新书籍状态指定列表
     */
    Single<BaseResult<List<String>>> getBookStatus(List<String> books);

    /**
     * 刷新自己添加的书籍列表
     *
     * @param bookIds 书籍ID列表
     * @return Single对象
     */
    Single<BaseResult<List<BookInfo>>> getBooksByIds(List<String> bookIds, int status);

    /**
     * 评论回复信息反馈
     *
     * @param bookId  书籍ID
     * @param content 反馈内容
     * @return Observable对象
     */
    Observable<BaseResult<String>> submitBookFeedback(String bookId, String content);

    /**
     * 获取类型书籍列表信息
     */

    Observable<BaseResult<List<BookInfo>>> getBooksByType(String typeId,
                                                 int lang, int currentPage, int pageSize);

    /**
     * 获取搜索联想关键词
     */
    Observable<BaseResult<List<SearchKeyListInfo>>> getSearchKeys(String keyword);

    /**
     * 获取书籍类型标签
     */
    Observable<BaseResult<List<TypeInfo>>> getTypeList(@IntRange(from = 0, to = 2) int gender);

    /**
     * 获取符合条件书籍数
     */
    Observable<BaseResult<Integer>> getBookCount(String match);

    /**
     * @param type 0:全部,1:已完结,2:连载中
     */
    Observable<BaseResult<List<BookInfo>>> getBooksByTag(String types, String type, boolean second, int page, int size);

    /**
     * 详情账单
     */
    Observable<BaseResult<BillInfoResult>> getBillInfo(String billId, String gender, int length, int page);


    /**
     * 详情账单
     */
    Observable<BaseResult<List<BookBill>>> getBookBills(int bookBillId, int gender);


    /**
     * 获取商城书籍
     */
    Observable<BaseResult<MallResult>> getMall(int type, int gender, boolean withBanner, boolean withCategory);

    /**
     * 获取商品详情
     */
    Observable<BaseResult<MallGroup>> getMallGroup(int groupId, int length, int page);


    /**
     * 获取小说详情
     */
    Observable<BaseResult<NovelInfoResult>> getNovelDetail(long bookId);

    /**
     * 获取初始搜索
     */
    Observable<BaseResult<InitSearchResult>> getInitSearch();

    /**
     * 获取初始化数据
     */
    Observable<BaseResult<InitDataResult>> getInitData();

    /**
     * 第一次进入签到版本
     */
    Observable<BaseResult<FirstOpenResult>> getFirstOpen();
}

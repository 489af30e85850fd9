package com.yr.cdread.engine.inter;

import com.yr.cdread.bean.data.BookMarkInfo;
import com.yr.cdread.dao.bean.BookMark;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * 书签模块引擎
 */

public interface BookMarkEngine {

    /**
     * 同步且加载书签
     *
     * @param bookId 书籍ID
     */
    Observable<BaseResult<List<BookMarkInfo>>> loadBookMarks(String userId, String bookId);

    /**
     * 进行同步书签操作
     */
    Observable<BaseResult<String>> syncBookMarks(String userId, String action, List<BookMark> bookMarks);

    /**
     * 删除书签
     */
    Observable<BaseResult<String>> deleteBookMarks(String userId, String bookId, List<Long> bookMarkIds);


    /**
     * 添加书签
     */
    Observable<BaseResult<String>> addBookMark(String userId, String bookId, String chapterId,
                                      int position, String chapterName, String quoteContent,
                                      String noteContent, String endPositionText, int type);

}

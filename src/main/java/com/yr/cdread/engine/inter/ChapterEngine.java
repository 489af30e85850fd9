package com.yr.cdread.engine.inter;

import com.yr.cdread.bean.ChapterInfo;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * 章节引擎（章节管理类）
 */

public interface ChapterEngine {
    /**
     * 获取整本书的目录结构
     *
     * @param bookId 书籍ID
     * @return Observable对象
     */
    Observable<BaseResult<List<ChapterInfo>>> getChapterList(String bookId, BaseResult result);

    /**
     * 获取单个章节内容
     *
     * @param bookId 书籍ID
     * @return Observable对象
     */
    Observable<BaseResult<ChapterInfo>> getChapter(String bookId, BaseResult<ChapterInfo> result);


}

/*
 * Converts bookmarks between three shapes: a new local BookMark, a BookMark rebuilt from a server
 * BookMarkInfo, and the NetBookMark sent back to the server. Both BookMark factories build the
 * same local key from uid, book id, chapter id and chapter offset, so a position saved locally and
 * the same position received from the server get equal keys.
 */
package com.yr.cdread.network;

import com.yr.cdread.bean.data.BookMarkInfo;
import com.yr.cdread.bean.data.NetBookMark;
import com.yr.cdread.dao.bean.BookMark;

import java.util.Locale;

public class BookMarkMapper {

    /**
     * Key example: uid "7", book "b1", chapter "c3", offset 120 gives "7-b1-c3-120". The server id
     * stays empty, time is now, os is fixed at 1 and both trailing flags are false.
     */
    public static BookMark createBookMark(String uid, String bookId, String chapterId, int chapterIndex,
                                          int chapterOffset, String chapterName, String chapterContent) {
        return new BookMark(String.format(Locale.CHINA, "%s-%s-%s-%d", uid, bookId, chapterId, chapterOffset),
                "", uid, bookId, chapterId, chapterIndex, chapterOffset, chapterName, chapterContent,
                System.currentTimeMillis(), 1, false, false);
    }

    /**
     * Unlike createBookMark, this keeps the server id, time and os, and sets the first trailing
     * flag to true.
     */
    public static BookMark bookMarkFromInfo(BookMarkInfo bookMarkInfo) {
        return new BookMark(String.format(Locale.CHINA, "%s-%s-%s-%d",
                bookMarkInfo.getUid(),
                bookMarkInfo.getNovelId(),
                bookMarkInfo.getChapterId(),
                bookMarkInfo.getChapterOffset()),
                bookMarkInfo.getId(),
                bookMarkInfo.getUid(),
                bookMarkInfo.getNovelId(),
                bookMarkInfo.getChapterId(),
                bookMarkInfo.getChapterIndex(),
                bookMarkInfo.getChapterOffset(),
                bookMarkInfo.getChapterName(),
                bookMarkInfo.getChapterContent(),
                bookMarkInfo.getTime(),
                bookMarkInfo.getOs(),
                true, false);
    }

    /**
     * Only chapter position, name, content and time are carried; the key, uid, book id and flags
     * are dropped.
     */
    public static NetBookMark netBookMarkFrom(BookMark bookMark) {
        return new NetBookMark(bookMark.getChapterId(),
                bookMark.getChapterIndex(),
                bookMark.getChapterOffset(),
                bookMark.getChapterName(),
                bookMark.getChapterContent(),
                bookMark.getTime());
    }
}

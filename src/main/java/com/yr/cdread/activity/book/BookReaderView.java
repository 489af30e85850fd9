/*
 * Contract the reader screen offers to the code that drives it: the host activity, the current
 * book and its chapters, bookmarks, the shared BookReaderStates, the document view, user info and
 * battery level.
 */
package com.yr.cdread.activity.book;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.yr.cdread.bean.ChapterInfo;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.dao.bean.BookMark;
import com.yr.corelib.util.Maybe;
import com.yr.readerlibrary.reader.DocumentView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface BookReaderView {
    @NotNull
    RxAppCompatActivity getActivity();

    /**
     * Nullable, unlike the list getters, so callers must handle a reader with no book set yet.
     */
    @Nullable
    BookInfo getBookInfo();

    @NotNull
    List<BookInfo> getBookInfoList();

    @NotNull
    List<BookMark> getBookMarks();

    @NotNull
    BookReaderStates getBookReaderStates();

    /**
     * Kotlin Function2 returning Unit, so a Java implementation must return Unit.INSTANCE.
     */
    @NotNull
    Function2<ChapterInfo, Boolean, Unit> getChapterCallback();

    @NotNull
    List<ChapterInfo> getChapterList();

    int getCurrentIndex();

    @NotNull
    DocumentView getDocumentView();

    @NotNull
    Maybe<UserInfo> getUserInfoLiveData();

    void setBookInfo(@Nullable BookInfo bookInfo);

    /**
     * Battery level in hundredths of a percent (0..10000), the level a clip drawable takes.
     */
    int getBatteryLevel();

    /**
     * Reopens the reader for the book set with setBookInfo.
     */
    void reloadBook();
}

/*
 * Static conversions between the shelf models used for display and network (ShelfInfo,
 * ShelfGroupInfo, NetGroupInfo) and the database models (ShelfRecordInfo, BookGroupInfo,
 * BookInfoDatabase). The methods that build ShelfRecordInfo and ShelfInfo replace a time of zero
 * or less with the current time. recordFromShelf reuses bookGroupFromShelf for a group entry, and
 * that method stores a group's books as one comma-joined id string built with CommaJoiner.
 */
package com.yr.cdread.network;

import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.NetGroupInfo;
import com.yr.cdread.bean.data.ShelfGroupInfo;
import com.yr.cdread.bean.data.ShelfInfo;
import com.yr.cdread.dao.bean.BookGroupInfo;
import com.yr.cdread.dao.bean.BookInfoDatabase;
import com.yr.cdread.dao.bean.ShelfRecordInfo;
import com.yr.corelib.util.Functions.Function;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.StringValue;

import io.reactivex.Observable;

import java.util.Collections;

/**
 * Converter between shelf models.
 *
 */
public class ShelfConverter {

    /**
     * Fails fast on null with IllegalArgumentException; the record is created with a null first
     * argument, an empty string and synced set to false.
     */
    public static ShelfRecordInfo recordFromGroup(BookGroupInfo bookGroup) {
        if (bookGroup == null) {
            throw new IllegalArgumentException("createRecordInfo's argument must not be null");
        }

        ShelfRecordInfo shelfRecordInfo;
        shelfRecordInfo = new ShelfRecordInfo(null, bookGroup.getUid(),
                "", bookGroup.getId(),
                bookGroup.getTime() > 0 ? bookGroup.getTime() : System.currentTimeMillis(),
                false);
        // Attaches the source group so the record carries the group's full data as well as its id.
        shelfRecordInfo.setDBGroupInfo(bookGroup);

        return shelfRecordInfo;
    }

    public static NetGroupInfo netGroupFromShelf(ShelfGroupInfo shelfGroupInfo) {
        NetGroupInfo netGroupInfo = new NetGroupInfo();
        netGroupInfo.setId(shelfGroupInfo.getId());
        netGroupInfo.setName(shelfGroupInfo.getName());
        netGroupInfo.setTime(shelfGroupInfo.getTime());
        // Book ids keep the order of the group's book list.
        netGroupInfo.setNovelIds(Lists.map(shelfGroupInfo.getBookInfoList(), (Function<BookInfo, String>) BookInfo::getId));

        return netGroupInfo;
    }

    public static ShelfInfo shelfInfoFromGroup(ShelfGroupInfo shelfGroupInfo) {
        ShelfInfo shelfInfo = new ShelfInfo();
        shelfInfo.setGroupInfo(shelfGroupInfo);
        // A uid that is not a number becomes 0: "123" gives 123, "abc" gives 0.
        shelfInfo.setUid(StringValue.from(shelfGroupInfo.getUid()).toLongOr(0L));
        shelfInfo.setTime(shelfGroupInfo.getTime());
        shelfInfo.setType(ShelfInfo.TYPE_GROUP);

        return shelfInfo;
    }

    public static ShelfRecordInfo recordFromShelf(ShelfInfo shelfInfo) {
        ShelfRecordInfo shelfRecordInfo = new ShelfRecordInfo();
        shelfRecordInfo.setUid(String.valueOf(shelfInfo.getUid()));
        shelfRecordInfo.setSynced(shelfInfo.isSynced());
        shelfRecordInfo.setTime(shelfInfo.getTime() > 0 ? shelfInfo.getTime() : System.currentTimeMillis());

        // When the shelf entry holds both a book and a group, both ids are set; when it holds
        // neither, only uid, synced and time are filled.
        Maybe.ofNullable(shelfInfo.getBookInfo()).ifPresent(bookInfo -> {
            shelfRecordInfo.setBookId(bookInfo.getId());
            shelfRecordInfo.setDBBookInfo(BookInfoDatabase.parse(bookInfo));
        });

        Maybe.ofNullable(shelfInfo.getGroupInfo()).ifPresent(groupInfo -> {
            shelfRecordInfo.setGroupId(groupInfo.getId());
            // Builds the database group with bookGroupFromShelf, so it gets the comma-joined book
            // id list.
            shelfRecordInfo.setDBGroupInfo(bookGroupFromShelf(shelfInfo.getGroupInfo()));
        });

        return shelfRecordInfo;
    }

    public static BookGroupInfo bookGroupFromShelf(ShelfGroupInfo shelfGroupInfo) {
        BookGroupInfo bookGroupInfo = new BookGroupInfo();
        bookGroupInfo.setId(shelfGroupInfo.getId());
        bookGroupInfo.setName(shelfGroupInfo.getName());
        bookGroupInfo.setTime(shelfGroupInfo.getTime());
        bookGroupInfo.setUid(shelfGroupInfo.getUid());

        if (Lists.isEmpty(shelfGroupInfo.getBookInfoList())) {
            // No books gives an empty id string rather than a null.
            bookGroupInfo.setBookIdList("");
        } else {
            // Example: ids a, b, c seed the builder with "a", skip the first item and append ",b"
            // and ",c", giving "a,b,c"; a single book gives just "a". No scheduler is set, so
            // blockingGet runs on the calling thread.
            StringBuilder bookIds = Observable.fromIterable(shelfGroupInfo.getBookInfoList())
                    .skip(1)
                    .map(BookInfo::getId)
                    .reduce(new StringBuilder(shelfGroupInfo.getBookInfoList().get(0).getId()), CommaJoiner.INSTANCE)
                    .blockingGet();

            bookGroupInfo.setBookIdList(bookIds.toString());
        }

        return bookGroupInfo;
    }

    public static ShelfInfo shelfInfoFromBook(long uid, BookInfo bookInfo) {
        ShelfInfo shelfInfo = new ShelfInfo();
        shelfInfo.setBookInfo(bookInfo);
        shelfInfo.setUid(uid);
        // A book with no positive time is stamped with the current time.
        shelfInfo.setTime(bookInfo.getTime() > 0 ? bookInfo.getTime() : System.currentTimeMillis());
        shelfInfo.setType(ShelfInfo.TYPE_BOOK);
        //翻译字段
        shelfInfo.setIsTranslate(bookInfo.getIsTranslate());

        return shelfInfo;
    }

    public static ShelfGroupInfo emptyShelfGroup() {
        // Builds a group with an empty book list, for use where a group is needed but none exists.
        return new ShelfGroupInfo("", "0", "", Collections.emptyList(), 0);
    }

}

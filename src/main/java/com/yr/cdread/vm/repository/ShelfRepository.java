/*
 * Declares shelf and shelf-group operations, most of them keyed by a user id, each returning an
 * RxJava type. Single is used where a value comes back, Completable for the deletes and
 * resetShelfToUser, and Maybe for searchShelfInfo, whose result may be absent when no entry
 * matches the book id.
 */
package com.yr.cdread.vm.repository;

import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.ShelfGroupInfo;
import com.yr.cdread.bean.data.ShelfInfo;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.List;

/**
 * 书架数据源：本地数据库（BookInfoModel）与服务器（ShelfSyncService）各实现一份
 */
public interface ShelfRepository {

    Single<ShelfInfo> addShelfInfo(long uid, ShelfInfo shelfInfo);

    Single<List<ShelfInfo>> addShelfInfoList(long uid, List<ShelfInfo> shelfInfoList);

    Single<ShelfGroupInfo> addToShelfGroup(long uid, ShelfGroupInfo groupInfo, List<BookInfo> bookInfoList);

    Completable deleteShelfGroup(ShelfGroupInfo groupInfo);

    Completable deleteShelfInfoList(List<ShelfInfo> shelfInfoList);

    Single<List<ShelfInfo>> getShelfInfoList(long uid);

    Single<List<ShelfGroupInfo>> mergeGroupInfo(long uid, List<ShelfGroupInfo> groupInfoList);

    Completable resetShelfToUser(long uid);

    Maybe<ShelfInfo> searchShelfInfo(long uid, String bookId);

    Single<ShelfGroupInfo> updateShelfGroup(ShelfGroupInfo groupInfo);

    Single<List<ShelfInfo>> updateShelfInfoList(long uid, List<ShelfInfo> shelfInfoList);
}

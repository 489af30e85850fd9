/*
 * Talks to the bookshelf and bookmark API on the main api host. It turns local shelf entries,
 * groups and bookmarks into signed requests, and turns responses back into ShelfInfo and
 * ShelfGroupInfo objects. Id lists become comma strings by reducing an Observable over an
 * in-memory list, seeded with the first id, then blocking on it. Shelf calls check
 * BaseResult.checkParams and fail with IllegalStateException otherwise, often marking entries
 * synced on success. Bookmark calls return the raw result and retry through DomainBackupHelper.
 * Several shelf calls skip the request for a uid that UserInfo.isNotLogin rejects.
 */
package com.yr.cdread.api2;

import android.text.TextUtils;

import com.yr.cdread.AppContext;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.api3.BookmarkApi;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.BookMarkInfo;
import com.yr.cdread.bean.data.NetGroupInfo;
import com.yr.cdread.bean.data.ShelfGroupInfo;
import com.yr.cdread.bean.data.ShelfInfo;
import com.yr.cdread.bean.result.ShelfListResult;
import com.yr.cdread.engine.inter.BookMarkEngine;
import com.yr.cdread.navigation.DomainBackupHelper;
import com.yr.cdread.network.BookMarkMapper;
import com.yr.cdread.network.NetClients;
import com.yr.cdread.network.ShelfConverter;
import com.yr.cdread.dao.bean.BookMark;
import com.yr.cdread.vm.repository.ShelfRepository;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.ObjectUtils;
import com.yr.corelib.util.Result;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShelfSyncService extends BaseApi implements BookMarkEngine, ShelfRepository {

    private BookmarkApi shelfApi = retrofit.create(BookmarkApi.class);

    public ShelfSyncService() {
        super(UrlConfig.getApiUrl(), NetClients.decryptClient());
    }

    @Override
    public Observable<BaseResult<String>> deleteBookMarks(String uid, String novelId, List<Long> ids) {
        // The emptiness check comes first because the join below reads ids.get(0) as its seed.
        if (Lists.isEmpty(ids)) {
            return Observable.error(new IllegalArgumentException("arg ids must not be empty"));
        } else {
            // Ids [5, 7, 9] give seed "5", and skip(1) leaves 7 and 9, so "ids" is "5,7,9". A
            // single id is sent as it stands.
            return shelfApi.removeBookmark(BaseApi.buildSignedParams(
                    BaseApi.newParam("uid", uid),
                    BaseApi.newParam("novelId", novelId),
                    BaseApi.newParam("ids", Observable.fromIterable(ids).skip(1).reduce(new StringBuilder(String.valueOf(ids.get(0))),
                            (io.reactivex.functions.BiFunction<StringBuilder, Long, StringBuilder>) (builder, id) -> {
                                builder.append(',');
                                builder.append(id);
                                return builder;
                            }).blockingGet().toString()))
                    ).retryWhen(DomainBackupHelper.retryOnError());
        }
    }

    @Override
    public Single<ShelfInfo> addShelfInfo(long uid, ShelfInfo shelfInfo) {
        // A not-logged-in uid returns the entry unchanged and unsynced, with no request.
        if (UserInfo.isNotLogin(uid)) {
            return Single.just(shelfInfo);
        } else if (shelfInfo == null || shelfInfo.getBookInfo() == null) {
            return Single.error(new IllegalArgumentException("addShelfInfo's argument or recordInfo's bookInfo must not be null"));
        } else {
            Map<String, String> postMap = BaseApi.buildSignedParams(
                    BaseApi.newParam("uid", String.valueOf(uid)),
                    BaseApi.newParam("novel_ids", shelfInfo.getBookInfo().getId())
            );
            // firstOrError takes the first response, or errors if the call emits none. On success
            // the caller's own shelfInfo is marked synced and returned.
            return shelfApi.addToBookshelf(postMap).firstOrError().flatMap((Function<BaseResult, SingleSource<? extends ShelfInfo>>) baseResult -> {
                if (baseResult == null || !baseResult.checkParams()) {
                    return Single.error(new IllegalStateException(""));
                }
                shelfInfo.setSynced(true);
                return Single.just(shelfInfo);
            });
        }
    }

    @Override
    public Single<List<ShelfInfo>> addShelfInfoList(long uid, final List<ShelfInfo> shelfInfoList) {
        if (UserInfo.isNotLogin(uid)) {
            return Single.just(shelfInfoList);
        }
        // Null entries and entries whose book info fails BookInfo.isValid are dropped. Only the
        // survivors are sent, marked synced and returned, so the returned list can be shorter than
        // the input.
        final List<ShelfInfo> binderBookList = Lists.filter(shelfInfoList,
                shelfInfo -> shelfInfo != null && BookInfo.isValid(shelfInfo.getBookInfo()));
        if (Lists.isEmpty(binderBookList)) {
            return Single.error(new IllegalArgumentException("addShelfInfo's argument must not be null"));
        } else {
            Map<String, String> postMap = BaseApi.buildSignedParams(
                    BaseApi.newParam("uid", String.valueOf(uid)),
                    BaseApi.newParam("novel_ids", Observable.fromIterable(binderBookList).skip(1).reduce(new StringBuilder(binderBookList.get(0).getBookInfo().getId()),
                            (io.reactivex.functions.BiFunction<StringBuilder, ShelfInfo, StringBuilder>) (builder, info) -> {
                                builder.append(',');
                                builder.append(info.getBookInfo().getId());
                                return builder;
                            }).blockingGet().toString())
            );
            return shelfApi.addToBookshelf(postMap).firstOrError().flatMap((Function<BaseResult, SingleSource<? extends List<ShelfInfo>>>) result -> {
                if (result == null || !result.checkParams()) {
                    return Single.error(new IllegalStateException("interface error"));
                }
                Lists.forEach(binderBookList, info -> {
                    info.setSynced(true);
                });
                return Single.just(binderBookList);
            });
        }
    }

    /**
     * Unlike the other add methods, there is no login check here; only a null group or empty item
     * list fails early.
     */
    @Override
    public Single<ShelfGroupInfo> addToShelfGroup(long uid, final ShelfGroupInfo groupInfo, final List<BookInfo> itemInfoList) {
        if (groupInfo == null || Lists.isEmpty(itemInfoList)) {
            return Single.error(new IllegalArgumentException("addToShelfGroup's arguments must not be empty"));
        } else {
            Map<String, String> postMap = BaseApi.buildSignedParams(
                    BaseApi.newParam("uid", String.valueOf(uid)),
                    BaseApi.newParam("group_id", groupInfo.getId()),
                    BaseApi.newParam("novel_ids", Observable.fromIterable(itemInfoList).skip(1).map(BookInfo::getId).reduce(new StringBuilder(itemInfoList.get(0).getId()),
                            (io.reactivex.functions.BiFunction<StringBuilder, String, StringBuilder>) (builder, id) -> {
                                builder.append(',');
                                builder.append(id);
                                return builder;
                            }).blockingGet().toString())
            );
            // The group's id and the joined ids of itemInfoList go in a single request; the server
            // reply carries nothing that is used beyond checkParams.
            return shelfApi.changeBookshelfGroup(postMap).flatMap((Function<BaseResult<String>, SingleSource<? extends ShelfGroupInfo>>) result -> {
                if (result == null || !result.checkParams()) {
                    return Single.error(new IllegalStateException("result checked failed"));
                }
                // The reply is built on a clone holding a fresh list: the new books first, then
                // the group's existing ones. Adding [B, C] to a group holding [A] gives [B, C, A].
                // Neither the argument list nor the group's own list is modified.
                ShelfGroupInfo copyGroup = groupInfo.clone();
                List<BookInfo> bookList = new ArrayList<>(itemInfoList);
                if (Lists.nonEmpty(copyGroup.getBookInfoList())) {
                    bookList.addAll(copyGroup.getBookInfoList());
                }
                copyGroup.setBookInfoList(bookList);
                return Single.just(copyGroup);
            });
        }
    }

    @Override
    public Observable<BaseResult<String>> syncBookMarks(String uid, String novelId, List<BookMark> idsList) {
        if (Lists.isEmpty(idsList)) {
            return Observable.error(new IllegalArgumentException("arg ids must not be empty"));
        } else {
            // Bookmarks are mapped to network form and sent as one JSON array under "bookmarks".
            return shelfApi.addBookmark(BaseApi.buildSignedParams(
                    BaseApi.newParam("uid", uid),
                    BaseApi.newParam("novelId", novelId),
                    BaseApi.newParam("bookmarks", AppContext.getInstance().getGson().toJson(Lists.map(idsList, BookMarkMapper::netBookMarkFrom))))
            ).retryWhen(DomainBackupHelper.retryOnError());
        }
    }

    @Override
    public Completable deleteShelfGroup(ShelfGroupInfo groupInfo) {
        if (groupInfo == null) {
            return Completable.error(new IllegalArgumentException("deleteShelfGroup's argument must not be null"));
        } else {
            // Only the group id is sent; no uid is part of this request.
            return shelfApi.removeBookshelfGroup(BaseApi.buildSignedParams(
                    BaseApi.newParam("id", groupInfo.getId())
            )).flatMapCompletable(baseResult -> {
                if (baseResult == null || !baseResult.checkParams()) {
                    return Completable.error(new IllegalStateException("result checked failed"));
                }
                return Completable.complete();
            });
        }
    }

    @Override
    public Completable deleteShelfInfoList(final List<ShelfInfo> shelfInfoList) {
        // The uid comes from the first entry. For a null or empty list, Result.from catches the
        // failure and 0 is used, which UserInfo.isNotLogin then judges.
        long uid = Result.from(() -> shelfInfoList.get(0).getUid()).getOrElse(0L);
        if (UserInfo.isNotLogin(uid)) {
            return Completable.complete();
        }
        final List<ShelfInfo> validInfoList = Lists.filter(shelfInfoList, ShelfInfo::isValid);
        if (Lists.isEmpty(validInfoList)) {
            return Completable.error(new IllegalArgumentException("deleteShelfInfoList not contains anything!"));
        }
        // Only book entries whose id is all digits are sent for deletion; entries of other types
        // fall into neither list.
        final List<ShelfInfo> realBookInfoList = Lists.filter(validInfoList, info -> info.getType() == ShelfInfo.TYPE_BOOK &&
                TextUtils.isDigitsOnly(info.getBookInfo().getId()));
        final List<ShelfInfo> groupInfoList = Lists.filter(validInfoList, info -> info.getType() == ShelfInfo.TYPE_GROUP);
        // When nothing deletable remains, the call completes without any request.
        if (Lists.isEmpty(realBookInfoList) && Lists.isEmpty(groupInfoList)) {
            return Completable.complete();
        }
        // Books and groups go out in one request. A side with no entries is sent as an empty
        // string rather than left out.
        return shelfApi.removeFromBookshelf(BaseApi.buildSignedParams(BaseApi.newParam("uid", String.valueOf(uid)),
                BaseApi.newParam("novel_ids", Lists.isEmpty(realBookInfoList) ? "" : Observable.fromIterable(realBookInfoList).skip(1).reduce(new StringBuilder(realBookInfoList.get(0).getBookInfo().getId()), ShelfBookIdAppender.INSTANCE).blockingGet().toString()),
                BaseApi.newParam("group_ids", Lists.isEmpty(groupInfoList) ? "" : Observable.fromIterable(groupInfoList).skip(1).reduce(new StringBuilder(groupInfoList.get(0).getGroupInfo().getId()),
                        (io.reactivex.functions.BiFunction<StringBuilder, ShelfInfo, StringBuilder>) (builder, info) -> {
                            builder.append(',');
                            builder.append(info.getGroupInfo().getId());
                            return builder;
                        }).blockingGet().toString()))
        ).flatMapCompletable(baseResult -> {
            if (baseResult == null || !baseResult.checkParams()) {
                return Completable.error(new IllegalStateException("result checked failed"));
            }
            return Completable.complete();
        });
    }

    @Override
    public Single<List<ShelfInfo>> getShelfInfoList(final long uid) {
        if (UserInfo.isNotLogin(uid)) {
            return Single.error(new IllegalArgumentException("getShelfInfoList's uid must not be UserInfo.LOCAL_USER_ID"));
        } else {
            Map<String, String> postMap = BaseApi.buildSignedParams(
                    BaseApi.newParam("uid", String.valueOf(uid))
            );
            // Rebuilds the shelf from one response. Groups are indexed by id, books are placed
            // into their group or kept as ungrouped, and both are converted to ShelfInfo.
            return shelfApi.getBookshelfIndex(postMap).firstOrError().flatMap((Function<BaseResult<ShelfListResult>, SingleSource<? extends List<ShelfInfo>>>) result -> {
                if (result == null || !result.checkParams()) {
                    return Single.error(new IllegalStateException("interface error"));
                }
                final List<ShelfInfo> allShelfInfoList = new ArrayList<>();
                final Map<String, ShelfGroupInfo> groupInfoMap = new HashMap<>();
                final List<BookInfo> commonBookList = new ArrayList<>();
                // Each group gets the uid as a string. If two groups share an id, the later one
                // replaces the earlier in the map.
                Lists.forEach(result.getData().getBookGroups(), info -> {
                    info.setUid(String.valueOf(uid));
                    groupInfoMap.put(info.getId(), info);
                });
                Lists.forEach(result.getData().getBookList(), info -> {
                    // A book counts as ungrouped when it has no shelf record, an empty group id,
                    // or group id "0". Its time is taken from the record's version only when that
                    // version is positive.
                    if (info.getShelfRecord() == null || TextUtils.isEmpty(info.getShelfRecord().getGroupId()) || ObjectUtils.equal("0", info.getShelfRecord().getGroupId())) {
                        if (info.getShelfRecord() != null && info.getShelfRecord().getVersion() > 0) {
                            info.setTime(info.getShelfRecord().getVersion());
                        }
                        commonBookList.add(info);
                    } else {
                        // Books whose group id matches no returned group are dropped from the
                        // result. A grouped book takes its record's version as time, falling back
                        // to the group's time when the version is not positive.
                        Maybe.ofNullable(groupInfoMap.get(info.getShelfRecord().getGroupId())).ifPresent(info2 -> {
                            info.setTime(info.getShelfRecord().getVersion() > 0 ?
                                    info.getShelfRecord().getVersion() : info2.getTime());
                            if (Lists.isEmpty(info2.getBookInfoList())) {
                                info2.setBookInfoList(new ArrayList<>(Lists.singleton(info)));
                            } else {
                                info2.getBookInfoList().add(info);
                            }
                        });
                    }
                });

                // convert groupInfoMap into list
                allShelfInfoList.addAll(Observable.fromIterable(groupInfoMap.values()).map(ShelfConverter::shelfInfoFromGroup).toList().blockingGet());

                // convert commonBookList into ShelfInfo
                allShelfInfoList.addAll(Lists.map(commonBookList, info -> ShelfConverter.shelfInfoFromBook(uid, info)));

                // Entries failing ShelfInfo.isValid are removed, and every remaining one is marked
                // synced.
                return Observable.fromIterable(allShelfInfoList).filter((io.reactivex.functions.Predicate<ShelfInfo>) ShelfInfo::isValid).doOnNext((Consumer<ShelfInfo>) info -> {
                    info.setSynced(true);
                }).toList();
            });
        }
    }

    @Override
    public Single<List<ShelfGroupInfo>> mergeGroupInfo(long uid, List<ShelfGroupInfo> groupInfoList) {
        // Each local group is converted to its network form and sent as one JSON array under
        // "shelf".
        Map<String, String> postMap = BaseApi.buildSignedParams(
                BaseApi.newParam("uid", String.valueOf(uid)),
                BaseApi.newParam("shelf", AppContext.getInstance().getGson().toJson(Lists.map(groupInfoList, ShelfConverter::netGroupFromShelf)))
        );
        return shelfApi.syncBookshelf(postMap).flatMap((Function<BaseResult<ShelfListResult>, SingleSource<? extends List<ShelfGroupInfo>>>) result -> {
            if (result == null || !result.checkParams() ||
                    result.getData() == null) {
                return Single.error(new IllegalStateException("res checked failed"));
            }
            final List<ShelfGroupInfo> remoteGroupList = result.getData().getBookGroups();
            final List<BookInfo> remoteBookList = result.getData().getBookList();
            // If the group list is empty, the result is an empty list. An empty book list leaves
            // every returned group with an empty book list.
            if (Lists.isEmpty(remoteGroupList)) {
                return Single.just(Collections.emptyList());
            }
            // Each group scans the whole book list and keeps books whose record group id equals
            // its own id, so the cost grows with groups times books. Books without a record, or
            // matching no group, are not returned.
            Lists.forEach(remoteGroupList, groupInfo -> {
                groupInfo.setBookInfoList(
                        Observable.fromIterable(Lists.isEmpty(remoteBookList) ? Collections.<BookInfo>emptyList() : remoteBookList).filter((io.reactivex.functions.Predicate<BookInfo>) info -> info != null && info.getShelfRecord() != null)
                                .reduce(new ArrayList<BookInfo>(),
                                        (io.reactivex.functions.BiFunction<ArrayList<BookInfo>, BookInfo, ArrayList<BookInfo>>) (bookList, info) -> {
                                            // collect the books recorded under this group
                                            if (ObjectUtils.equal(info.getShelfRecord().getGroupId(), groupInfo.getId())) {
                                                bookList.add(info);
                                            }
                                            return bookList;
                                        })
                                .blockingGet()
                );
            });
            return Single.just(remoteGroupList);
        });
    }

    @Override
    public Completable resetShelfToUser(long uid) {
        // Unsupported remotely: the returned Completable fails with a RuntimeException when
        // subscribed.
        return Completable.error(new RuntimeException("not support!"));
    }

    @Override
    public io.reactivex.Maybe<ShelfInfo> searchShelfInfo(long uid, String keyword) {
        // Unsupported remotely as well: the Maybe errors instead of searching.
        return io.reactivex.Maybe.error(new RuntimeException("not support！"));
    }

    @Override
    public Single<ShelfGroupInfo> updateShelfGroup(final ShelfGroupInfo groupInfo) {
        if (groupInfo == null) {
            return Single.error(new IllegalArgumentException("deleteShelfGroup's argument must not be null"));
        } else {
            // Only the group's id and name are sent, and on success the same groupInfo object is
            // returned.
            return shelfApi.updateBookshelfGroup(BaseApi.buildSignedParams(
                    BaseApi.newParam("group_id", groupInfo.getId()),
                    BaseApi.newParam("group_name", groupInfo.getName())
            )).flatMap((Function<BaseResult<String>, SingleSource<? extends ShelfGroupInfo>>) result -> {
                if (result == null || !result.checkParams()) {
                    return Single.error(new IllegalStateException("result checked failed"));
                }
                return Single.just(groupInfo);
            });
        }
    }

    @Override
    public Single<List<ShelfInfo>> updateShelfInfoList(final long uid, final List<ShelfInfo> shelfInfoList) {
        // A not-logged-in uid or an empty input yields an empty list, not the input list.
        if (UserInfo.isNotLogin(uid) || Lists.isEmpty(shelfInfoList)) {
            return Single.just(Collections.emptyList());
        }
        // Valid book entries contribute their shelf records, skipping books without one. Valid
        // group entries are converted to network groups. Both lists are sent as JSON under
        // "novel_ids" and "groups".
        List<?> bookReportList = Observable.fromIterable(shelfInfoList)
                .filter((io.reactivex.functions.Predicate<ShelfInfo>) info -> ShelfInfo.isValid(info) && info.getType() == ShelfInfo.TYPE_BOOK)
                .map(ShelfInfo::getBookInfo)
                .filter((io.reactivex.functions.Predicate<BookInfo>) info -> info.getShelfRecord() != null)
                .map(BookInfo::getShelfRecord)
                .toList().blockingGet();
        List<NetGroupInfo> groupInfoList = Observable.fromIterable(shelfInfoList)
                .filter((io.reactivex.functions.Predicate<ShelfInfo>) info -> ShelfInfo.isValid(info) && info.getType() == ShelfInfo.TYPE_GROUP)
                .map(ShelfInfo::getGroupInfo)
                .map(ShelfConverter::netGroupFromShelf)
                .toList().blockingGet();
        Map<String, String> postMap = BaseApi.buildSignedParams(
                BaseApi.newParam("uid", String.valueOf(uid)),
                BaseApi.newParam("novel_ids", AppContext.getInstance().getGson().toJson(bookReportList)),
                BaseApi.newParam("groups", AppContext.getInstance().getGson().toJson(groupInfoList))
        );
        return shelfApi.updateBookshelf(postMap).firstOrError().flatMap((Function<BaseResult<String>, SingleSource<? extends List<ShelfInfo>>>) result -> {
            if (result == null || !result.checkParams()) {
                return Single.error(new IllegalStateException("res checked failed"));
            }
            // Every entry of shelfInfoList is marked synced and returned, including entries left
            // out of either JSON list.
            Lists.forEach(shelfInfoList, info -> {
                info.setSynced(true);
            });
            return Single.just(shelfInfoList);
        });
    }

    @Override
    public Observable<BaseResult<List<BookMarkInfo>>> loadBookMarks(String uid, String novelId) {
        // Bookmarks for one novel are fetched with uid and novelId, retrying through
        // DomainBackupHelper like the other bookmark calls.
        return shelfApi.getBookmarks(BaseApi.buildSignedParams(
                BaseApi.newParam("uid", uid),
                BaseApi.newParam("novelId", novelId))).retryWhen(DomainBackupHelper.retryOnError());
    }

    @Override
    public Observable<BaseResult<String>> addBookMark(String category, String novelId, String novelName, int chapterId, String chapterName, String markName,
                                             String uid, String phoneModel, int network) {
        // The fields go to the chapter-feedback endpoint, with category as "type" and markName as
        // "description". chapterId and network are sent as decimal strings.
        return shelfApi.sendChapterFeedback(BaseApi.buildSignedParams(
                BaseApi.newParam("type", category),
                BaseApi.newParam("uid", uid),
                BaseApi.newParam("novel_id", novelId),
                BaseApi.newParam("novel_name", novelName),
                BaseApi.newParam("chapter_id", String.valueOf(chapterId)),
                BaseApi.newParam("chapter_name", chapterName),
                BaseApi.newParam("description", markName),
                BaseApi.newParam("uid", uid),
                BaseApi.newParam("phone_model", phoneModel),
                BaseApi.newParam("network", String.valueOf(network)))
        ).retryWhen(DomainBackupHelper.retryOnError());
    }

}

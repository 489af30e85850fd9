/*
 * Keeps a reader's bookshelf, book groups, book details and read history in the local greenDAO
 * database, and hands most operations back as RxJava Single, Completable or Maybe values whose
 * database work runs on subscription. Each shelf record belongs to a user id stored as a string
 * and points at either a book id or a group id; mapToShelfInfo joins a record with its book or
 * group rows and read-history times to build the ShelfInfo that callers receive. Groups hold their
 * member books as one comma-separated id string, which is split when reading or searching and
 * rebuilt when books are added. Several lookups also delete duplicate shelf records, keeping the
 * first row found, so reading can change the database.
 */
package com.yr.cdread.dao.helper;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yr.cdread.AppContext;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.ShelfGroupInfo;
import com.yr.cdread.bean.data.ShelfInfo;
import com.yr.cdread.dao.BookGroupInfoDao;
import com.yr.cdread.dao.BookInfoDatabaseDao;
import com.yr.cdread.dao.DaoSession;
import com.yr.cdread.dao.PurchaseRecordDao;
import com.yr.cdread.dao.ReadHistoryDao;
import com.yr.cdread.dao.ShelfRecordInfoDao;
import com.yr.cdread.dao.bean.BookGroupInfo;
import com.yr.cdread.dao.bean.BookInfoDatabase;
import com.yr.cdread.dao.bean.ReadHistory;
import com.yr.cdread.dao.bean.ShelfRecordInfo;
import com.yr.cdread.network.ShelfConverter;
import com.yr.cdread.vm.repository.BookRepository;
import com.yr.cdread.vm.repository.ShelfRepository;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.ObjectUtils;
import com.yr.corelib.util.Result;
import com.yr.corelib.util.StringValue;
import com.yr.corelib.util.ValuePair;

import io.reactivex.Completable;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Predicate;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class BookInfoModel implements ShelfRepository, BookRepository {

    /**
     * The five DAOs are taken once from the application's DaoSession in the constructor and shared
     * by every method; the class keeps no other state.
     */
    private BookInfoDatabaseDao bookInfoDao;
    private ShelfRecordInfoDao shelfDao;
    private PurchaseRecordDao purchaseDao;
    private ReadHistoryDao readHistoryDao;
    private BookGroupInfoDao groupInfoDao;

    /**
     * Relies on AppContext already holding its DaoSession, since each DAO is fetched from it here
     * and never refreshed.
     */
    public BookInfoModel() {
        final DaoSession daoSession = AppContext.getInstance().getDaoSession();
        this.bookInfoDao = daoSession.getBookInfoDatabaseDao();
        this.shelfDao = daoSession.getShelfRecordInfoDao();
        this.purchaseDao = daoSession.getPurchaseRecordDao();
        this.readHistoryDao = daoSession.getReadHistoryDao();
        this.groupInfoDao = daoSession.getBookGroupInfoDao();
    }

    /**
     * A record with a book id takes the book path even if it also has a group id; a record with
     * neither comes back with no type or content set. The shelf time is the later of the record
     * time and the book's read-history time, e.g. record 1000 and history 1500 give 1500.
     */
    private ShelfInfo mapToShelfInfo(ShelfRecordInfo recordInfo) {
        ShelfInfo shelfInfo = new ShelfInfo();
        shelfInfo.setSynced(recordInfo.getSynced());
        shelfInfo.setTime(recordInfo.getTime());
        // The record keeps the user id as a string; a value that cannot be parsed becomes 0.
        shelfInfo.setUid(StringValue.from(recordInfo.getUid()).toLongOr(0L));
        if (!TextUtils.isEmpty(recordInfo.getBookId())) {
            BookInfoDatabase bookInfo = bookInfoDao.load(recordInfo.getBookId());
            // The type is set to book even when the book row is missing, so such a ShelfInfo
            // carries no book info.
            shelfInfo.setType(ShelfInfo.TYPE_BOOK);
            if (bookInfo != null) {
                shelfInfo.setBookInfo(bookInfo.toBookInfo());
            }
            // Read history is keyed by book id alone, so one history row serves every user id.
            ReadHistory readHistory = readHistoryDao.load(recordInfo.getBookId());
            if (readHistory != null) {
                shelfInfo.setTime(Math.max(shelfInfo.getTime(), readHistory.getTime()));
            }
        } else if (!TextUtils.isEmpty(recordInfo.getGroupId())) {
            // If the group row is missing, an empty ShelfGroupInfo is still attached and the type
            // is still group.
            BookGroupInfo groupInfo = groupInfoDao.load(recordInfo.getGroupId());
            ShelfGroupInfo shelfGroup = new ShelfGroupInfo();
            if (groupInfo != null) {
                shelfGroup.setId(groupInfo.getId());
                shelfGroup.setName(groupInfo.getName());
                shelfGroup.setUid(recordInfo.getUid());
                shelfGroup.setTime(groupInfo.getTime());
                if (!TextUtils.isEmpty(groupInfo.getBookIdList())) {
                    // Every id in the stored list yields one entry, in list order, so "a,b" gives
                    // two books even when neither row exists; the chain runs synchronously, so
                    // blockingGet returns at once.
                    shelfGroup.setBookInfoList(Observable.fromArray(groupInfo.getBookIdList().split(","))
                            .map((String e) -> {
                                final BookInfoDatabase bookInfo = bookInfoDao.load(e);
                                if (bookInfo != null) {
                                    final ReadHistory readHistory = readHistoryDao.load(bookInfo.getId());
                                    if (readHistory != null) {
                                        // Only the loaded entity's time is raised here; nothing is
                                        // written back to the database.
                                        bookInfo.setTime(Math.max(bookInfo.getTime(), readHistory.getTime()));
                                    }
                                    return bookInfo;
                                } else {
                                    // An id with no stored book becomes a placeholder that carries
                                    // only the id, so the member count still matches the id
                                    // string.
                                    final BookInfoDatabase bookInfo1 = new BookInfoDatabase();
                                    bookInfo1.setId(e);
                                    return bookInfo1;
                                }
                            })
                            .filter((Predicate<? super BookInfoDatabase>) ObjectUtils::nonNull)
                            .map(BookInfoDatabase::toBookInfo)
                            .toList()
                            .blockingGet());
                }
            }
            shelfInfo.setGroupInfo(shelfGroup);
            shelfInfo.setType(ShelfInfo.TYPE_GROUP);
        }
        return shelfInfo;
    }

    @Override
    public Single<ShelfInfo> addShelfInfo(long uid, ShelfInfo shelfInfo) {
        return Single.create((SingleOnSubscribe<ShelfInfo>) emitter -> {
            shelfInfo.setUid(uid);
            ShelfRecordInfo recordInfo = new ShelfRecordInfo();
            if (shelfInfo.getBookInfo() != null) {
                bookInfoDao.insertOrReplace(BookInfoDatabase.parse(shelfInfo.getBookInfo()));
                recordInfo.setBookId(shelfInfo.getBookInfo().getId());
            }
            if (shelfInfo.getGroupInfo() != null) {
                recordInfo.setGroupId(shelfInfo.getGroupInfo().getId());
                groupInfoDao.insertOrReplace(ShelfConverter.bookGroupFromShelf(shelfInfo.getGroupInfo()));
            }
            recordInfo.setUid(String.valueOf(uid));
            recordInfo.setTime(shelfInfo.getTime() > 0 ? shelfInfo.getTime() : System.currentTimeMillis());
            recordInfo.setSynced(shelfInfo.isSynced());
            shelfDao.insertOrReplace(recordInfo);

            emitter.onSuccess(shelfInfo);
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public Single<List<ShelfInfo>> addShelfInfoList(long uid, List<ShelfInfo> list) {
        return Single.create((SingleOnSubscribe<List<ShelfInfo>>) emitter -> {
            Lists.forEach(list, (shelfInfo -> shelfInfo.setUid(uid)));

            Observable.fromIterable(list)
                    .filter(e -> e.getBookInfo() != null)
                    .map(ShelfInfo::getBookInfo)
                    .map(BookInfoDatabase::parse)
                    .toList()
                    .filter(Lists::nonEmpty)
                    .subscribe(e -> bookInfoDao.insertOrReplaceInTx(e), Throwable::printStackTrace);

            Observable.fromIterable(list)
                    .filter(e -> e.getGroupInfo() != null && Lists.nonEmpty(e.getGroupInfo().getBookInfoList()))
                    .map(ShelfInfo::getGroupInfo)
                    .map(ShelfConverter::bookGroupFromShelf)
                    .toList()
                    .filter(Lists::nonEmpty)
                    .subscribe(e -> groupInfoDao.insertOrReplaceInTx(e));

            shelfDao.insertOrReplaceInTx(Lists.map(list, ShelfConverter::recordFromShelf));

            emitter.onSuccess(list);
        });
    }

    @SuppressLint("CheckResult")
    @Override
    public Single<ShelfGroupInfo> addToShelfGroup(long uid, ShelfGroupInfo groupInfo, List<BookInfo> bookInfos) {
        if (groupInfo != null) {
            return Single.create((SingleOnSubscribe<ShelfGroupInfo>) emitter -> {
                if (Lists.isEmpty(bookInfos)) {
                    emitter.onSuccess(groupInfo);
                } else {
                    BookGroupInfo bookGroupInfo = groupInfoDao.load(groupInfo.getId());
                    if (bookGroupInfo == null) {
                        emitter.onError(new IllegalStateException("addToShelfGroup's group " + groupInfo.getId() + " is not exist in database"));
                    } else {
                        // The set merges existing and new ids, so duplicates collapse and the
                        // stored order follows HashSet iteration, not insertion. For stored "a,b"
                        // plus books b and c, the result holds a, b and c once each.
                        HashSet<String> bookIdSet = new HashSet<>();

                        if (!TextUtils.isEmpty(bookGroupInfo.getBookIdList())) {
                            Observable.fromArray(bookGroupInfo.getBookIdList().split(",")).subscribe(bookIdSet::add);
                        }

                        Observable.fromIterable(bookInfos)
                                .map(BookInfoDatabase::parse)
                                .doOnNext(book -> {
                                    // Each added book is saved with the current time, and its
                                    // standalone shelf record for this user is removed, so the
                                    // book appears only inside the group.
                                    book.setTime(System.currentTimeMillis());
                                    bookInfoDao.insertOrReplace(book);
                                    getShelfRecordByBookId(book.getId(), String.valueOf(uid)).ifPresent(shelfDao::delete);
                                })
                                .map(BookInfoDatabase::getId)
                                .filter(e -> !bookIdSet.contains(e))
                                .subscribe(bookIdSet::add);

                        // At least one id was added from the non-empty book list, so get(0) has a
                        // value for the reduce seed.
                        List<String> bookIds = new ArrayList<>(bookIdSet);

                        // Joins all ids with commas, starting from the first one
                        Observable.fromIterable(bookIds).skip(1L).reduce(new StringBuilder(bookIds.get(0)), (builder, id) -> {
                                    builder.append(',');
                                    builder.append(id);
                                    return builder;
                                })
                                .map(StringBuilder::toString)
                                .subscribe(e -> {
                                    bookGroupInfo.setBookIdList(e);
                                    groupInfoDao.update(bookGroupInfo);
                                    // The group is rebuilt from its stored record so the emitted
                                    // value carries the reloaded members with read-history times;
                                    // without a valid record, the caller's group is emitted
                                    // instead.
                                    getShelfRecordByGroupId(groupInfo.getId(), String.valueOf(uid))
                                            .map(this::mapToShelfInfo)
                                            .filter(ShelfInfo::isValid)
                                            .map(ShelfInfo::getGroupInfo)
                                            .ifPresentOrElse(emitter::onSuccess, () -> emitter.onSuccess(groupInfo));
                                });
                    }
                }
            });
        } else {
            return Single.error(new IllegalArgumentException("addToShelfGroup's groupInfo must not be null"));
        }
    }

    /**
     * An empty groupId gets a local id of "l-" plus the current milliseconds. The group row is
     * saved first, then a shelf record derived from it, then each listed book's standalone record
     * for this user is deleted so those books show only inside the group.
     */
    public Single<ShelfGroupInfo> createShelfGroup(String groupId, long uid, String name, List<BookInfo> bookInfoList, long time) {
        return Single.create((SingleOnSubscribe<ShelfGroupInfo>) emitter -> {
            ShelfGroupInfo groupInfo = new ShelfGroupInfo();
            groupInfo.setUid(String.valueOf(uid));
            groupInfo.setName(name);
            groupInfo.setBookInfoList(bookInfoList);
            groupInfo.setTime(time);
            groupInfo.setId(TextUtils.isEmpty(groupId) ? "l-" + System.currentTimeMillis() : groupId);

            BookGroupInfo groupFromShelf = ShelfConverter.bookGroupFromShelf(groupInfo);
            groupInfoDao.insertOrReplace(groupFromShelf);

            ShelfRecordInfo recordInfo = ShelfConverter.recordFromGroup(groupFromShelf);
            shelfDao.insertOrReplace(recordInfo);

            Lists.forEach(bookInfoList, (bookInfo -> getShelfRecordByBookId(bookInfo.getId(), String.valueOf(uid)).ifPresent(shelfDao::delete)));

            emitter.onSuccess(groupInfo);
        });
    }

    /**
     * An empty list completes at once without any database call; otherwise all rows go in one
     * transaction.
     */
    public Completable deleteReadHistoryList(List<ReadHistory> list) {
        if (Lists.nonEmpty(list)) {
            return Completable.create((CompletableOnSubscribe) e -> {
                readHistoryDao.deleteInTx(list);
                e.onComplete();
            });
        } else {
            return Completable.complete();
        }
    }

    @Override
    public Completable deleteShelfGroup(ShelfGroupInfo groupInfo) {
        if (groupInfo != null) {
            return Completable.create((CompletableOnSubscribe) emitter -> getShelfRecordByGroupId(groupInfo.getId(), groupInfo.getUid()).ifPresentOrElse(e -> {
                shelfDao.delete(e);
                groupInfoDao.deleteByKey(groupInfo.getId());
                emitter.onComplete();
            }, () -> emitter.onError(new IllegalStateException("deleteShelfGroup: groupInfo " + groupInfo.getId() + " is not exist in db"))));
        } else {
            return Completable.error(new IllegalArgumentException("deleteShelfGroup's groupInfo must not be null"));
        }
    }

    @Override
    public Completable deleteShelfInfoList(List<ShelfInfo> list) {
        return Completable.create((CompletableOnSubscribe) emitter -> {
            Lists.forEach(list, (shelfInfo -> {
                if (shelfInfo.getBookInfo() != null) {
                    ShelfRecordInfo recordInfo = getShelfRecord(shelfInfo.getBookInfo().getId(), String.valueOf(shelfInfo.getUid()));
                    if (recordInfo != null) {
                        shelfDao.delete(recordInfo);
                    }
                } else if (shelfInfo.getGroupInfo() != null) {
                    getShelfRecordByGroupId(shelfInfo.getGroupInfo().getId(), String.valueOf(shelfInfo.getUid())).ifPresent(e -> {
                        groupInfoDao.deleteByKey(e.getGroupId());
                        shelfDao.delete(e);
                    });
                }
            }));
            emitter.onComplete();
        });
    }

    /**
     * Looks the history up by book id only, with no user filter.
     */
    public Single<ReadHistory> getReadHistory(@NonNull String bookId) {
        return Single.create((SingleOnSubscribe<ReadHistory>) emitter -> {
            emitter.onSuccess(readHistoryDao.load(bookId));
        });
    }

    /**
     * Returns only the rows for this uid, and an empty list when the query yields null.
     */
    public Single<List<ReadHistory>> getReadHistoryList(long uid) {
        return Single.create((SingleOnSubscribe<List<ReadHistory>>) emitter -> {
            final QueryBuilder<ReadHistory> builder = readHistoryDao.queryBuilder();
            builder.where(ReadHistoryDao.Properties.Uid.eq(uid));
            final List<ReadHistory> list = builder.list();
            emitter.onSuccess(list == null ? Collections.emptyList() : list);
        });
    }

    @Override
    public Single<List<ShelfInfo>> getShelfInfoList(long uid) {
        return Single.create((SingleOnSubscribe<List<ShelfInfo>>) emitter -> {
            final QueryBuilder<ShelfRecordInfo> builder = shelfDao.queryBuilder();
            builder.where(ShelfRecordInfoDao.Properties.Uid.eq(uid));
            List<ShelfRecordInfo> list = builder.list();
            if (Lists.nonEmpty(list)) {
                // Duplicate records and records without a valid shelf entry are removed from the database
                final Map<String, ShelfRecordInfo> map = new HashMap<>();
                final List<ShelfInfo> shelfInfoList = Observable.fromIterable(list)
                        .filter(e -> {
                            // The key is checked before doOnNext stores it, so the first record
                            // for each computeId passes and any later one with the same key is
                            // deleted. For records 5 and 9 sharing a key in query order, 9 is
                            // removed.
                            if (map.containsKey(ShelfRecordInfo.computeId(e))) {
                                shelfDao.deleteByKey(e.getId());
                                return false;
                            } else {
                                return true;
                            }
                        })
                        .doOnNext(e -> map.put(ShelfRecordInfo.computeId(e), e))
                        .map((ShelfRecordInfo e) -> new ValuePair<>(e, mapToShelfInfo(e)))
                        .filter((ValuePair<ShelfRecordInfo, ShelfInfo> e) -> {
                            if (ShelfInfo.isValid(e.second)) {
                                return true;
                            } else {
                                // Records whose book or group cannot form a valid ShelfInfo are
                                // removed from the database as well as from the result.
                                shelfDao.deleteByKey(e.first.getId());
                                return false;
                            }
                        })
                        .map(e -> e.second)
                        .toList()
                        .blockingGet();
                emitter.onSuccess(shelfInfoList);
            } else {
                emitter.onSuccess(Collections.emptyList());
            }
        });
    }

    /**
     * Returns null when nothing matches. With several rows for the same user and book, the first
     * in query order is kept and the rest are deleted in one transaction.
     */
    @Nullable
    public ShelfRecordInfo getShelfRecord(@NonNull String bookId, @NonNull String userId) {
        QueryBuilder<ShelfRecordInfo> builder = shelfDao.queryBuilder();
        builder.where(builder.and(ShelfRecordInfoDao.Properties.Uid.eq(userId), ShelfRecordInfoDao.Properties.BookId.eq(bookId)));
        List<ShelfRecordInfo> list = builder.list();
        if (list == null || list.size() == 0) {
            return null;
        }
        if (list.size() == 1) {
            return list.get(0);
        }
        ShelfRecordInfo remove = list.remove(0);
        shelfDao.deleteInTx(list);
        return remove;
    }

    /**
     * Same matching and duplicate removal as getShelfRecord, but wraps the result in a Maybe that
     * is empty when nothing matches.
     */
    public Maybe<ShelfRecordInfo> getShelfRecordByBookId(@NonNull String bookId, @NonNull String userId) {
        QueryBuilder<ShelfRecordInfo> builder = shelfDao.queryBuilder();
        builder.where(builder.and(ShelfRecordInfoDao.Properties.Uid.eq(userId), ShelfRecordInfoDao.Properties.BookId.eq(bookId)));
        List<ShelfRecordInfo> list = builder.list();
        if (list == null || list.size() == 0) {
            return Maybe.empty();
        }
        if (list.size() == 1) {
            return Maybe.ofNullable(list.get(0));
        }
        ShelfRecordInfo shelfRecordInfo = list.remove(0);
        shelfDao.deleteInTx(list);
        return Maybe.ofNullable(shelfRecordInfo);
    }

    /**
     * The first parameter is matched against the group id column; duplicates are trimmed the same
     * way, keeping the first row.
     */
    public Maybe<ShelfRecordInfo> getShelfRecordByGroupId(@NonNull String bookId, @NonNull String userId) {
        QueryBuilder<ShelfRecordInfo> builder = shelfDao.queryBuilder();
        builder.where(builder.and(ShelfRecordInfoDao.Properties.Uid.eq(userId), ShelfRecordInfoDao.Properties.GroupId.eq(bookId)));
        List<ShelfRecordInfo> list = builder.list();
        if (list == null || list.size() == 0) {
            return Maybe.empty();
        }
        if (list.size() == 1) {
            return Maybe.ofNullable(list.get(0));
        }
        ShelfRecordInfo remove = list.remove(0);
        shelfDao.deleteInTx(list);
        return Maybe.ofNullable(remove);
    }

    /**
     * Lists every record of the user ordered from the oldest time to the newest, with no duplicate
     * removal.
     */
    public Maybe<List<ShelfRecordInfo>> getShelfRecords(@NonNull String userId) {
        QueryBuilder<ShelfRecordInfo> builder = shelfDao.queryBuilder();
        builder.where(ShelfRecordInfoDao.Properties.Uid.eq(userId));
        builder.orderAsc(ShelfRecordInfoDao.Properties.Time);
        return Maybe.ofNullable(builder.list());
    }

    @Override
    public Single<List<ShelfGroupInfo>> mergeGroupInfo(long uid, List<ShelfGroupInfo> groupList) {
        return Single.error(new RuntimeException("not support"));
    }

    @Override
    public Completable resetShelfToUser(long uid) {
        return Completable.create((CompletableOnSubscribe) emitter -> {
            List<ShelfRecordInfo> shelfRecords = shelfDao.loadAll();
            if (Lists.nonEmpty(shelfRecords)) {
                Lists.forEach(shelfRecords, shelfRecordInfo -> {
                    if (shelfRecordInfo.getUid().equals(String.valueOf(0L)) || uid == 0) {
                        shelfRecordInfo.setUid(String.valueOf(uid));
                        if (UserInfo.isNotLogin(uid)) {
                            shelfRecordInfo.setSynced(false);
                        }
                    }
                });
                shelfDao.updateInTx(shelfRecords);
            }
            final List<BookGroupInfo> bookGroupInfos = groupInfoDao.loadAll();
            if (Lists.nonEmpty(bookGroupInfos)) {
                Lists.forEach(bookGroupInfos, e -> e.setUid(String.valueOf(uid)));
                groupInfoDao.updateInTx(bookGroupInfos);
            }
            emitter.onComplete();
        });
    }

    /**
     * Null or empty input is ignored; rows are keyed by book id, so a book's earlier history is
     * replaced.
     */
    public void saveReadHistories(@Nullable List<ReadHistory> list) {
        if (!Lists.isEmpty(list)) {
            readHistoryDao.insertOrReplaceInTx(list);
        }
    }

    /**
     * A null history is ignored; an existing row for the same book is overwritten.
     */
    public void saveReadHistory(@Nullable ReadHistory readHistory) {
        if (readHistory != null) {
            readHistoryDao.insertOrReplace(readHistory);
        }
    }

    @Override
    public io.reactivex.Maybe<ShelfInfo> searchShelfInfo(final long uid, final String bookId) {
        // Scans only the records of the given uid. The first record holding the book,
        // directly or in a group's comma-separated ids, wins. With no match, this completes
        // without a value.
        return io.reactivex.Maybe.create((MaybeOnSubscribe<ShelfInfo>) emitter -> {
            // All records are loaded, and the user filter is applied in memory by string
            // comparison.
            final List<ShelfRecordInfo> records = shelfDao.loadAll();
            if (Lists.isEmpty(records)) {
                emitter.onComplete();
                return;
            }
            ShelfInfo shelfInfo1 = null;
            for (ShelfRecordInfo record : records) {
                if (!ObjectUtils.equal(record.getUid(), String.valueOf(uid))) {
                    continue;
                }
                // A record's book is checked before its group, so a record holding both is matched
                // only on its book.
                if (record.getBookInfo() != null) {
                    if (ObjectUtils.equal(record.getBookInfo().getId(), bookId)) {
                        final ShelfInfo shelfInfo = mapToShelfInfo(record);
                        shelfInfo1 = shelfInfo;
                        break;
                    }
                } else if (record.getGroupInfo() != null) {
                    // Result.from catches a failure to split a missing id list, so such a group
                    // counts as no match. Ids must match whole: for "12,34", book "34" matches but
                    // "3" does not.
                    if (Result.from(() -> record.getGroupInfo().getBookIdList().split(","))
                            .filter(e -> {
                                for (String s : e) {
                                    if (ObjectUtils.equal(s, bookId)) {
                                        return true;
                                    }
                                }
                                return false;
                            })
                            .exists(e -> e != null && e.length > 0)) {
                        final ShelfInfo shelfInfo = mapToShelfInfo(record);
                        shelfInfo1 = shelfInfo;
                        break;
                    }
                }
            }
            if (shelfInfo1 == null) {
                emitter.onComplete();
                return;
            }
            emitter.onSuccess(shelfInfo1);
            return;
        });
    }

    @Override
    public Observable<BookInfo> updateBookList(List<BookInfo> bookInfoList) {
        if (Lists.isEmpty(bookInfoList)) {
            return Observable.empty();
        }
        return Observable.fromIterable(bookInfoList)
                .map(BookInfoDatabase::parse)
                .doOnNext(bookInfoDao::insertOrReplace)
                .map(BookInfoDatabase::toBookInfo);
    }

    @Override
    public Single<ShelfGroupInfo> updateShelfGroup(ShelfGroupInfo groupInfo) {
        if (groupInfo != null) {
            return Single.create((SingleOnSubscribe<ShelfGroupInfo>) emitter -> {
                groupInfoDao.update(ShelfConverter.bookGroupFromShelf(groupInfo));
                emitter.onSuccess(groupInfo);
            });
        } else {
            return Single.error(new IllegalArgumentException("updateShelfGroup's groupInfo must not be null"));
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public Single<List<ShelfInfo>> updateShelfInfoList(long uid, List<ShelfInfo> shelfInfoList) {
        return Single.create((SingleOnSubscribe<List<ShelfInfo>>) emitter -> {
            Observable.fromIterable(shelfInfoList)
                    .filter(e -> e.getType() == ShelfInfo.TYPE_BOOK && ObjectUtils.nonNull(e.getBookInfo()))
                    .map(ShelfInfo::getBookInfo)
                    .map(BookInfoDatabase::parse)
                    .subscribe(e -> bookInfoDao.updateInTx(e));

            Observable.fromIterable(shelfInfoList)
                    .filter(e -> e.getType() == ShelfInfo.TYPE_GROUP && ObjectUtils.nonNull(e.getGroupInfo()))
                    .map(ShelfInfo::getGroupInfo)
                    .doOnNext(e -> Observable.fromIterable(e.getBookInfoList())
                            .map(BookInfoDatabase::parse)
                            .subscribe(d -> bookInfoDao.updateInTx(d)))
                    .map(ShelfConverter::bookGroupFromShelf)
                    .subscribe(e -> groupInfoDao.updateInTx(e));

            Observable.fromIterable(shelfInfoList)
                    .filter(ShelfInfo::isValid)
                    .map(e -> {
                        Maybe<ShelfRecordInfo> after;
                        if (e.getType() == ShelfInfo.TYPE_BOOK) {
                            after = getShelfRecordByBookId(e.getBookInfo().getId(), String.valueOf(e.getUid()));
                        } else {
                            after = getShelfRecordByGroupId(e.getGroupInfo().getId(), String.valueOf(e.getUid()));
                        }
                        // Only records already stored are merged and updated; entries with no
                        // record are skipped rather than inserted.
                        after.ifPresent(shelfRecordInfo -> shelfRecordInfo.mergeFrom(e));
                        return after;
                    })
                    .filter((Maybe<ShelfRecordInfo> e) -> e.isPresent())
                    .map(Maybe::get)
                    .subscribe(shelfDao::update);

            emitter.onSuccess(shelfInfoList);
        })
                .doOnError(Throwable::printStackTrace);
    }

}

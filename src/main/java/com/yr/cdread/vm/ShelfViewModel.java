/*
 * Shelf operations for the UI, each returned as an RxJava stream: adding books, syncing, saving,
 * removing, grouping and moving books between groups. Most writes pick a path by login state. A
 * user who is not logged in only touches the local repository. For a logged-in user the change
 * goes to the remote repository first and reaches the local one only after that succeeds;
 * createShelfGroup is the exception and writes locally first. Changes are announced to the rest of
 * the app over EventBus through postShelfEvent with an action code. syncShelf reconciles the two
 * shelves with blocking calls inside a Completable.
 */
package com.yr.cdread.vm;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.adapter.observer.BaseSingleObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.ShelfGroupInfo;
import com.yr.cdread.bean.data.ShelfInfo;
import com.yr.cdread.bean.event.CollectionEvent;
import com.yr.cdread.dao.helper.BookInfoModel;
import com.yr.cdread.network.ShelfConverter;
import com.yr.cdread.vm.repository.BookRepository;
import com.yr.cdread.vm.repository.ShelfRepository;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.Result;
import com.yr.corelib.util.ValuePair;

import io.reactivex.Completable;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ShelfViewModel extends ViewModel {
    /**
     * The local shelf store; createShelfGroup casts it to BookInfoModel, so it must be that type.
     */
    private final ShelfRepository localShelfRepository;
    /**
     * Server-side shelf, reached only on paths where the user id counts as logged in.
     */
    private final ShelfRepository remoteShelfRepository;
    /**
     * Book store that syncShelf refreshes with fresh book details; no other method here uses it.
     */
    private final BookRepository bookRepository;

    public ShelfViewModel(ShelfRepository localShelfRepository, ShelfRepository remoteShelfRepository, BookRepository bookRepository) {
        this.localShelfRepository = localShelfRepository;
        this.remoteShelfRepository = remoteShelfRepository;
        this.bookRepository = bookRepository;
    }

    /**
     * Single-book form of addBooksToShelf: it wraps the book in a one-element list and returns the
     * first stored entry. A null book fails with IllegalArgumentException before any repository
     * call, and an empty result becomes IllegalStateException.
     */
    public Single<ShelfInfo> addBookToShelf(final long userId, final BookInfo bookInfo) {
        if (bookInfo == null) {
            return Single.error(new IllegalArgumentException("addBookToShelf's argument must not be null"));
        } else {
            return addBooksToShelf(userId, Lists.singleton(bookInfo))
                    .flatMap((Function<List<ShelfInfo>, SingleSource<? extends ShelfInfo>>) list -> {
                        if (Lists.nonEmpty(list)) {
                            return Single.just(list.get(0));
                        } else {
                            return Single.error(new IllegalStateException("unknown error"));
                        }
                    });
        }
    }

    /**
     * Converts each book to a shelf entry for the user, stamps times, stores the entries and posts
     * event 288 with the stored list. A null or empty list fails at once with
     * IllegalArgumentException.
     */
    public Single<List<ShelfInfo>> addBooksToShelf(final long userId, final List<BookInfo> bookInfoList) {
        if (Lists.isEmpty(bookInfoList)) {
            return Single.error(new IllegalArgumentException("addBookToShelf's argument must not be null"));
        } else {
            final List<ShelfInfo> shelfInfoList =
                    Lists.map(bookInfoList, bookInfo -> ShelfConverter.shelfInfoFromBook(userId, bookInfo));

            // 给shelfInfoList中所有shelfInfo设置唯一的时间
            for (int i = 0; i < shelfInfoList.size(); i++) {
                ShelfInfo shelfInfo = shelfInfoList.get(i);
                // Stepping back 1000 ms per index keeps list order when entries are sorted by
                // time: three books read at time T get about T, T-1000 and T-2000. The clock is
                // read on each pass, so a step can be a little under 1000 ms.
                shelfInfo.setTime(System.currentTimeMillis() - i * 1000);
                // The book carries the same time as its shelf entry.
                shelfInfo.getBookInfo().setTime(shelfInfo.getTime());
            }

            if (UserInfo.isLogin(userId)) {
                // 对于登录用户，既向远程服务器发送增加请求，又向本地服务器发送增加请求
                return remoteShelfRepository.addShelfInfoList(userId, shelfInfoList)
                        .flatMap((Function<List<ShelfInfo>, SingleSource<? extends List<ShelfInfo>>>) shelfInfoList1 -> {
                            // 远程添加成功后将所有书的状态设置为isSynced
                            Lists.forEach(shelfInfoList, shelfInfo -> shelfInfo.setSynced(true));
                            // The list stored locally is the original one, now marked synced, not
                            // the list the remote add returned; a remote failure skips the local
                            // insert.
                            return localShelfRepository.addShelfInfoList(userId, shelfInfoList);
                        })
                        .doOnSuccess(shelfInfoList1 -> {
                            // The event carries whatever list the local repository returns.
                            postShelfEvent(288, shelfInfoList1);
                        });
            } else {
                // The synced flag is not set on this path; syncShelf later uploads local books
                // that are not synced.
                return localShelfRepository.addShelfInfoList(userId, shelfInfoList)
                        .doOnSuccess(shelfInfoList1 -> {
                            postShelfEvent(288, shelfInfoList1);
                        });
            }
        }
    }

    /**
     * Reconciles the shelf for one user inside a Completable, running on the subscribing thread.
     * It first resets the local shelf to this user. For a user who is not logged in it only
     * refreshes book details for the books on the shelf. For a logged-in user it merges local and
     * remote shelves: groups follow the server, server-only books are added locally, the newer
     * side wins for shared books, and regrouped or dropped books are deleted. Unsynced local books
     * are uploaded. Some later steps are subscribed without waiting, so they may still run after
     * completion.
     */
    @SuppressLint("CheckResult")
    public Completable syncShelf(long userId) {
        // 清空非当前用户的书架记录
        return Completable.create((CompletableOnSubscribe) emitter -> {
            // blockingAwait makes the reset finish before any read below.
            localShelfRepository.resetShelfToUser(userId).blockingAwait();

            if (UserInfo.isNotLogin(userId)) {
                // 拉取书架书籍的信息，沿用书架中的时间后更新本地书籍
                Map<String, BookInfo> shelfBookInfoMap = new HashMap<>();
                // Flattens valid shelf entries into a book list, group members included, with
                // ShelfBookListCollector excluding one book type. The doOnSuccess fills
                // shelfBookInfoMap by book id so that shelf times can be copied back later.
                List<BookInfo> pureShelfBookList =
                        localShelfRepository.getShelfInfoList(userId)
                                .flatMapObservable((Function<List<ShelfInfo>, Observable<ShelfInfo>>) Observable::fromIterable)
                                .filter((Predicate<ShelfInfo>) ShelfInfo::isValid)
                                .reduce(new LinkedList<BookInfo>(), ShelfBookListCollector.INSTANCE)
                                .map((Function<LinkedList<BookInfo>, ArrayList<BookInfo>>) ArrayList::new)
                                .doOnSuccess(bookInfo -> {
                                    Lists.forEach(bookInfo, book -> shelfBookInfoMap.put(book.getId(), book));
                                })
                                .blockingGet();
                // An empty shelf skips the engine call and goes straight to the event and
                // completion.
                if (Lists.nonEmpty(pureShelfBookList)) {
                    // Takes the first engine result that passes checkParams and has data; if none
                    // does, firstOrError makes blockingGet throw, and the Completable fails.
                    List<BookInfo> shelfBookList = EngineRegistry.getInstance().getBookEngine().getBooksRecommend(pureShelfBookList)
                            .filter((Predicate<BaseResult>) result -> result != null && result.checkParams() && result.getData() != null)
                            .map(BaseResult::getData)
                            .firstOrError()
                            .blockingGet();

                    // Each fresh book gets the time of its shelf copy before it is stored, so
                    // shelf ordering by time is kept. Books missing from the map keep their own
                    // time. The emitter completes when the update emits.
                    bookRepository.updateBookList(Lists.map(shelfBookList, new BookTimeSyncFunction(shelfBookInfoMap)))
                            .subscribe(bookInfo -> emitter.onComplete(), Throwable::printStackTrace);
                }
            } else {
                // Keeps groups, and single books whose id is all digits; other books and entries
                // with no book stay out of the whole merge. A failed read counts as an empty
                // shelf.
                List<ShelfInfo> localShelfInfoList = localShelfRepository.getShelfInfoList(userId)
                        .onErrorReturnItem(Collections.<ShelfInfo>emptyList())
                        .map(shelfInfoList -> Lists.filter(shelfInfoList, shelfInfo -> {
                            if (shelfInfo.getType() == ShelfInfo.TYPE_GROUP
                                    || (shelfInfo.getBookInfo() != null && TextUtils.isDigitsOnly(shelfInfo.getBookInfo().getId()))) {
                                return true;
                            } else {
                                return false;
                            }
                        }))
                        .blockingGet();

                // 更新群组
                List<ShelfGroupInfo> groupInfoList = Observable.fromIterable(localShelfInfoList)
                        .filter((Predicate<ShelfInfo>) shelfInfo -> ShelfInfo.isValid(shelfInfo) && shelfInfo.getType() == ShelfInfo.TYPE_GROUP)
                        .map(ShelfInfo::getGroupInfo)
                        .toList()
                        .blockingGet();

                // Valid local single books keyed by book id; when ids repeat, the last entry wins.
                // Books that sit only inside a local group are not in this map.
                Map<String, ShelfInfo> localShelfInfoMap = Observable.fromIterable(localShelfInfoList)
                        .filter((Predicate<ShelfInfo>) shelfInfo -> ShelfInfo.isValid(shelfInfo) && shelfInfo.getType() == ShelfInfo.TYPE_BOOK)
                        .reduce(new HashMap<String, ShelfInfo>(), ShelfInfoMapCollector.INSTANCE)
                        .blockingGet();

                // The merge request is not awaited; its result goes to a BaseSingleObserver.
                if (Lists.nonEmpty(groupInfoList)) {
                    remoteShelfRepository.mergeGroupInfo(userId, groupInfoList)
                            .subscribe(new BaseSingleObserver());
                }

                // A failure to read the server shelf throws here and fails the Completable.
                final List<ShelfInfo> remoteShelfInfoList = remoteShelfRepository.getShelfInfoList(userId).blockingGet();

                // Local groups are deleted and then rebuilt from the server's groups, so the
                // server's grouping wins.
                localShelfRepository.deleteShelfInfoList(Lists.map(groupInfoList, ShelfConverter::shelfInfoFromGroup)).blockingAwait();

                // Server groups are inserted locally as they are, including their book lists.
                List<ShelfInfo> remoteGroupInfoList = Lists.filter(remoteShelfInfoList, shelfInfo -> shelfInfo.getType() == ShelfInfo.TYPE_GROUP);
                if (Lists.nonEmpty(remoteGroupInfoList)) {
                    List<ShelfInfo> insertGroupResult = localShelfRepository.addShelfInfoList(userId, remoteGroupInfoList).blockingGet();
                }

                // Server single books whose id is not a local single book are inserted. For
                // example, if the server has single books 1 and 2 and the local shelf has only 1,
                // only 2 is added.
                List<ShelfInfo> remoteSingleBookList = Lists.filter(remoteShelfInfoList,
                        shelfInfo -> shelfInfo.getType() == ShelfInfo.TYPE_BOOK && !localShelfInfoMap.containsKey(shelfInfo.getBookInfo().getId()));
                if (Lists.nonEmpty(remoteSingleBookList)) {
                    localShelfRepository.addShelfInfoList(userId, remoteSingleBookList).blockingGet();
                }

                // Both maps are filled by the ShelfSplitCollector pass below. updateLocalInfoMap
                // receives server single-book entries, and updateRemoteInfoMap receives books
                // inside server groups. The delete and upload steps read both maps, so this pass
                // must run first. It does, because fromIterable with reduce runs synchronously on
                // subscribe.
                final Map<String, ShelfInfo> updateLocalInfoMap = new HashMap<>();
                final Map<String, BookInfo> updateRemoteInfoMap = new HashMap<>();

                // Every valid book the server lists, single or grouped, is refreshed in the book
                // store; that update is not awaited.
                Observable.fromIterable(remoteShelfInfoList)
                        .filter((Predicate<ShelfInfo>) ShelfInfo::isValid)
                        .reduce(new LinkedList<BookInfo>(), new ShelfSplitCollector(updateLocalInfoMap, updateRemoteInfoMap))
                        .subscribe(bookInfoList -> bookRepository.updateBookList(bookInfoList).subscribe(new BaseObserver()),
                                Throwable::printStackTrace);

                // 更新本地书架记录
                Observable.fromIterable(remoteShelfInfoList)
                        .filter((Predicate<ShelfInfo>) ShelfInfo::isValid)
                        .filter((Predicate<ShelfInfo>) shelfInfo -> shelfInfo.getType() == ShelfInfo.TYPE_BOOK)
                        .filter((Predicate<ShelfInfo>) shelfInfo -> {
                            // Selects remote single books whose remote copy has a later time than
                            // the local copy. Books with no local copy were already inserted
                            // above.
                            ShelfInfo localInfo = localShelfInfoMap.get(shelfInfo.getBookInfo().getId());
                            // Equal times leave the local entry unchanged, as do books absent from
                            // localShelfInfoMap.
                            if (localInfo == null) return false;
                            else return localInfo.getTime() < shelfInfo.getTime();
                        })
                        .toList()
                        .flatMap((Function<List<ShelfInfo>, SingleSource<? extends List<ShelfInfo>>>) list -> localShelfRepository.updateShelfInfoList(userId, list))
                        .subscribe(new BaseSingleObserver());

                // 删除本地已从服务器移除或已归入服务器分组的书籍
                Observable.fromIterable(localShelfInfoList)
                        .filter((Predicate<ShelfInfo>) shelfInfo -> ShelfInfo.isValid(shelfInfo) && shelfInfo.getType() == ShelfInfo.TYPE_BOOK)
                        .filter((Predicate<ShelfInfo>) shelfInfo ->
                                updateRemoteInfoMap.containsKey(shelfInfo.getBookInfo().getId())
                                        || (!updateLocalInfoMap.containsKey(shelfInfo.getBookInfo().getId()) && shelfInfo.isSynced()))
                        .toList()
                        .subscribe(list -> localShelfRepository.deleteShelfInfoList(list).blockingAwait(), Throwable::printStackTrace);

                // 添加未同步的书架书籍到服务器
                Observable.fromIterable(localShelfInfoList)
                        .filter((Predicate<ShelfInfo>) shelfInfo -> ShelfInfo.isValid(shelfInfo) && shelfInfo.getType() == ShelfInfo.TYPE_BOOK)
                        .filter((Predicate<ShelfInfo>) shelfInfo -> !shelfInfo.isSynced() && !updateRemoteInfoMap.containsKey(shelfInfo.getBookInfo().getId()) && !updateLocalInfoMap.containsKey(shelfInfo.getBookInfo().getId()))
                        .toList()
                        .filter((Predicate<List<ShelfInfo>>) Lists::nonEmpty)
                        .flatMapSingle(list -> remoteShelfRepository.addShelfInfoList(userId, list))
                        .subscribeOn(Schedulers.io())
                        .doOnSuccess(list -> {
                            // Only unsynced local books that the server has neither as single
                            // books nor inside a group get here; the list the server returns is
                            // then written back locally without waiting.
                            localShelfRepository.updateShelfInfoList(userId, list).subscribe(new BaseSingleObserver());
                        })
                        .subscribe(new BaseSingleObserver());

                // 更新服务器上在本地更新的数据
                Observable.fromIterable(localShelfInfoList)
                        .filter((Predicate<ShelfInfo>) shelfInfo -> ShelfInfo.isValid(shelfInfo) && shelfInfo.getType() == ShelfInfo.TYPE_BOOK)
                        .filter((Predicate<ShelfInfo>) shelfInfo -> {
                            // Shared single books where the local time is later are pushed to the
                            // server, mirroring the local update above. For example, local time
                            // 5000 against server time 4000 sends the local entry, while equal
                            // times send nothing.
                            ShelfInfo bookInfo = updateLocalInfoMap.get(shelfInfo.getBookInfo().getId());
                            if (bookInfo == null) return false;
                            else return bookInfo.getTime() < shelfInfo.getTime();
                        })
                        .toList()
                        .filter((Predicate<List<ShelfInfo>>) Lists::nonEmpty)
                        .flatMapSingle(list -> remoteShelfRepository.updateShelfInfoList(userId, list))
                        .subscribeOn(Schedulers.io())
                        .doOnSuccess(list -> {
                            // The server's reply is stored locally without waiting.
                            localShelfRepository.updateShelfInfoList(userId, list).subscribe(new BaseSingleObserver());
                        })
                        .subscribe(new BaseSingleObserver());
            }
            // Event 291 is posted after the blocking steps on either branch; asynchronous steps
            // started above may still be running.
            postShelfEvent(291);
            emitter.onComplete();
        });
    }

    /**
     * For logged-in users the local update runs only after the server update succeeds, and it
     * stores the caller's list rather than the server's reply.
     */
    public Single<List<ShelfInfo>> saveShelfInfoList(final long userId, final List<ShelfInfo> shelfInfoList) {
        if (UserInfo.isNotLogin(userId)) {
            return localShelfRepository.updateShelfInfoList(userId, shelfInfoList);
        } else {
            return remoteShelfRepository.updateShelfInfoList(userId, shelfInfoList)
                    .flatMap((Function<List<ShelfInfo>, SingleSource<? extends List<ShelfInfo>>>) list -> {
                        return localShelfRepository.updateShelfInfoList(userId, shelfInfoList);
                    });
        }
    }

    /**
     * Deletes the entries in clearShelfInfoList and takes selected books out of each group in
     * collectGroupList, returning those groups as shelf entries. It fails only when both lists are
     * empty. Group changes are made locally on both paths, and for logged-in users only the
     * deletion also goes to the server.
     */
    public Single<List<ShelfInfo>> removeShelfInfos(final long userId,
                                               final List<ShelfInfo> clearShelfInfoList,
                                               final List<ShelfInfo> collectGroupList) {
        if (Lists.isEmpty(clearShelfInfoList) && Lists.isEmpty(collectGroupList)) {
            return Single.error(new IllegalArgumentException("deleteShelfInfoList's arguments must not be empty"));
        } else {
            if (UserInfo.isNotLogin(userId)) {
                return localShelfRepository.deleteShelfInfoList(clearShelfInfoList)
                        .andThen(
                                Observable.fromIterable(collectGroupList)
                                        .filter((Predicate<ShelfInfo>) shelfInfo -> shelfInfo.getType() == ShelfInfo.TYPE_GROUP && ShelfInfo.isValid(shelfInfo))
                                        .map(shelfInfo -> {
                                            ShelfGroupInfo shelfGroupInfo = shelfInfo.getGroupInfo();

                                            // getOrElse supplies an empty map when the group has
                                            // no selected-book map, and then every book stays.
                                            Map<?, ?> selectedBookMap =
                                                    Result.of(shelfGroupInfo.getSelectedBookMap())
                                                            .getOrElse(Collections.emptyMap());
                                            // Keeps only books whose id is not a key of the
                                            // selected map; for example, books a, b and c with b
                                            // selected leave a and c.
                                            shelfGroupInfo.setBookInfoList(
                                                    Observable.fromIterable(shelfGroupInfo.getBookInfoList())
                                                            .filter((Predicate<BookInfo>) bookInfo -> !selectedBookMap.containsKey(bookInfo.getId()))
                                                            .toList()
                                                            .blockingGet());
                                            // The blocking save inside map writes each group
                                            // before the next one is processed.
                                            return localShelfRepository.updateShelfGroup(shelfGroupInfo).blockingGet();
                                        })
                                        .map(ShelfConverter::shelfInfoFromGroup)
                                        .toList()
                        );
            } else {
                // The remote delete must succeed before the same entries are deleted locally and
                // the groups are updated.
                return remoteShelfRepository.deleteShelfInfoList(clearShelfInfoList)
                        .andThen(localShelfRepository.deleteShelfInfoList(clearShelfInfoList)
                                .andThen(
                                        Observable.fromIterable(collectGroupList)
                                                .filter((Predicate<ShelfInfo>) shelfInfo -> shelfInfo.getType() == ShelfInfo.TYPE_GROUP && ShelfInfo.isValid(shelfInfo))
                                                .map(shelfInfo -> {
                                                    ShelfGroupInfo shelfGroupInfo = shelfInfo.getGroupInfo();

                                                    Map<?, ?> selectedBookMap =
                                                            Result.of(shelfGroupInfo.getSelectedBookMap())
                                                                    .getOrElse(Collections.emptyMap());
                                                    shelfGroupInfo.setBookInfoList(
                                                            Observable.fromIterable(shelfGroupInfo.getBookInfoList())
                                                                    .filter((Predicate<BookInfo>) bookInfo -> !selectedBookMap.containsKey(bookInfo.getId()))
                                                                    .toList()
                                                                    .blockingGet());
                                                    return localShelfRepository.updateShelfGroup(shelfGroupInfo).blockingGet();
                                                })
                                                .map(ShelfConverter::shelfInfoFromGroup)
                                                .toList()
                                )
                        );
            }
        }
    }

    /**
     * Reads come from the local shelf only, for any login state.
     */
    public Single<List<ShelfInfo>> getShelfInfoList(long userId) {
        return localShelfRepository.getShelfInfoList(userId);
    }

    /**
     * Search is local only; the query is passed through unchanged.
     */
    public io.reactivex.Maybe<ShelfInfo> searchShelfInfo(long userId, String query) {
        return localShelfRepository.searchShelfInfo(userId, query);
    }

    /**
     * Makes a group of the books under a local "l-" id and returns it as a shelf entry. The group
     * is made locally first, as its id is; a logged-in user's server is then sent it as a group
     * change, and the next sync gives it the server's id.
     */
    public Single<ShelfInfo> createShelfGroup(final long userId, final String name, final List<BookInfo> bookInfoList) {
        // The cast throws ClassCastException unless the local repository is a BookInfoModel. The
        // group's time is the current clock.
        Single<ShelfInfo> local = ((BookInfoModel) localShelfRepository)
                .createShelfGroup("", userId, name, bookInfoList, System.currentTimeMillis())
                .map(ShelfConverter::shelfInfoFromGroup);
        if (UserInfo.isNotLogin(userId)) {
            return local;
        }
        // The new group entry goes to the server as a one-item update, and the local entry, not
        // the server reply, is returned.
        return local.flatMap(shelfInfo -> remoteShelfRepository.updateShelfInfoList(userId, Lists.singleton(shelfInfo))
                .map(list -> shelfInfo));
    }

    /**
     * Adds one book to a group. For logged-in users the server add comes first. On success, any
     * local entry found by searching with the book id is deleted, and then the book is added to
     * the local group.
     */
    @SuppressLint("CheckResult")
    public Single<ShelfInfo> addBookToShelfGroup(final long userId, final ShelfGroupInfo shelfGroupInfo, final BookInfo bookInfo) {
        if (UserInfo.isNotLogin(userId)) {
            return localShelfRepository
                    .addToShelfGroup(userId, shelfGroupInfo, Lists.singleton(bookInfo))
                    .map(ShelfConverter::shelfInfoFromGroup);
        } else {
            return remoteShelfRepository.addToShelfGroup(userId, shelfGroupInfo, Lists.singleton(bookInfo))
                    .flatMap((Function<ShelfGroupInfo, SingleSource<? extends ShelfInfo>>) shelfGroupInfo1 -> {
                        // This search-and-delete is not awaited before the local group add below.
                        localShelfRepository.searchShelfInfo(userId, bookInfo.getId())
                                .subscribe((Consumer<ShelfInfo>) shelfInfo -> localShelfRepository.deleteShelfInfoList(Lists.singleton(shelfInfo)).blockingAwait());

                        return localShelfRepository.addToShelfGroup(userId, shelfGroupInfo, Lists.singleton(bookInfo))
                                .map(ShelfConverter::shelfInfoFromGroup);
                    });
        }
    }

    /**
     * Adds the book to the new group, then shrinks or deletes the old group. It returns the old
     * group's entry, empty if the group was deleted, paired with the new group's entry.
     */
    public Single<ValuePair<Maybe<ShelfInfo>, ShelfInfo>> moveBookBetweenShelfGroups(final Long userId,
                                                                                final ShelfGroupInfo oldShelfGroupInfo,
                                                                                final ShelfGroupInfo newShelfGroupInfo,
                                                                                final BookInfo bookInfo) {
        if (UserInfo.isNotLogin(userId)) {
            return localShelfRepository.addToShelfGroup(userId, newShelfGroupInfo, Lists.singleton(bookInfo))
                    .map(ShelfConverter::shelfInfoFromGroup)
                    .flatMap((Function<ShelfInfo, SingleSource<? extends ValuePair<Maybe<ShelfInfo>, ShelfInfo>>>) shelfInfo -> {
                        // An old group with no books, or one book taken to be this one, is
                        // deleted. With three books, a clone without this book is saved holding
                        // two.
                        if (Lists.isEmpty(oldShelfGroupInfo.getBookInfoList()) || oldShelfGroupInfo.getBookInfoList().size() == 1) {
                            return localShelfRepository.deleteShelfGroup(oldShelfGroupInfo)
                                    .toSingleDefault(new ValuePair<Maybe<ShelfInfo>, ShelfInfo>(Maybe.<ShelfInfo>empty(), shelfInfo));
                        } else {
                            // Removal goes through the clone's book list and relies on BookInfo
                            // equals.
                            ShelfGroupInfo groupInfoCopy = oldShelfGroupInfo.clone();
                            groupInfoCopy.getBookInfoList().remove(bookInfo);
                            return localShelfRepository.updateShelfGroup(groupInfoCopy)
                                    .map(ShelfConverter::shelfInfoFromGroup)
                                    .map(groupShelfInfo -> {
                                        return new ValuePair<>(Maybe.ofNullable(groupShelfInfo), shelfInfo);
                                    });
                        }
                    });
        } else {
            // Only the add to the new group goes to the server. Trimming or deleting the old group
            // happens locally, after both adds succeed.
            return remoteShelfRepository.addToShelfGroup(userId, newShelfGroupInfo, Lists.singleton(bookInfo))
                    .flatMap((Function<ShelfGroupInfo, SingleSource<? extends ValuePair<Maybe<ShelfInfo>, ShelfInfo>>>) shelfInfo ->
                            localShelfRepository.addToShelfGroup(userId, newShelfGroupInfo, Lists.singleton(bookInfo))
                                    .map(ShelfConverter::shelfInfoFromGroup)
                                    .flatMap((Function<ShelfInfo, SingleSource<? extends ValuePair<Maybe<ShelfInfo>, ShelfInfo>>>) shelfInfo1 -> {
                                        if (Lists.isEmpty(oldShelfGroupInfo.getBookInfoList()) || oldShelfGroupInfo.getBookInfoList().size() == 1) {
                                            return localShelfRepository.deleteShelfGroup(oldShelfGroupInfo)
                                                    .toSingleDefault(new ValuePair<Maybe<ShelfInfo>, ShelfInfo>(Maybe.<ShelfInfo>empty(), shelfInfo1));
                                        } else {
                                            ShelfGroupInfo groupInfoCopy = oldShelfGroupInfo.clone();
                                            groupInfoCopy.getBookInfoList().remove(bookInfo);
                                            return localShelfRepository.updateShelfGroup(groupInfoCopy)
                                                    .map(ShelfConverter::shelfInfoFromGroup)
                                                    .map(groupShelfInfo -> {
                                                        return new ValuePair<>(Maybe.ofNullable(groupShelfInfo), shelfInfo1);
                                                    });
                                        }
                                    }));
        }
    }

    /**
     * Turns a grouped book into a single shelf entry and shrinks or deletes its old group locally.
     * It returns the old group's entry, empty if the group was deleted, with the new single entry.
     */
    public Single<ValuePair<Maybe<ShelfInfo>, ShelfInfo>> moveBookFromShelfGroupToShelf(final Long userId,
                                                                                   final BookInfo bookInfo,
                                                                                   final ShelfGroupInfo shelfGroupInfo) {
        if (UserInfo.isNotLogin(userId)) {
            return localShelfRepository.addShelfInfo(userId, ShelfConverter.shelfInfoFromBook(userId, bookInfo))
                    .flatMap((Function<ShelfInfo, SingleSource<? extends ValuePair<Maybe<ShelfInfo>, ShelfInfo>>>) shelfInfo -> {
                        // The group's book list must be non-null; a size of 0 or 1 deletes the
                        // group.
                        if (shelfGroupInfo.getBookInfoList().size() <= 1) {
                            return localShelfRepository.deleteShelfGroup(shelfGroupInfo)
                                    .toSingleDefault(new ValuePair<Maybe<ShelfInfo>, ShelfInfo>(Maybe.<ShelfInfo>empty(), shelfInfo));
                        } else {
                            ShelfGroupInfo groupInfoCopy = shelfGroupInfo.clone();
                            groupInfoCopy.getBookInfoList().remove(bookInfo);
                            return localShelfRepository.updateShelfGroup(groupInfoCopy)
                                    .map(ShelfConverter::shelfInfoFromGroup)
                                    .map(groupShelfInfo -> new ValuePair<>(Maybe.ofNullable(groupShelfInfo), shelfInfo));
                        }
                    });
        } else {
            // On the server the move is sent as adding the book to the group from
            // ShelfConverter.emptyShelfGroup. The local single entry is added only after that
            // succeeds.
            return remoteShelfRepository.addToShelfGroup(userId, ShelfConverter.emptyShelfGroup(), Lists.singleton(bookInfo))
                    .flatMap((Function<ShelfGroupInfo, SingleSource<? extends ValuePair<Maybe<ShelfInfo>, ShelfInfo>>>) groupInfo ->
                            localShelfRepository.addShelfInfo(userId, ShelfConverter.shelfInfoFromBook(userId, bookInfo))
                                    .flatMap((Function<ShelfInfo, SingleSource<? extends ValuePair<Maybe<ShelfInfo>, ShelfInfo>>>) shelfInfo -> {
                                        if (shelfGroupInfo.getBookInfoList().size() <= 1) {
                                            return localShelfRepository.deleteShelfGroup(shelfGroupInfo)
                                                    .toSingleDefault(new ValuePair<Maybe<ShelfInfo>, ShelfInfo>(Maybe.<ShelfInfo>empty(), shelfInfo));
                                        } else {
                                            ShelfGroupInfo groupInfoCopy = shelfGroupInfo.clone();
                                            groupInfoCopy.getBookInfoList().remove(bookInfo);
                                            return localShelfRepository.updateShelfGroup(groupInfoCopy)
                                                    .map(ShelfConverter::shelfInfoFromGroup)
                                                    .map(groupShelfInfo -> {
                                                        return new ValuePair<>(Maybe.ofNullable(groupShelfInfo), shelfInfo);
                                                    });
                                        }
                                    }));
        }
    }

    /**
     * A null or empty argument posts an empty list.
     */
    public static void postShelfEvent(int action, ShelfInfo... shelfInfos) {
        if (shelfInfos == null || shelfInfos.length <= 0) {
            postShelfEvent(action, Collections.<ShelfInfo>emptyList());
        } else {
            postShelfEvent(action, Arrays.asList(shelfInfos));
        }
    }

    /**
     * Wraps the list in a CollectionEvent bundle under the key "shelf" and posts it on the default
     * EventBus. A list that Lists.isEmpty judges empty is replaced by Collections.emptyList(). A
     * list type that is not Serializable makes the cast throw ClassCastException.
     */
    public static void postShelfEvent(int action, List<ShelfInfo> shelfInfoList) {
        CollectionEvent collectionEvent = new CollectionEvent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("shelf", (Serializable) (Lists.isEmpty(shelfInfoList) ? Collections.emptyList() : shelfInfoList));
        collectionEvent.setBundle(bundle);
        collectionEvent.setAction(action);
        org.greenrobot.eventbus.EventBus.getDefault().post(collectionEvent);
    }
}

/*
 * Keeps a user's bookmarks for each novel in the local greenDAO table and reconciles them with the
 * server through BookMarkEngine. Local writes come first: addBookMark stores a row with Synced
 * false, and cancelBookMark either deletes the row or, for a server-backed bookmark of a logged-in
 * user, sets Time to 0 and Synced false so the delete can be sent later. syncBookMarks sends those
 * Time 0 rows as deletions and the other unsynced rows as an upload. updateBookMarks uploads
 * pending rows, then replaces synced rows with the server's list. getBookMarkList leaves out Time
 * 0 rows, so a cancelled bookmark disappears from reads at once even before the server hears of
 * it.
 */
package com.yr.cdread.dao.helper;

import android.annotation.SuppressLint;
import android.util.Log;

import com.yr.cdread.AppContext;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.dao.BookMarkDao;
import com.yr.cdread.dao.bean.BookMark;
import com.yr.cdread.engine.inter.BookMarkEngine;
import com.yr.cdread.network.BookMarkMapper;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.ObjectUtils;
import com.yr.corelib.util.StringValue;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class BookMarkModel {
    private static final String TAG = "BookMarkModel";
    /**
     * Resolved from the application's DAO session when the model is constructed, so AppContext
     * must be initialised before any BookMarkModel is created.
     */
    private final BookMarkDao dao = AppContext.getInstance().getDaoSession().getBookMarkDao();
    private BookMarkEngine netEngine;

    public BookMarkModel() {
        netEngine = EngineRegistry.getInstance().getBookMarkEngine();
    }

    /**
     * 删除一个或多个书签
     *
     * @param bookMarks 需要删除的书签
     * @return 是否删除成功
     */
    private Observable<BaseResult<String>> deleteBookMarks(String uid, String novelId, List<BookMark> bookMarks) {
        // Only a list with elements goes further; otherwise the caller gets an
        // IllegalArgumentException as an error signal rather than a thrown exception.
        if (Lists.nonEmpty(bookMarks)) {
            // Local-file bookmarks never reach the server; they are still deleted locally below
            // together with the server ones.
            List<BookMark> serverBookMarks = Lists.filter(bookMarks, rm -> !rm.getIsLocalFile());
            // When nothing needs the server, or the user is a guest, no request is made and a
            // locally built result with codes 200 flows into the same delete step.
            Observable<BaseResult<String>> http =
                    Lists.isEmpty(serverBookMarks) || UserInfo.isNotLogin(uid)
                            ? Observable.just(new BaseResult<>(200, 200, "", null))
                            : netEngine.deleteBookMarks(
                            uid,
                            novelId,
                            Lists.map(serverBookMarks, rm ->
                                  StringValue.from(rm.getMarkId()).toLongOr(0L)));

            // The whole passed list, local and server rows alike, is removed in one transaction,
            // but only if the result is non-null and passes checkParams; otherwise the rows stay
            // pending for a later sync.
            return http.doOnNext(bookMarkBaseResult -> {
                if (bookMarkBaseResult != null && bookMarkBaseResult.checkParams()) {
                    dao.deleteInTx(bookMarks);
                }
            });
        }
            return Observable.error(new IllegalArgumentException("deleteBookMarks'arg bookMarks must not be null"));
    }

    /**
     * 添加书签
     *
     * @param bookMarks 书签，不能为null
     * @return Observable
     */
    public Observable<BaseResult<String>> addBookMark(BookMark bookMarks) {
        if (bookMarks == null) {
            return Observable.error(new IllegalArgumentException("bookMarks can't be null"));
        } else {
            // Nothing is written until subscription, and the write runs on the subscribing thread.
            // Synced false queues the row for the next upload, and insertOrReplace overwrites a
            // row with the same key.
            return  Observable.create(emitter -> {
                bookMarks.setSynced(false);
                dao.insertOrReplace(bookMarks);
                emitter.onNext(new BaseResult<>(200, 200, "", null));
                emitter.onComplete();
            });
        }
    }

    /**
     * 删除指定书签
     *
     * @param bookMark 指定书签，如果为null，则不执行任何操作
     * @return CompleteTask
     */
    public Completable cancelBookMark(BookMark bookMark) {
        // A null bookmark completes at once without touching the database.
        if (bookMark == null) {
            return  Completable.complete();
        } else {
            return Completable.create(emitter -> {
                // A server-backed bookmark of a logged-in user is soft-deleted: Time 0 hides it
                // from getBookMarkList and, with Synced false, marks it for the server delete in
                // syncBookMarks. Local files and guest bookmarks have nothing to tell the server,
                // so they are deleted outright.
                if (!bookMark.getIsLocalFile() && !UserInfo.isNotLogin(bookMark.getUid())) {
                    bookMark.setTime(0L);
                    bookMark.setSynced(false);
                    dao.update(bookMark);
                } else {
                    dao.delete(bookMark);
                }
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }
            });
        }
    }

    /**
     * 查询是否收藏
     *
     * @param uid     用户id
     * @param novelId 小说id
     * @return 收藏节点列表
     */
    public Maybe<List<BookMark>> getBookMarkList(String uid, String novelId) {
        // Rows with Time 0 are pending deletes and are excluded; the rest come back oldest first.
        QueryBuilder<BookMark> queryBuilder = dao.queryBuilder();
        queryBuilder.where(queryBuilder.and(BookMarkDao.Properties.Uid.eq(uid),
                                       BookMarkDao.Properties.Time.notEq(0),
                                      BookMarkDao.Properties.NovelId.eq(novelId))
                                         );
        queryBuilder.orderAsc(BookMarkDao.Properties.Time);
        return Maybe.ofNullable(queryBuilder.list());
    }

    /**
     * Runs synchronously on the caller's thread. Every row of the user is handed to uid "0" and
     * marked unsynced in one transaction; a user with no rows causes no write.
     */
    public void resetUserBookMarks(String userId) {
        QueryBuilder<BookMark> queryBuilder = dao.queryBuilder();
        queryBuilder.where(BookMarkDao.Properties.Uid.eq(userId));
        List<BookMark> bookMarks = queryBuilder.list();
        if (Lists.nonEmpty(bookMarks)) {
            Lists.forEach(bookMarks, rm -> {
                rm.setSynced(false);
                rm.setUid(String.valueOf(0L));
            });
            dao.updateInTx(bookMarks);
        }
    }

    /**
     * 同步书签
     *
     * @param uid     用户id
     * @param novelId 小说id
     */
    public void syncBookMarks(String uid, String novelId) {
        // Guests have nothing to sync, so the method returns without scheduling work.
        if(!UserInfo.isLogin(uid)) {
            return;
        }

        // The work runs on the shared cached executor and the method returns immediately; the
        // caller gets no completion or error signal.
        AppContext.getInstance().getCachedExecutor().submit(() -> {
            // 待删除的列表书签
            QueryBuilder<BookMark> toDeleteMarks = dao.queryBuilder();
            // Pending deletes: rows of this user and novel soft-deleted by cancelBookMark and not
            // yet confirmed.
            toDeleteMarks.where(toDeleteMarks.and(BookMarkDao.Properties.Uid.eq(uid),
                                                     BookMarkDao.Properties.Time.eq(0),
                          BookMarkDao.Properties.NovelId.eq(novelId),
                            BookMarkDao.Properties.Synced.eq(false))
                                                 );
            Maybe.ofNullable(toDeleteMarks.list())
                                        .filter(Lists::nonEmpty)
                                        .ifPresent(resultMarks -> {
                                // Subscribed on the io scheduler, so the delete request and the
                                // upload below run independently with no order between them.
                                deleteBookMarks(uid, novelId, resultMarks).subscribeOn(Schedulers.io())
                          .subscribe(new BaseObserver());
                        });

            // 待同步到服务器的书签
            QueryBuilder<BookMark> qb = dao.queryBuilder();
            // Pending uploads: live rows of this user and novel that have not been confirmed by
            // the server.
            qb.where(qb.and(BookMarkDao.Properties.Uid.eq(uid),
                                    BookMarkDao.Properties.Time.notEq(0),
                                    BookMarkDao.Properties.NovelId.eq(novelId),
                                    BookMarkDao.Properties.Synced.eq(false)));
            Maybe.ofNullable(qb.list())
                   .filter(Lists::nonEmpty)
                   .ifPresent(bookMarkList -> netEngine.syncBookMarks(uid, novelId, bookMarkList)
                                .subscribeOn(Schedulers.io())
                                .filter((Predicate<BaseResult<String>>) bookMarkBaseResult -> bookMarkBaseResult != null && bookMarkBaseResult.checkParams() )
                                .doOnNext(bookMarkBaseResult -> {
                                    // Rows are flagged synced only after a result that passes
                                    // checkParams; a failed upload leaves them unsynced for the
                                    // next call.
                                    Lists.forEach(bookMarkList, rm -> rm.setSynced(true));
                                    dao.insertOrReplaceInTx(bookMarkList);
                                }).subscribe(new BaseObserver()));
        });
    }

    /**
     * 同步本地和服务器书签，以本地为主
     *
     * @param uid     用户id，不能为空
     * @param novelId 小说id
     */
    @SuppressLint("CheckResult")
    public Completable updateBookMarks(String uid, String novelId) {
        // For a guest the Completable completes immediately and no query runs.
        if (UserInfo.isNotLogin(uid)) {
            return Completable.complete();
        }
        return Completable.create(emitter -> {
            QueryBuilder<BookMark> qb = dao.queryBuilder();
            // Selects unsynced, non-deleted, non-local rows of this novel, oldest first, for
            // upload.
            qb.where(qb.and(BookMarkDao.Properties.IsLocalFile.eq(false),
                                    BookMarkDao.Properties.NovelId.eq(novelId),
                                    BookMarkDao.Properties.Time.notEq(0),
                    BookMarkDao.Properties.Synced.eq(false)));
            qb.orderAsc(BookMarkDao.Properties.Time);
            List<BookMark> bookMarks = qb.list();
            // With nothing to upload no request is made, and a locally built 200 result goes to
            // the same handler so the server list can still be reloaded.
            Observable<BaseResult<String>> http2 = Lists.isEmpty(bookMarks)
                    ? Observable.just(new BaseResult<>(200, 200, "", null))
                    : netEngine.syncBookMarks(uid, novelId, bookMarks);

            // The emitter completes on every path: failed result, upload error, or after the
            // reload below, so subscribers never receive an error from this Completable.
            http2.subscribeOn(Schedulers.io()).subscribe(baseHttpResult -> {
                // Only a result that passes checkParams marks the pending rows synced. A failed
                // result or an upload error completes the Completable without touching the database.
                if (baseHttpResult == null || !baseHttpResult.checkParams()) {
                    emitter.onComplete();
                    return;
                }
                Lists.forEach(bookMarks, rm -> rm.setSynced(true));
                dao.updateInTx(bookMarks);
                // doFinally completes the emitter whether the reload succeeds or fails; a reload
                // error is only logged.
                netEngine.loadBookMarks(uid, novelId)
                         .doFinally(emitter::onComplete)
                         .subscribe(bookMarkBaseResult -> {
                             QueryBuilder<BookMark> local = dao.queryBuilder();
                             // Selects the synced, non-local rows of this novel, which are the
                             // copies the server list replaces.
                             local.where(qb.and(BookMarkDao.Properties.IsLocalFile.eq(false),
                                          BookMarkDao.Properties.NovelId.eq(novelId),
                                          BookMarkDao.Properties.Synced.eq(true)
                                          ));
                               // The queried local rows are deleted before the server list is
                               // inserted. An empty server list therefore leaves only pending deletes.
                               Maybe.ofNullable(local.list())
                                        .filter(Lists::nonEmpty)
                                        .ifPresent(dao::deleteInTx);
                            if (bookMarkBaseResult != null && !Lists.isEmpty(bookMarkBaseResult.getData())) {
                                // Rows still waiting for their server delete; server entries with
                                // the same markId are skipped so a bookmark the user removed is
                                // not brought back. Example: server returns ids 5 and 7 while 7 is
                                // pending delete, so only 5 is inserted.
                                List<BookMark> cancelled = dao.queryBuilder().where(
                                        BookMarkDao.Properties.IsLocalFile.eq(false),
                                        BookMarkDao.Properties.NovelId.eq(novelId),
                                        BookMarkDao.Properties.Time.eq(0),
                                        BookMarkDao.Properties.Synced.eq(false)).list();
                                dao.insertOrReplaceInTx(Lists.filter(
                                        Lists.map(bookMarkBaseResult.getData(), BookMarkMapper::bookMarkFromInfo),
                                        rm -> !Lists.any(cancelled, m -> ObjectUtils.equal(m.getMarkId(), rm.getMarkId()))));
                            }
                        }, e -> Log.w(TAG, e.toString()));
            }, e -> emitter.onComplete());
        });
    }
}

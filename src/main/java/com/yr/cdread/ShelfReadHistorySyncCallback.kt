/*
 * First step of the read-history sync started by AppContext.syncUserData. On a valid reply with
 * the user's server books, it deletes local histories owned by other users, then compares the rest
 * with the server's shelf records and uploads the unsynced or newer ones.
 * ReadHistoryUploadCallback then receives the kept local histories to delete before it refetches.
 */
package com.yr.cdread

import com.yr.cdread.adapter.observer.BaseObserver
import com.yr.cdread.bean.data.BookInfo
import com.yr.cdread.dao.bean.ReadHistory
import com.yr.cdread.engine.inter.UserEngine
import com.yr.corelib.bean.BaseResult
import com.yr.corelib.util.ObjectUtils
import com.yr.corelib.util.Lists
import com.yr.corelib.util.Result

import io.reactivex.schedulers.Schedulers

import java.util.HashMap
import java.util.LinkedList

internal class ShelfReadHistorySyncCallback(
        internal val appContext: AppContext,
        internal val userEngine: UserEngine
) : BaseObserver<BaseResult<List<BookInfo>?>>() {
    override fun onNext(t: BaseResult<List<BookInfo>?>) {
        if (t.checkParams()) {
            val readHistoryDao = appContext.getDaoSession()!!.readHistoryDao
            val syncBooks: List<BookInfo?> = t.data ?: emptyList()
            val histories = LinkedList<ReadHistory>()
            val serviceHistories = HashMap<String?, ReadHistory>()
            // 删除本地历史中属于其他用户ID的记录
            val deletes = LinkedList<ReadHistory>()

            // Histories stored under the guest uid "0" or the current user's uid are kept, and any
            // other uid is deleted. Example: with uid 42, a history under "7" is deleted, while
            // "0" and "42" stay.
            for (history in Result.of(readHistoryDao.loadAll()).getOrElse(emptyList())) {
                if (0L.toString() != history.uid) {
                    val info = appContext.currentUser
                    if (!ObjectUtils.equal(info?.uid?.toString(), history.uid)) {
                        deletes.add(history)
                        continue
                    }
                }
                serviceHistories[history.id] = history
            }

            if (Lists.nonEmpty(deletes)) {
                readHistoryDao.deleteInTx(deletes)
            }

            // 本地历史记录
            val localHistories = HashMap(serviceHistories)
            var history: ReadHistory?
            var id: String?

            for (book in syncBooks) {
                val record = book?.shelfRecord
                id = book?.id
                history = localHistories.remove(id)

                if (history != null) {
                    if (record != null) {
                        // An unsynced local history is uploaded when it is newer than the server
                        // record (version 100, time 150 uploads) or when the server book has no
                        // record; synced or older histories are not sent.
                        if (record.version < history.time && !history.synced) {
                            histories.add(history)
                        }
                    } else if (!history.synced) {
                        histories.add(history)
                    }
                }
            }

            // 本地剩下的就是服务端没有同步的Books
            for (entry in localHistories.entries) {
                // Local histories with no matching server book are uploaded whatever their synced
                // flag.
                histories.add(entry.value)
            }
            val info = appContext.currentUser
            // The upload is sent on io even when the list is empty.
            userEngine.syncReadHistory(info?.uid.toString(), histories).subscribeOn(
                    Schedulers.io()
            ).subscribe(
                    ReadHistoryUploadCallback(this, readHistoryDao, serviceHistories)
            )
        }
    }
}

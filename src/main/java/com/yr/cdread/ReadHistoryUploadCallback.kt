/*
 * Handles the reply to the read-history upload. On a valid reply it deletes the local histories
 * that the sync step kept, then fetches the user's books again and hands them to
 * ReadHistoryInsertCallback, which rebuilds local history from that list.
 */
package com.yr.cdread

import com.yr.cdread.adapter.observer.BaseObserver
import com.yr.cdread.dao.ReadHistoryDao
import com.yr.cdread.dao.bean.ReadHistory
import com.yr.corelib.bean.BaseResult

import io.reactivex.schedulers.Schedulers

internal class ReadHistoryUploadCallback(
        internal val outer: ShelfReadHistorySyncCallback,
        internal val readHistoryDao: ReadHistoryDao,
        private val historyMap: Map<String?, ReadHistory>
) : BaseObserver<BaseResult<String>>() {
    override fun onNext(result: BaseResult<String>) {
        if (result.checkParams()) {
            // Deletes every kept local history, including ones that were not uploaded; the refetch
            // below restores entries for the server's books.
            readHistoryDao.deleteInTx(historyMap.values)
            val info = outer.appContext.currentUser
            outer.userEngine.getUserBooks(info?.uid.toString()).subscribeOn(
                    Schedulers.io()
            ).subscribe(ReadHistoryInsertCallback(this))
        }
    }
}

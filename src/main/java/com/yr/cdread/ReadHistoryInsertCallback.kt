/*
 * Last step of the read-history sync. When the server's book list for the user is valid and
 * non-empty, it builds one ReadHistory per book, stamped with the current user's uid, and inserts
 * or replaces them all in one transaction.
 */
package com.yr.cdread

import com.yr.cdread.adapter.observer.BaseObserver
import com.yr.cdread.bean.data.BookInfo
import com.yr.cdread.dao.bean.ReadHistory
import com.yr.corelib.bean.BaseResult
import com.yr.corelib.util.Lists

import java.util.LinkedList

internal class ReadHistoryInsertCallback(private val outer: ReadHistoryUploadCallback)
    : BaseObserver<BaseResult<List<BookInfo>?>>() {
    override fun onNext(t: BaseResult<List<BookInfo>?>) {
        super.onNext(t)
        if (t.checkParams() && !Lists.isEmpty(t.data)) {
            val histories = LinkedList<ReadHistory>()
            val data = t.data
            if (data != null) {
                for (book in data) {
                    val history = ReadHistory(book)
                    val info = outer.outer.appContext.currentUser
                    history.uid = info?.uid.toString()
                    histories.add(history)
                }
            }
            // A database failure is printed and swallowed, so the sync chain ends quietly.
            try {
                outer.readHistoryDao.insertOrReplaceInTx(histories)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}

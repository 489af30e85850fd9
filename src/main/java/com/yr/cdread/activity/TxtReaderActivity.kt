/*
 * Opens the TXT reader, which is a BaseReaderActivity, by passing a BookInfo as an intent extra
 * under the key returned by getBookInfoKey().
 */
package com.yr.cdread.activity

import android.content.Context
import android.content.Intent
import com.yr.cdread.activity.book.BaseReaderActivity
import com.yr.cdread.bean.data.BookInfo

/**
 * TXT 阅读页
 */
class TxtReaderActivity : BaseReaderActivity() {

    companion object {

        /**
         * 打开key
         */
        private var bookInfoKey = "bookInfo"

        /**
         *打开key
         */
        fun getBookInfoKey(): String {
            return bookInfoKey
        }

        /**
         * A null info is ignored and nothing is started; otherwise the book travels in the extra
         * under getBookInfoKey().
         */
        @JvmStatic
        fun start(info: BookInfo?, context: Context) {
            if (info != null) {
                val intent = Intent(context, TxtReaderActivity::class.java).apply {
                    putExtra(getBookInfoKey(), info)
                }
                context.startActivity(intent)
            }
        }
    }
}

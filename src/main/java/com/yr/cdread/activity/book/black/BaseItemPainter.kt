/*
 * Draws the header or footer of a reader page into a PageViewHolder, chosen by index: 0 fills in
 * chapter name, page progress, clock and battery, and any other value toggles the VIP enjoy icon.
 * All data comes from the holder's adControl.bookCommonData, looked up by the parent chapter's
 * index.
 */
package com.yr.cdread.activity.book.black

import android.view.View
import com.yr.corelib.util.Lists
import com.yr.corelib.util.Result
import com.yr.readerlibrary.reader.DocumentRoot
import com.yr.readerlibrary.reader.DocumentView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Suppress("LeakingThis", "NAME_SHADOWING")
open class BaseItemPainter(page: DocumentRoot.Page?) : DocumentRoot.PageRenderer(page) {

    /**
     * "HH" is the hour from 0 to 23. For example, 13:05 shows as "13:05".
     */
    private val dateFormat = SimpleDateFormat("HH:mm", Locale.CHINA)

    override fun render(holder: DocumentView.Holder) {
        // Holders of other types are left untouched.
        if (holder !is PageViewHolder) return
        val view = holder.view
        if (index == 0) {
            // 顶部布局
            holder.chapterName.text = Result.from {
                // getOrElse("") supplies an empty name when the chapter lookup yields no value.
                holder.adControl.bookCommonData.chapterList.get(((this.parent) as DocumentRoot.Page).parent.index)
                    ?.chapterName
            }
                .getOrElse("")

            // Index 0 and indexes past the end of the list both leave chapterNameAd empty, so only
            // chapters 1 to size − 1 show it.
            if (this.parent.parent.index < holder.adControl.bookCommonData.chapterList.size
                && this.parent.parent.index > 0
            ) {

                holder.chapterNameAd.text =
                    holder.adControl.bookCommonData.chapterList.get(((this.parent) as DocumentRoot.Page).parent.index)?.chapterName
            } else {
                holder.chapterNameAd.text = ""
            }

            // Counts only sibling pages whose index is neither unsetValue nor errorValue; page
            // index 2 among 10 such pages shows "3/10".
            holder.readProgress.text = (((this.parent) as DocumentRoot.Page).index + 1)
                .toString() + "/" + Lists.count(((this.parent) as DocumentRoot.Page).parent.children) {
                it.index != holder.adControl.unsetValue && it.index != holder.adControl.errorValue
            }

            holder.time.text = dateFormat.format(Date()).uppercase(Locale.ROOT)
            holder.batteryIcon.setImageLevel(holder.adControl.bookCommonData.batteryLevel)
        } else {
            // A missing chapter entry counts as not VIP enjoy, which hides the icon.
            val isEnjoy = holder.adControl.bookCommonData
                .chapterList.get(this.parent.parent.index)
                ?.isVipEnjoy ?: false
            // 底部布局
            if (isEnjoy) {
                holder.enjoyIcon.visibility = View.VISIBLE
            } else {
                holder.enjoyIcon.visibility = View.GONE
            }
        }
    }
}

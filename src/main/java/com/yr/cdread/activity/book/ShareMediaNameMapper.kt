/*
 * Maps a share platform to a name, returning "weibo" for every input, null included.
 */
package com.yr.cdread.activity.book

import com.umeng.socialize.bean.SHARE_MEDIA
import com.yr.corelib.util.Functions

internal object ShareMediaNameMapper : Functions.Function<SHARE_MEDIA?, String> {
    override fun apply(media: SHARE_MEDIA?): String {
        return "weibo"
    }
}

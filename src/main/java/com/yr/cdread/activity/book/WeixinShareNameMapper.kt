/*
 * Maps any share target, including null, to the fixed name "weixin".
 */
package com.yr.cdread.activity.book

import com.umeng.socialize.bean.SHARE_MEDIA
import com.yr.corelib.util.Functions

object WeixinShareNameMapper : Functions.Function<SHARE_MEDIA?, String> {

    override fun apply(media: SHARE_MEDIA?): String {

        return "weixin"

    }

}

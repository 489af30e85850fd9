/*
 * Returns ObjectUtils.nonNull's verdict on a possibly null reader page, as a Functions.Function.
 */
package com.yr.cdread.activity.book

import com.yr.corelib.util.Functions
import com.yr.corelib.util.ObjectUtils
import com.yr.readerlibrary.reader.DocumentRoot.Page

object PageValidFilter : Functions.Function<Page?, Boolean> {
    override fun apply(t: Page?): Boolean {
        return ObjectUtils.nonNull(t)
    }
}

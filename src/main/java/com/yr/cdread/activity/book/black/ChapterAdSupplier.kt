/*
 * Supplies the chapterInsert entry of the app's common ad config. The !! operators throw a
 * NullPointerException if the app instance or its config is null.
 */
package com.yr.cdread.activity.book.black

import com.yr.cdread.AppContext
import com.yr.cdread.bean.CommonADConfig
import com.yr.corelib.util.Functions

/**
 * 章节插屏广告配置
 */
internal object ChapterAdSupplier : Functions.Supplier<CommonADConfig.ADInfo> {
    override fun get(): CommonADConfig.ADInfo {
        return AppContext.getInstance()!!.getCommonADConfig()!!.chapterInsert
    }
}

/*
 * Forwards a shelf list, which may be null, to ShelfViewModel.postShelfEvent under event code 290.
 */
package com.yr.cdread.activity.book

import com.yr.cdread.bean.data.ShelfInfo
import com.yr.cdread.vm.ShelfViewModel
import io.reactivex.functions.Consumer

object ShelfListConsumer : Consumer<List<ShelfInfo>?> {
    override fun accept(t: List<ShelfInfo>?) {
        ShelfViewModel.postShelfEvent(290, t)
    }
}

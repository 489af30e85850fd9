/*
 * Maps a Disposable to true when it has already been disposed and to false otherwise.
 */
package com.yr.cdread.activity.book

import com.yr.corelib.util.Functions
import io.reactivex.disposables.Disposable

object DisposedFilter : Functions.Function<Disposable, Boolean> {
    override fun apply(obj: Disposable): Boolean {
        return obj.isDisposed
    }
}

/*
 * Turns the loaded shelf list into an Observable that emits each entry in order, so the entries
 * can be filtered and reduced one by one.
 */
package com.yr.cdread

import com.yr.cdread.bean.data.ShelfInfo
import io.reactivex.Observable
import io.reactivex.functions.Function

object ShelfInfoFlattener : Function<List<ShelfInfo?>, Observable<ShelfInfo?>> {
    override fun apply(value: List<ShelfInfo?>): Observable<ShelfInfo?> {
        return Observable.fromIterable(value)
    }
}

/*
 * A stateless RxJava reducer that passes each ShelfInfo to ShelfBookIdAppender.INSTANCE and
 * returns the same StringBuilder, so reducing over shelf entries builds one string in place.
 */
package com.yr.cdread.api2;

import com.yr.cdread.bean.data.ShelfInfo;

import io.reactivex.functions.BiFunction;

public final class AppendShelfInfoFunction implements BiFunction<StringBuilder, ShelfInfo, StringBuilder> {
    public static final AppendShelfInfoFunction INSTANCE = new AppendShelfInfoFunction();

    private AppendShelfInfoFunction() {
    }

    @Override
    public StringBuilder apply(StringBuilder accu, ShelfInfo shelfInfo) throws Exception {
        ShelfBookIdAppender.INSTANCE.apply(accu, shelfInfo);
        return accu;
    }
}

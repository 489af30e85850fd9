/*
 * RxJava Consumer of Long that does nothing with any value, null included; the single instance is
 * shared.
 */
package com.yr.cdread.activity.book;

import io.reactivex.functions.Consumer;

import org.jetbrains.annotations.Nullable;

final class NoOpLongConsumer<T> implements Consumer<Long> {
    public static final NoOpLongConsumer instance = new NoOpLongConsumer();

    NoOpLongConsumer() {
    }

    @Override
    public final void accept(@Nullable Long l) {
    }
}

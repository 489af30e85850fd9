/*
 * Predicate that tests whether a bookmark list has elements by delegating to Lists.nonEmpty,
 * exposed as one shared instance.
 */
package com.yr.cdread.activity.book;

import com.yr.cdread.dao.bean.BookMark;
import com.yr.corelib.util.Functions;
import com.yr.corelib.util.Lists;

import java.util.List;

import org.jetbrains.annotations.Nullable;

final class NonEmptyBookMarkListFilter<T> implements Functions.Predicate<List<? extends BookMark>> {
    public static final NonEmptyBookMarkListFilter instance = new NonEmptyBookMarkListFilter();

    NonEmptyBookMarkListFilter() {
    }

    @Override
    public final boolean test(@Nullable List<? extends BookMark> list) {
        return Lists.nonEmpty(list);
    }
}

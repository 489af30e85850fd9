/*
 * Shared consumer that clears a chapter's referenced content by setting it to null; a null chapter
 * is skipped.
 */
package com.yr.cdread.activity.book;

import com.yr.cdread.bean.ChapterInfo;
import com.yr.corelib.util.Functions;

import org.jetbrains.annotations.Nullable;

final class ChapterRefContentClearer<T> implements Functions.Consumer {
    public static final ChapterRefContentClearer instance = new ChapterRefContentClearer();

    ChapterRefContentClearer() {
    }

    public final void accept(@Nullable ChapterInfo chapterInfo) {
        if (chapterInfo != null) {
            chapterInfo.setRefContent(null);
        }
    }

    /**
     * Untyped bridge for Functions.Consumer; an argument that is not a ChapterInfo throws
     * ClassCastException, while null reaches the typed method and is ignored.
     */
    @Override
    public void accept(Object o) {
        accept((ChapterInfo) o);
    }
}

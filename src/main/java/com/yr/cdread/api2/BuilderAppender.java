/*
 * Stateless singleton RxJava BiFunction that passes each string to BookRepository.appendNovelId on
 * the given StringBuilder and returns that same builder.
 */
package com.yr.cdread.api2;

import io.reactivex.functions.BiFunction;

public final class BuilderAppender implements BiFunction<StringBuilder, String, StringBuilder> {
    public final static BuilderAppender INSTANCE = new BuilderAppender();

    private BuilderAppender() {

    }

    @Override
    public StringBuilder apply(StringBuilder sb, String s) throws Exception {
        BookRepository.appendNovelId(sb, s);
        return sb;
    }
}

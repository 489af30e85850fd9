package com.yr.cdread.network;

import io.reactivex.functions.BiFunction;

/**
 * This is a function used to concat with comma.
 *
 */
public final class CommaJoiner implements BiFunction<StringBuilder, String, StringBuilder> {

    public static final CommaJoiner INSTANCE = new CommaJoiner();

    /** Use INSTANCE instead */
    private CommaJoiner() {}

    /**
     * Puts a comma before every value it appends, so the seed builder must already hold the first
     * element.
     */
    @Override
    public StringBuilder apply(StringBuilder stringBuilder, String s) throws Exception {
        stringBuilder.append(',').append(s);
        return stringBuilder;
    }

}

/*
 * A single shared RxJava BiFunction that hands the builder and id to CommaJoiner.INSTANCE and
 * returns that same builder, so it can serve as a reduce accumulator.
 */
package com.yr.cdread.dao.helper;

import io.reactivex.functions.BiFunction;

public final class BookInfoAppender implements BiFunction<StringBuilder, String, StringBuilder> {
	public static final BookInfoAppender INSTANCE = new BookInfoAppender();

	private BookInfoAppender() {}

	@Override public StringBuilder apply(StringBuilder builder, String id) throws Exception {
		com.yr.cdread.network.CommaJoiner.INSTANCE.apply(builder, id);
		return builder;
	}
}

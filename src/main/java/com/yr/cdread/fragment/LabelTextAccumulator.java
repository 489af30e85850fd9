/*
 * Joins type ids into one string when used as a reduce step: each call appends a comma and the
 * next TypeInfo id to the same StringBuilder and returns that builder. The single shared INSTANCE
 * has no state of its own.
 */
package com.yr.cdread.fragment;

import com.yr.cdread.bean.data.TypeInfo;

import io.reactivex.functions.BiFunction;

public final class LabelTextAccumulator implements BiFunction {
	public static final LabelTextAccumulator INSTANCE = new LabelTextAccumulator();

	private LabelTextAccumulator() {
	}

	@Override
	public final Object apply(Object builderObj, Object typeInfoObj) throws Exception {
		StringBuilder builder = (StringBuilder) builderObj;
		// Every element gets a leading comma, so an empty seed folded over ids 3 and 7 gives
		// ",3,7".
		builder.append(',');
		builder.append(((TypeInfo) typeInfoObj).getId());
		return builder;
	}
}

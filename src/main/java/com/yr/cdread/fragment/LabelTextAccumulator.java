package com.yr.cdread.fragment;

import com.yr.cdread.bean.data.TypeInfo;

import io.reactivex.c0.c_2;

/**
 * Stateless reducer. It appends each TypeInfo to the same StringBuilder and returns that builder.
 */
public final class LabelTextAccumulator implements c_2 {
	public static final LabelTextAccumulator INSTANCE = new LabelTextAccumulator();

	private LabelTextAccumulator() {
	}

	@Override
	public final Object a(Object builderObj, Object typeInfoObj) throws Exception {
		StringBuilder builder = (StringBuilder) builderObj;
		LabelFragment.access$3200(builder, (TypeInfo) typeInfoObj);
		return builder;
	}
}

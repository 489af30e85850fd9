/*
 * Wraps a fixed string so it can be passed wherever a string supplier is expected, returning it
 * unchanged from get.
 */
package com.yr.corelib.bean;

import com.yr.corelib.util.Functions.Supplier;

public final class FormValue implements Supplier {
    private final String value;

    public FormValue(String value) {
        super();
        this.value = value;
    }

    @Override
    public final String get() {
        return value;
    }
}

/*
 * Holds two values in public final fields, set once by the constructor; either may be null.
 */
package com.yr.corelib.util;

/**
 * 两个值组成的不可变对。
 */
public class ValuePair<A, B> {

    public final A first;

    public final B second;

    public ValuePair(A first, B second) {
        this.first = first;
        this.second = second;
    }
}

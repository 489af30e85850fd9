package com.yr.corelib.util;

/**
 * This class consists of {@code static} utility methods for operating
 * on objects. These utilities include {@code null}-safe or {@code null}-tolerant
 * methods for comparing two objects and checking references for {@code null}.
 */
public final class ObjectUtils {

    /**
     * Returns {@code true} if the arguments are equal to each other
     * and {@code false} otherwise.
     * Consequently, if both arguments are {@code null}, {@code true}
     * is returned and if exactly one argument is {@code null}, {@code
     * false} is returned.  Otherwise, equality is determined by using
     * the {@link Object#equals equals} method of the first
     * argument.
     */
    public static boolean equal(Object a, Object b) {
        // The first argument's equals decides, so an asymmetric equals can make equal(a, b) differ
        // from equal(b, a).
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * Checks that the specified object reference is not {@code null}.
     */
    public static <T> T requireNonNull(T obj) {
        // Throws without a message.
        if (obj == null)
            throw new NullPointerException();
        return obj;
    }

    /**
     * Returns {@code true} if the provided reference is non-null,
     * {@code false} otherwise.
     */
    public static boolean nonNull(Object obj) {
        return obj != null;
    }
}

/*
 * Wraps a string and parses it as a long, int or float. It either returns a default or hands the
 * number to a consumer only when parsing succeeds. Both paths go through parseOr or parseInto,
 * which treat NumberFormatException and NullPointerException as no number.
 */
package com.yr.corelib.util;

import com.yr.corelib.util.Functions.Consumer;
import com.yr.corelib.util.Functions.Function;

/*
 * extension function alternative in Java
 */
public class StringValue {

    private final String value;

    private StringValue(String value) {
        this.value = value;
    }

    public static StringValue from(String value) {
        return new StringValue(value);
    }

    public static StringValue from(Object any) {
        // String.valueOf turns a null object into "null", which then fails to parse, so defaults
        // apply.
        return new StringValue(String.valueOf(any));
    }

    public void parseLongInto(Consumer<Long> consumer) {
        parseInto(Long::parseLong, consumer);
    }

    public long toLongOr(long defaultValue) {
        return parseOr(Long::parseLong, defaultValue);
    }

    public int toIntOr(int defaultValue) {
        return parseOr(Integer::parseInt, defaultValue);
    }

    public float toFloatOr(float defaultValue) {
        return parseOr(Float::parseFloat, defaultValue);
    }

    public void parseIntInto(Consumer<Integer> consumer) {
        parseInto(Integer::parseInt, consumer);
    }

    public String getValue() {
        return value;
    }

    private <T> T parseOr(Function<String, T> parser, T defaultValue) {
        T t;
        try {
            t = parser.apply(value);
        } catch (NumberFormatException ignore) {
            t = defaultValue;
        } catch (NullPointerException ignore) {
            // Covers a null value for parsers that throw NullPointerException on it, as
            // Float.parseFloat does.
            t = defaultValue;
        }
        return t;
    }

    private <T> void parseInto(Function<String, T> parser, Consumer<T> consumer) {
        T t;
        try {
            t = parser.apply(value);
        } catch (NumberFormatException ignore) {
            return;
        } catch (NullPointerException ignore) {
            return;
        }
        // Example: "42" passes 42 on, while "12a" skips the consumer. The consumer runs outside
        // the try, so its own exceptions propagate.
        consumer.accept(t);
    }

}

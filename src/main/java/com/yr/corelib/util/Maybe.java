/*
 * Holds either one non-null value or nothing, mirroring java.util.Optional. Every method branches
 * on whether value is null, and all empty holders are the one shared EMPTY. of rejects null while
 * ofNullable sends it to empty. map passes the mapper's result through ofNullable, so a present
 * Maybe never holds null.
 */
package com.yr.corelib.util;

import com.yr.corelib.util.Functions.Consumer;
import com.yr.corelib.util.Functions.Function;
import com.yr.corelib.util.Functions.Predicate;
import com.yr.corelib.util.Functions.Supplier;

import java.util.NoSuchElementException;
import java.util.Objects;

/**
 * Imitation of Java's {@code java.util.Optional}.
 */
public final class Maybe<T> {

    /**
     * Shared by every type argument. empty() casts it unchecked, which works because it holds no
     * value.
     */
    private static final Maybe<?> EMPTY = new Maybe<>();
    private final T value;

    private Maybe() {
        this.value = null;
    }

    private Maybe(T value) {
        // of(null) fails here with a NullPointerException instead of yielding an empty holder.
        this.value = Objects.requireNonNull(value);
    }

    public static <T> Maybe<T> of(T value) {
        return new Maybe<>(value);
    }

    public static <T> Maybe<T> ofNullable(T value) {
        return value == null ? empty() : of(value);
    }

    @SuppressWarnings("unchecked")
    public static <T> Maybe<T> empty() {
        return (Maybe<T>) EMPTY;
    }

    public T get() {
        if (value == null) {
            throw new NoSuchElementException("No value present");
        }
        return value;
    }

    public boolean isPresent() {
        return value != null;
    }

    public boolean isEmpty() {
        return value == null;
    }

    public void ifPresent(Consumer<? super T> consumer) {
        if (value != null)
            consumer.accept(value);
    }

    public void ifPresentOrElse(Consumer<? super T> action, Runnable emptyAction) {
        if (value != null) {
            action.accept(value);
        } else {
            emptyAction.run();
        }
    }

    public Maybe<T> filter(Predicate<? super T> predicate) {
        // The predicate is checked even when the holder is empty, so a null predicate always
        // throws. A present value that fails the test gives the shared empty.
        Objects.requireNonNull(predicate);
        if (!isPresent())
            return this;
        else
            return predicate.test(value) ? this : empty();
    }

    public <U> Maybe<U> map(Function<? super T, ? extends U> mapper) {
        Objects.requireNonNull(mapper);
        if (!isPresent())
            return empty();
        else {
            // Example: mapping "7" with a function that returns null yields empty, not a holder of
            // null.
            return Maybe.ofNullable(mapper.apply(value));
        }
    }

    public T orElse(T other) {
        return value != null ? value : other;
    }


    public T orElseGet(Supplier<? extends T> other) {
        return value != null ? value : other.get();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Maybe)) {
            return false;
        }

        Maybe<?> other = (Maybe<?>) obj;
        // Two empties are equal because both values are null. Otherwise the held value's equals
        // decides.
        return value == other.value || (value != null && value.equals(other.value));
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return value != null
            ? String.format("Optional[%s]", value)
            : "Optional.empty";
    }
}

/*
 * Models the outcome of a computation as one of three nested subclasses: Success holding a value,
 * Failure holding a RuntimeException, and Empty holding nothing. Static factories build them,
 * turning null values into failures and catching what suppliers or predicates throw. map and
 * flatMap run their function only on a Success and turn its exceptions into failures. A Failure
 * passes its own exception along, and an Empty stays empty. forEachOrException and forEachOrThrow
 * expose a failure's exception as a value or by throwing it.
 */
package com.yr.corelib.util;

import com.yr.corelib.util.Functions.Consumer;
import com.yr.corelib.util.Functions.Function;
import com.yr.corelib.util.Functions.Supplier;

import java.io.Serializable;

/**
 * Holds either a value ({@link Success}), an error ({@link Failure}) or nothing ({@link Empty}).
 *
 * @param <V> type of the held value
 */
public abstract class Result<V> implements Serializable {

    /**
     * A single raw Empty is shared and handed out unchecked for any value type, which works
     * because it holds no value.
     */
    private static final Empty EMPTY = new Empty();

    public static <V> Result<V> empty() {
        return EMPTY;
    }

    public static <V> Result<V> failure(String errorMessage) {
        return new Failure<>(errorMessage);
    }

    /**
     * This overload is picked for a checked exception's static type. The Failure constructor wraps
     * it in an IllegalStateException carrying its message, with e as the cause.
     */
    public static <V> Result<V> failure(Exception e) {
        return new Failure<>(e);
    }

    /**
     * A RuntimeException is stored as it is, without wrapping, so the same instance can travel
     * along a chain.
     */
    public static <V> Result<V> failure(RuntimeException e) {
        return new Failure<>(e);
    }

    /**
     * Evaluates the supplier and wraps its value in a {@code Result};
     * a {@code null} value or an exception yields a failure.
     */
    public static <V> Result<V> from(Supplier<V> valueSupplier) {
        V value;
        try {
            value = valueSupplier.get();
        } catch (Exception e) {
            // A thrown exception is wrapped, with its message added after a fixed prefix. A null
            // result becomes a "Null value" failure through of.
            return failure(new IllegalStateException(
                    String.format("Exception while evaluating value supplier: %s", e.getMessage()), e
            ));
        }
        return of(value);
    }

    public static <V> Result<V> from(Supplier<V> valueSupplier, String errorMessage) {
        V value;
        try {
            value = valueSupplier.get();
        } catch (Exception e) {
            return failure(new IllegalStateException(
                    String.format("Exception while evaluating value supplier: %s", e.getMessage()), e
            ));
        }
        // Same as the form above, except that a null result fails with the caller's errorMessage.
        return of(value, errorMessage);
    }

    /**
     * Turns a function from {@code A} to {@code B} into a function
     * from {@code Result<A>} to {@code Result<B>}.
     * An exception thrown while mapping yields a failure.
     */
    public static <A, B> Function<Result<A>, Result<B>> lift(Function<A, B> function) {
        // Success.map already turns exceptions from function into failures. This catch turns
        // anything else thrown, such as a NullPointerException from a null resultA, into
        // failure(e).
        return resultA -> {
            try {
                return resultA.map(function);
            } catch (Exception e) {
                return failure(e);
            }
        };
    }

    public static <V> Result<V> of(V value) {
        return value != null
                ? success(value)
                : failure("Null value");
    }

    public static <V> Result<V> of(V value, String errorMessage) {
        return value != null
                ? success(value)
                : failure(errorMessage);
    }

    /**
     * There is no null check, so success(null) gives a Success holding null, which of avoids.
     */
    public static <V> Result<V> success(V value) {
        return new Success<>(value);
    }

    public static <V> Result<V> of(Function<V, Boolean> predicate, V value) {
        // A false predicate gives Empty rather than Failure. Only an exception from the predicate
        // gives a Failure.
        try {
            return predicate.apply(value)
                    ? success(value)
                    : empty();
        } catch (Exception e) {
            return failure(new IllegalStateException(
                    String.format("Exception while evaluating predicate: %s", e.getMessage()), e
            ));
        }
    }

    public static <V> Result<V> from(Function<V, Boolean> predicate, Supplier<V> valueSupplier) {
        V value;
        try {
            value = valueSupplier.get();
        } catch (Exception e) {
            return failure(new IllegalStateException(
                    String.format("Exception while evaluating value supplier: %s", e.getMessage()), e
            ));
        }
        return of(predicate, value);
    }

    /**
     * @param message format for the failure message, given the value as argument
     */
    public static <V> Result<V> of(Function<V, Boolean> predicate, V value, String message) {
        try {
            // Unlike the two-argument form, a false predicate here gives a Failure. Example:
            // message "bad id %s" with value 7 gives the failure message "bad id 7". If the
            // predicate throws, the same formatted text follows a fixed prefix.
            return predicate.apply(value)
                    ? success(value)
                    : failure(String.format(message, value));
        } catch (Exception e) {
            return failure(String.format("Exception while evaluating predicate: %s", String.format(message, value)));
        }
    }

    public static <V> Result<V> from(Function<V, Boolean> predicate, Supplier<V> valueSupplier, String message) {
        V value;
        try {
            value = valueSupplier.get();
        } catch (Exception e) {
            // The caught exception is dropped here. The failure keeps only the prefix and message,
            // which stays unformatted because there is no value.
            return failure(String.format("Exception while evaluating value supplier: %s", message));
        }
        return of(predicate, value, message);
    }

    public abstract <U> Result<U> flatMap(Function<V, Result<U>> mapper);

    public boolean exists(Function<V, Boolean> predicate) {
        // Example: a Success of 5 with v -> v > 3 gives true. On Empty or Failure, map yields no
        // value, so the default false is returned.
        return map(predicate).getOrElse(false);
    }

    public abstract void forEach(Consumer<V> consumer);

    public abstract Result<Exception> forEachOrException(Consumer<V> consumer);

    public abstract void forEachOrThrow(Consumer<V> consumer);

    public abstract V getOrElse(Supplier<V> defaultValue);

    public abstract V getOrElse(V defaultValue);

    public Result<V> filter(Function<V, Boolean> predicate) {
        // The test runs inside flatMap, so an exception from predicate becomes a Failure. Empty
        // stays Empty, and a Failure keeps its own exception rather than getting "Condition not
        // matched".
        return this.flatMap(v -> predicate.apply(v)
                ? Result.success(v)
                : Result.failure("Condition not matched")
        );
    }

    public Result<V> filter(Function<V, Boolean> predicate, String failMessage) {
        return this.flatMap(v -> predicate.apply(v)
                ? Result.success(v)
                : Result.failure(failMessage)
        );
    }

    public abstract <U> Result<U> map(Function<V, U> mapper);

    public Result<V> orElse(Supplier<Result<V>> defaultResult) {
        // Trace: a Success maps to a Success holding this, and getOrElse returns this. Empty or
        // Failure yield no value, so the supplier's Result is returned instead.
        return this.map(v -> this)
                .getOrElse(defaultResult);
    }

    /**
     * Only nested classes can call this private constructor, so Success, Failure and Empty are the
     * only subclasses.
     */
    private Result() {
    }

    public static class Success<V> extends Result<V> {

        private final V value;

        public Success(V value) {
            this.value = value;
        }

        @Override
        public <U> Result<U> flatMap(Function<V, Result<U>> mapper) {
            try {
                return mapper.apply(value);
            } catch (Exception e) {
                // e has static type Exception, so the failure wraps it in an
                // IllegalStateException.
                return failure(e);
            }
        }

        @Override
        public void forEach(Consumer<V> consumer) {
            consumer.accept(value);
        }

        @Override
        public Result<Exception> forEachOrException(Consumer<V> consumer) {
            // The consumer runs before empty is returned, so an exception from the consumer
            // propagates instead of being returned.
            consumer.accept(value);
            return Result.empty();
        }

        @Override
        public void forEachOrThrow(Consumer<V> consumer) {
            consumer.accept(value);
        }

        @Override
        public V getOrElse(V orValue) {
            return value;
        }

        @Override
        public <U> Result<U> map(Function<V, U> mapper) {
            try {
                // The mapped value goes through success rather than of, so a mapper returning null
                // yields a Success holding null.
                return success(mapper.apply(value));
            } catch (Exception e) {
                return failure(e);
            }
        }

        @Override
        public V getOrElse(Supplier<V> supplier) {
            return value;
        }
    }

    /**
     * Extending Empty lets Failure inherit the no-op forEach. Every other method is overridden to
     * carry the exception.
     */
    public static class Failure<V> extends Empty<V> {

        private final RuntimeException exception;

        public Failure(String errorMessage) {
            this.exception = new IllegalStateException(errorMessage);
        }

        public Failure(Exception e) {
            // The field must hold a RuntimeException, so a checked exception is wrapped in an
            // IllegalStateException with the same message and e as the cause.
            this.exception = new IllegalStateException(e.getMessage(), e);
        }

        public Failure(RuntimeException exception) {
            this.exception = (RuntimeException) exception;
        }


        @Override
        public <U> Result<U> flatMap(Function<V, Result<U>> mapper) {
            // exception is a RuntimeException, so failure(RuntimeException) is chosen and the same
            // instance is reused without a new wrapper.
            return failure(exception);
        }

        @Override
        public Result<Exception> forEachOrException(Consumer<V> consumer) {
            // The consumer is not run. The stored exception is returned inside a Success.
            return success(exception);
        }

        @Override
        public void forEachOrThrow(Consumer<V> consumer) {
            // Throws the stored instance itself, unchecked.
            throw exception;
        }

        @Override
        public V getOrElse(Supplier<V> defaultValue) {
            return defaultValue.get();
        }


        @Override
        public <U> Result<U> map(Function<V, U> mapper) {
            return failure(exception);
        }

        @Override
        public V getOrElse(V orValue) {
            return orValue;
        }
    }

    public static class Empty<V> extends Result<V> {

        @Override
        public <U> Result<U> flatMap(Function<V, Result<U>> mapper) {
            // Empty stays empty through flatMap and map, and neither function is called.
            return empty();
        }

        @Override
        public void forEach(Consumer<V> consumer) {
        }

        @Override
        public Result<Exception> forEachOrException(Consumer<V> consumer) {
            return empty();
        }

        @Override
        public void forEachOrThrow(Consumer<V> consumer) {
        }

        @Override
        public V getOrElse(Supplier<V> defaultValue) {
            return defaultValue.get();
        }

        @Override
        public <U> Result<U> map(Function<V, U> mapper) {
            return empty();
        }

        @Override
        public V getOrElse(V defaultValue) {
            return defaultValue;
        }
    }
}

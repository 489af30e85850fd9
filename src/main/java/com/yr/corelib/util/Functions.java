/*
 * Declares small single-method interfaces that can be taken as callbacks or lambdas; the private
 * constructor keeps the holder class from being created.
 */
package com.yr.corelib.util;

/**
 * The functional interfaces that the corelib helpers take.
 */
public final class Functions {

    private Functions() {
    }

    public interface Consumer<T> {
        void accept(T t);

        /**
         * Nested inside Consumer, so code refers to it as Consumer.BiConsumer.
         */
        interface BiConsumer<A, B> {
            void accept(A a, B b);
        }
    }

    public interface Function<T, R> {
        R apply(T t);
    }

    public interface Function2<A, B, R> {
        R apply(A a, B b);
    }

    public interface Predicate<T> {
        boolean test(T t);
    }

    public interface Supplier<T> {
        T get();
    }
}

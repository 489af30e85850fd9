package com.yr.corelib.util;

import com.yr.corelib.util.Functions.Consumer;
import com.yr.corelib.util.Functions.Function;
import com.yr.corelib.util.Functions.Predicate;

/**
 * A {@code Matcher} allows concisely evaluating conditions on an object,
 * like a {@code switch} statement.
 * Some examples without using {@link Matcher}:
 * <pre class="code">
 * {@code
 * // Example 1
 * // imperative (side-effects, no expression)
 * public void example1I(AvgValue avgValue) {
 *     if (avgValue instanceof Monat) {
 *         appLogger.postMessage("Message for Monat type");
 *     } else if (avgValue instanceof Nacht) {
 *         Nacht nacht = (Nacht) avgValue;
 *         appLogger.postMessage("Message for " + nacht.getClass().getName() + " type: " + nacht.getAnother());
 *     }
 * }
 *
 * // Example 2
 * public String example2I(AvgValue avgValue) {
 *     String str = null;
 *     if (avgValue instanceof Monat)
 *         str = "String for Monat type";
 *     else if (avgValue instanceof Nacht)
 *         // Cast needed
 *         str = "String for" + ((Nacht) avgValue).getClass().getName() + " type";
 *     else if (avgValue instanceof Woche)
 *         str = "String for Woche type";
 *     else if (avgValue instanceof Tag) {
 *         Tag tag = (Tag) avgValue;
 *         str = String.format("String for %s type: %s %s", tag.getClass().getName(), tag.getM1(), tag.getM2());
 *     }
 *     return str;
 * }
 * }
 * </pre>
 * Using the {@link Matcher} to allow per-type functions, in conjunction with a method
 * to produce a lambda that can do the "casting":
 * <pre class="code">
 * {@code
 * // Example 1
 * // avgValue here may be an Monat, Nacht, Woche, or a Tag.
 * public void example1(AvgValue avgValue) {
 *
 *     Matcher.of(avgValue).acceptIfInstance(Monat.class, (Monat m) -> {
 *          appLogger.postMessage("Message for Monat type");
 *      }).ifInstance(Nacht.class, nacht -> {
 *          // the compiler knows that the parameter here is of type Nacht
 *          // so we can call a getAnother method for example
 *          appLogger.postMessage("Message for " + nacht.getClass().getSimpleName() + " type: " + nacht.getAnother());
 *     }).consume(unhandledValue -> {
 *          // Prints the class name if the 'value' doesn't match any of the 'if' statements
 *          appLogger.postMessage("Message for " + unhandledValue.getClass().getSimpleName() + " type");
 *     });
 * }
 *
 * // Example 2
 * // Here we demonstrate the expression style
 * public String example2(AvgValue avgValue) {
 *     // We call mapIfInstance instead, returning something that isn't void
 *     return Matcher.of(avgValue).mapIfInstance(Monat.class, (Monat m) -> "String for Monat type")
 *         .mapIfInstance(Nacht.class, (Nacht nacht) -> "String for "
 *             + nacht.getClass().getName() + " type: " + nacht.getAnother())
 *         .mapIfInstance(Tag.class, (Tag tag) -> String.format("String for %s type: %s %s", tag.getClass().getSimpleName(), tag.getM1(), tag.getM2()))
 *         .get(unhandledValue -> "String for " + unhandledValue.getClass().getName() + " type");
 * }
 * }
 * </pre>
 */
public class Matcher {

    /**
     * The object that will be participating in all the "if" statements.
     */
    public static class Subject<T> {
        /**
         * May be null; isInstance(null) is false, so a null subject can only match through the
         * equality branches.
         */
        private final T value;

        Subject(T value) {
            this.value = value;
        }

        /**
         * The first matching branch runs fun at once and fixes the result. Later mapIf calls
         * return that result unchanged, and get ignores its fallback. A null from fun is kept as
         * the result.
         */
        public <K, R> MapCase<T, R> mapIfInstance(Class<K> theClass, Function<? super K, R> fun) {
            return theClass.isInstance(value)
                ? new Mapped<>(fun.apply(theClass.cast(value)))
                : new Unmapped<>(value);
        }

        /**
         * On a class match the consumer runs here, and the returned Case skips every later branch
         * and consume. Otherwise the returned Case still holds the value for the next branch.
         */
        public <K> Case<T> acceptIfInstance(Class<K> theClass, Consumer<? super K> fun) {
            if (theClass.isInstance(value)) {
                fun.accept(theClass.cast(value));
                return new Unmatched<>();
            } else {
                return new Matched<>(value);
            }
        }

        @SuppressWarnings("unchecked")
        public <K, R> MapCase<T, R> mapIfEqual(K second, Function<? super K, R> fun) {
            // Equality is decided by second.equals(value), so second's equals governs. The cast to
            // K is unchecked and relies on an equal value having second's type.
            return ObjectUtils.equal(second, value)
                ? new Mapped<>(fun.apply((K) value))
                : new Unmapped<>(value);
        }

        @SuppressWarnings("unchecked")
        public <K> Case<T> acceptIfEqual(K second, Consumer<? super K> fun) {
            if (ObjectUtils.equal(second, value)) {
                fun.accept((K) value);
                return new Unmatched<>();
            } else {
                return new Matched<>(value);
            }
        }

        /**
         * Same flow as acceptIfInstance, with the predicate as the test.
         */
        public Case<T> acceptIf(Predicate<T> predicate, Consumer<? super T> action) {
            if (predicate.test(value)) {
                action.accept(value);
                return new Unmatched<>();
            } else {
                return new Matched<>(value);
            }
        }
    }

    /**
     * Still carries the subject and tries each branch in call order; consume is the fallback that
     * receives the value when no branch has run.
     */
    private static class Matched<T> implements Case<T> {
        private final T value;

        public Matched(T value) {
            this.value = value;
        }

        /* For imperative matching */
        @Override
        public <K> Case<T> ifInstance(Class<K> theClass, Consumer<? super K> fun) {
            if (theClass.isInstance(value)) {
                fun.accept(theClass.cast(value));
                return new Unmatched<>();
            } else {
                // Returning this keeps the value available to the next branch.
                return this;
            }
        }

        @SuppressWarnings("unchecked")
        @Override
        public <K> Case<T> ifEqual(K second, Consumer<? super K> fun) {
            // Same equality rule as Subject.acceptIfEqual: second's equals decides.
            if (ObjectUtils.equal(second, value)) {
                fun.accept((K) value);
                return new Unmatched<>();
            } else {
                return this;
            }
        }


        @Override
        public Case<T> ifMatches(Predicate<T> condition, Consumer<? super T> f) {
            if (condition.test(value)) {
                f.accept(value);
                return new Unmatched<>();
            } else {
                return this;
            }
        }


        @Override
        public void consume(Consumer<? super T> f) {
            f.accept(value);
        }
    }

    /**
     * Reached after a branch ran. Every method is a no-op, so at most one consumer in a chain
     * runs.
     */
    private static class Unmatched<T> implements Case<T> {
        private Unmatched() {
        }

        /* For imperative matching */
        @Override
        public Case<T> ifMatches(Predicate<T> condition, Consumer<? super T> f) {
            return this;
        }

        @Override
        public <K> Case<T> ifInstance(Class<K> theClass, Consumer<? super K> fun) {
            return this;
        }

        @Override
        public <K> Case<T> ifEqual(K second, Consumer<? super K> fun) {
            return this;
        }

        @Override
        public void consume(Consumer<? super T> f) {
        }
    }

    /**
     * No branch has matched yet; get applies the fallback to the original input.
     */
    private static class Unmapped<T, R> implements MapCase<T, R> {
        private final T inputValue;

        Unmapped(T value) {
            this.inputValue = value;
        }

        @Override
        public <K> MapCase<T, R> mapIfInstance(Class<K> theClass, Function<? super K, R> fun) {
            return theClass.isInstance(inputValue)
                ? new Mapped<>(fun.apply(theClass.cast(inputValue)))
                : this;
        }

        @SuppressWarnings("unchecked")
        @Override
        public <K> MapCase<T, R> mapIfEqual(K second, Function<? super K, R> fun) {
            return ObjectUtils.equal(second, inputValue)
                ? new Mapped<>(fun.apply((K) inputValue))
                : this;
        }

        @Override
        public R get(Function<? super T, R> otherMapper) {
            return otherMapper.apply(inputValue);
        }
    }

    /**
     * A branch has matched; its result is held and later branches and the fallback are ignored.
     */
    private static class Mapped<T, R> implements MapCase<T, R> {
        private final R mappedValue;

        Mapped(R mappedValue) {
            this.mappedValue = mappedValue;
        }

        @Override
        public R get(Function<? super T, R> defaultMapper) {
            return mappedValue;
        }

        @Override
        public <K> MapCase<T, R> mapIfInstance(Class<K> theClass, Function<? super K, R> fun) {
            return this;
        }

        @Override
        public <K> MapCase<T, R> mapIfEqual(K second, Function<? super K, R> fun) {
            return this;
        }
    }

    /**
     * Entrance method to Matcher
     */
    public static <T> Subject<T> of(T value) {
        // Returns a fresh Subject each call, so chains share no state.
        return new Subject<>(value);
    }

    /**
     * Used to construct the "if" statements and fallback "else" statement
     * using the subject value with matching
     */
    public interface Case<T> {
        Case<T> ifMatches(Predicate<T> condition, Consumer<? super T> f);

        <K> Case<T> ifInstance(Class<K> theClass, Consumer<? super K> fun);

        <K> Case<T> ifEqual(K second, Consumer<? super K> fun);

        /**
         * Runs only when no earlier branch ran.
         */
        void consume(Consumer<? super T> defaultFun);

    }

    /**
     * Used to construct the "if" statements and fallback "else" statement
     * using the subject value to be mapped
     */
    public interface MapCase<T, R> {
        <K> MapCase<T, R> mapIfInstance(Class<K> theClass, Function<? super K, R> fun);

        <K> MapCase<T, R> mapIfEqual(K second, Function<? super K, R> fun);

        /**
         * defaultFun is applied only when no branch matched.
         */
        R get(Function<? super T, R> defaultFun);
    }
}

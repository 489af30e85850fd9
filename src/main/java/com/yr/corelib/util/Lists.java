/*
 * Static helpers over java.util.List that use the Predicate, Function and Consumer interfaces from
 * Functions. Most treat a null list like an empty one through isEmpty, but filter iterates
 * directly and needs a non-null list. Results are new lists, except that forEach returns its own
 * argument and findFirst wraps the match in a Result.
 */
package com.yr.corelib.util;

import com.yr.corelib.util.Functions.Consumer;
import com.yr.corelib.util.Functions.Function;
import com.yr.corelib.util.Functions.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

@SuppressWarnings({"unchecked", "WeakerAccess"})
public class Lists {

    public static boolean isEmpty(List list) {
        return null == list || list.isEmpty();
    }

    public static boolean nonEmpty(List list) {
        return !isEmpty(list);
    }

    public static <T> List<T> filter(List<T> list, Predicate<? super T> predicate) {
        // Matches are gathered in a LinkedList and then copied into a new ArrayList, so the caller
        // gets a fresh random-access list. A null list throws here.
        List<T> temp = new LinkedList<>();
        for (T t : list) {
            if (predicate.test(t)) {
                temp.add(t);
            }
        }
        return new ArrayList<>(temp);
    }

    public static boolean hasIndex(List list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    public static <T> int count(List<T> list, Predicate<? super T> predicate) {
        if (isEmpty(list)) {
            return 0;
        }
        int count = 0;
        for (T t : list) {
            if (predicate.test(t)) {
                count++;
            }
        }
        return count;
    }

    public static <T> List<T> singleton(T obj) {
        return Collections.singletonList(obj);
    }

    @SafeVarargs
    public static <T> List<T> listOf(T... values) {
        // Copying the varargs array keeps the list from writing through to an array the caller
        // passed explicitly. The wrapper rejects set as well as add and remove.
        List<T> list = Arrays.asList(Arrays.copyOf(values, values.length));
        return Collections.unmodifiableList(list);
    }

    /**
     * Takes a List and returns a new List constructed from the results of applying function to each element.
     */
    public static <T, U> List<U> map(List<T> list, Function<T, U> mappingFunction) {
        if (isEmpty(list)) {
            // Null or empty input returns the shared immutable emptyList. Only a non-empty input
            // gives a mutable ArrayList presized to the source.
            return Collections.emptyList();
        }
        List<U> mappedList = new ArrayList<>(list.size());
        for (T t : list) {
            U u = mappingFunction.apply(t);
            mappedList.add(u);
        }
        return mappedList;
    }

    public static <T> T firstOrDefault(final List<T> list, Predicate<? super T> predicate, T defaultT) {
        if (isEmpty(list)) {
            return defaultT;
        }
        for (T t : list) {
            if (predicate.test(t)) {
                return t;
            }
        }
        return defaultT;
    }

    public static <T> boolean any(final List<T> list, Predicate<? super T> predicate) {
        if (isEmpty(list)) {
            return false;
        }
        for (T t : list) {
            if (predicate.test(t)) {
                return true;
            }
        }
        return false;
    }

    public static <T> List<T> forEach(final List<T> list, Consumer<T> consumer) {
        if (list != null) {
            for (T t : list) {
                consumer.accept(t);
            }
        }
        // A null list skips the loop and comes back as null. Otherwise the same instance is
        // returned, so calls can be chained.
        return list;
    }

    public static <T> Result<T> findFirst(List<T> list, Predicate<? super T> predicate) {
        if (isEmpty(list)) {
            return Result.failure("empty list");
        }
        // If nothing matches, value stays null, and Result.of turns that into a "Null value"
        // failure. A matching null element ends the same way.
        T value = null;
        for (T t : list) {
            if (predicate.test(t)) {
                value = t;
                break;
            }
        }
        return Result.of(value);
    }
}

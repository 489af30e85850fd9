/*
 * Holds a view that may be null, found by id in a view tree. Factories give an empty holder when
 * the tree is null or nothing has the id. The variants that take a class also give an empty holder
 * when the found view has another type. get, ifPresent, orElse and orElseGet then behave like
 * Optional's methods.
 */
package com.yr.corelib.util;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;

import com.yr.corelib.util.Functions.Consumer;
import com.yr.corelib.util.Functions.Supplier;

import java.util.NoSuchElementException;

/**
 * Optional-like holder for a view found in a view tree.
 **/
public class ViewOptional<V extends View> {

    private V view;


    private ViewOptional(V view) {
        this.view = view;
    }

    public static <T extends View> ViewOptional<T> findView(@Nullable View viewTree, @IdRes int viewId, Class<T> viewCls) {
        if (null == viewTree) {
            return ViewOptional.of((T) null);
        }
        View v = viewTree.findViewById(viewId);
        if (viewCls.isInstance(v)) {
            return ViewOptional.of(viewCls.cast(v));
        } else {
            return ViewOptional.of((T) null);
        }
    }

    public static <T extends View> ViewOptional<T> of(T view) {
        // of accepts null, and that is how every empty holder here is made.
        return new ViewOptional<T>(view);
    }

    public static <T extends View> ViewOptional<T> find(@Nullable View viewTree, @IdRes int viewId) {
        if (null == viewTree) {
            return ViewOptional.of((T) null);
        }
        // There is no type check, because the unchecked cast is erased. A view of another type
        // fails with ClassCastException only where the caller uses it as T.
        return ViewOptional.of((T) viewTree.findViewById(viewId));
    }

    public static <T extends View> ViewOptional<T> find(@Nullable View viewTree, Class<T> viewCls, @IdRes int firstViewId, int... viewIds) {
        if (null == viewTree) {
            return ViewOptional.of((T) null);
        }
        // Ids are tried in order, firstViewId and then each of viewIds, and the first view that is
        // an instance of viewCls wins. Example: if the first id finds a TextView when viewCls is
        // ImageView, the search moves on.
        View first = viewTree.findViewById(firstViewId);
        if (viewCls.isInstance(first)) {
            return ViewOptional.of(viewCls.cast(first));
        }
        if (null != viewIds) {
            View v;
            for (int id : viewIds) {
                v = viewTree.findViewById(id);
                if (viewCls.isInstance(v)) {
                    return ViewOptional.of(viewCls.cast(v));
                }
            }
            return ViewOptional.of((T) null);
        } else {
            return ViewOptional.of((T) null);
        }
    }

    /**
     * Return the contained value, if present, otherwise throw an exception.
     *
     * @throws NoSuchElementException if there is no value present
     */
    public V get() {
        if (view == null) {
            // An empty holder throws here. orElse or ifPresent avoid the exception.
            throw new NoSuchElementException("No value present");
        }
        return view;
    }

    public void ifPresent(Consumer<? super V> consumer) {
        if (view != null)
            consumer.accept(view);
    }

    public V orElse(V other) {
        return view != null ? view : other;
    }


    public V orElseGet(Supplier<? extends V> other) {
        return view != null ? view : other.get();
    }

}

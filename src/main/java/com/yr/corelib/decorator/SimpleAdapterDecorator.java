/*
 * Wraps a RecyclerView adapter and, depending on a state value, either forwards every call to it
 * or shows a single placeholder row for loading, error or empty. resolveState is consulted on each
 * count, view-type and bind call. In a placeholder state the state constant itself serves as the
 * view type, which onCreateViewHolder maps back to the matching ViewHolderFactory. setState stores
 * the state and triggers a full refresh, and the placeholder constants sit just below
 * Integer.MAX_VALUE to keep them apart from the wrapped adapter's own view types.
 */
package com.yr.corelib.decorator;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.IntDef;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;

import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Functions.Supplier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * Description:
 * 简单Adapter状态装饰器。
 * <p>
 * 1. 该类是{@link RecyclerView.Adapter} 的一层封装，只负责渲染 loading ，error , empty状态界面。当为normal状态时，只是简单代理
 * {@link RecyclerView.Adapter}的方法。
 * <p>
 * 2. Adapter类型可以是普通的，不需要特殊处理。
 */

@SuppressWarnings("ALL")
public class SimpleAdapterDecorator<H extends RecyclerView.ViewHolder, A extends Adapter<H>> extends RecyclerView.Adapter<H> {
    /**
     * A wrapped-adapter view type equal to one of these three values would be routed to a
     * placeholder factory instead of the wrapped adapter.
     */
    public static final int STATE_LOADING = Integer.MAX_VALUE - 1;
    public static final int STATE_ERROR = Integer.MAX_VALUE - 2;
    public static final int STATE_EMPTY = Integer.MAX_VALUE - 3;
    private final Adapter<H> wrappedAdapter;
    /**
     * When non-null, resolveState reads its value on every call and overwrites state with it.
     */
    private Supplier<Integer> stateSource;
    @State
    private int state = SimpleAdapterDecorator.STATE_NORMAL;

    public int getState() {
        return state;
    }

    private ViewHolderFactory<H> loadingFactory;
    private ViewHolderFactory<H> emptyFactory;
    private ViewHolderFactory<H> errorFactory;

    @Override
    public int getItemViewType(int position) {
        @State
        int state = resolveState();
        if (state == SimpleAdapterDecorator.STATE_NORMAL) {
            return wrappedAdapter.getItemViewType(position);
        }
        else {
            return state;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull H holder, int position) {
        if (resolveState() == SimpleAdapterDecorator.STATE_NORMAL) {
            wrappedAdapter.onBindViewHolder(holder, position);
        }
        else {
            // Placeholder holders are bound only when they are ItemViewHolder instances, which
            // hands the position to their bind listener; other holder types get no bind call.
            if (holder instanceof ItemViewHolder) {
                ((ItemViewHolder)holder).bindPosition(position);
            }
        }
    }

    @NonNull
    @Override
    public H onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case SimpleAdapterDecorator.STATE_EMPTY:
                return emptyFactory.createViewHolder(parent, viewType);
            case SimpleAdapterDecorator.STATE_ERROR:
                return errorFactory.createViewHolder(parent, viewType);
            case SimpleAdapterDecorator.STATE_LOADING:
                return loadingFactory.createViewHolder(parent, viewType);
            default:
                return wrappedAdapter.onCreateViewHolder(parent, viewType);
        }
    }

    public SimpleAdapterDecorator(@NonNull Adapter<H> wrapped, //
        @NonNull ViewHolderFactory<H> loading, //
        @NonNull ViewHolderFactory<H> error, //
        @NonNull ViewHolderFactory<H> empty) {
        this.wrappedAdapter = wrapped;
        this.loadingFactory = loading;
        this.errorFactory = error;
        this.emptyFactory = empty;
    }

    /**
     * 优先使用 stateSource 提供的状态，小于 STATE_EMPTY 的值均视为 normal 状态
     */
    @State
    private int resolveState() {
        if (stateSource == null) {
            // Values below STATE_EMPTY count as normal: a stored state of 5 resolves to 0, while
            // STATE_ERROR (Integer.MAX_VALUE - 2) is kept because it is above STATE_EMPTY.
            if (state < STATE_EMPTY) {
                state = SimpleAdapterDecorator.STATE_NORMAL;
            }
            return state;
        }

        // Polling the source writes the result into state, so getState afterwards reports the
        // resolved value.
        state = stateSource.get();
        if (state < STATE_EMPTY) {
            state = SimpleAdapterDecorator.STATE_NORMAL;
        }
        return state;
    }

    @Override
    public int getItemCount() {
        if (resolveState() == SimpleAdapterDecorator.STATE_NORMAL) {
            return wrappedAdapter.getItemCount();
        }
        else {
            // A placeholder state always shows exactly one row.
            return 1;
        }
    }

    public void setState(@State int state) {
        // Repeating the current state skips notifyDataSetChanged, avoiding a needless full rebind.
        if (this.state == state) {
            return;
        }
        this.state = state;
        notifyDataSetChanged();
    }

    @IntDef(value = { SimpleAdapterDecorator.STATE_NORMAL, SimpleAdapterDecorator.STATE_LOADING,
        SimpleAdapterDecorator.STATE_ERROR, SimpleAdapterDecorator.STATE_EMPTY }, flag = true)
    @Retention(RetentionPolicy.SOURCE)
    public @interface State {
    }

    public static final int STATE_NORMAL = 0;

    public interface ViewHolderFactory<H extends RecyclerView.ViewHolder> {
        /**
         * Receives the placeholder's state constant as viewType when called from
         * onCreateViewHolder.
         */
        H createViewHolder(@NonNull ViewGroup parent, @LayoutRes int viewType);
    }

    public static final class DefaultViewHolder extends RecyclerView.ViewHolder {
        public DefaultViewHolder(@NonNull ViewGroup parent, @LayoutRes int viewType) {
            // Inflates the layout whose id is passed as viewType, with attachToRoot false so
            // RecyclerView attaches the view itself.
            super(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
        }
    }

    public static final class DefaultItemHolder extends ItemViewHolder {
        public DefaultItemHolder(@NonNull ViewGroup parent, @LayoutRes int viewType) {
            super(parent, viewType);
        }
    }
}

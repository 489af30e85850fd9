/*
 * Acts as one fixed RecyclerView adapter that forwards count, view type, creation and binding to
 * whichever registered adapter belongs to the current StateKey. Keys map to adapters in a
 * concurrent map filled by register or registerDelegate, the latter wrapping a
 * StateAdapterDelegate in an anonymous adapter. setCurrentKey swaps the current adapter. If a
 * RecyclerView is attached, as tracked by the attach and detach callbacks, it also sets this
 * adapter on that view again so the view rebuilds from the new delegate.
 */
package com.yr.corelib.decorator;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import com.yr.corelib.util.ObjectUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * <p>
 * Description:
 * <p>一些业务场景中，列表需要根据数据状态渲染不同视图。比如，空状态，正常状态，加载状态等。
 * 该类可使用用户注册的StateKey作为key，对应的RecyclerView.Adapter作为value一起存入
 * Map。在切换调用setCurrentKey的时候，内部使用时一个新的adapter代替原来的adapter。
 * 由于该类是RecyclerView.Adapter，因此在(Activity | Fragment)初始化的时候，只需要设置一次。
 * 后续有状态需要改变，都可以触发根据key，找到对应的adapter
 */
@SuppressWarnings("ALL")
public class StateDecoratorAdapter extends Adapter {
    //默认当前的 Key
    @NonNull
    private StateKey currentKey;
    //默认展示的 Adapter
    @NonNull
    private Adapter currentAdapter;

    //保存注册的 StateKey ，以及对应的 Adapter
    private Map<StateKey, Adapter> adaptersByKey = new ConcurrentHashMap<>();

    /**
     * Set on attach and cleared on detach; only the most recently attached RecyclerView is kept.
     */
    @Nullable
    private RecyclerView recyclerView;

    // 默认 key 与空 Adapter 的实例，创建后未被引用
    static {
        new StateKey() {
        };
        new Adapter() {
            @Override
            public int getItemCount() {
                return 0;
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return null;
            }
        };
    }

    private StateDecoratorAdapter(@NonNull StateKey defaultKey, @NonNull Adapter<?> defaultAdapter) {
        this.currentKey = defaultKey;
        this.currentAdapter = defaultAdapter;
        // Registering the default key lets setCurrentKey switch back to it later.
        register(defaultKey, defaultAdapter);
    }

    /**
     * 生成 StateDecoratorAdapter
     *
     * @param defaultKey     默认 key
     * @param defaultAdapter 默认 Adapter
     */
    public static StateDecoratorAdapter create(@NonNull StateKey defaultKey, @NonNull Adapter<?> defaultAdapter) {
        return new StateDecoratorAdapter(defaultKey, defaultAdapter);
    }

    public StateDecoratorAdapter register(@NonNull StateKey key, @NonNull Adapter adapter) {
        // A repeated key replaces its adapter, but if it is the current key, currentAdapter keeps
        // the old one: setCurrentKey with an equal key returns early, so the replacement takes
        // effect only after switching away and back. ConcurrentHashMap rejects a null key or
        // adapter with NullPointerException.
        adaptersByKey.put(key, adapter);
        return this;
    }

    @Override
    public int getItemCount() {
        return currentAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return currentAdapter.getItemViewType(position);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        currentAdapter.onBindViewHolder(holder, position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return currentAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    public StateDecoratorAdapter registerDelegate(final StateKey key, final StateAdapterDelegate delegate) {
        // Each call on this adapter forwards straight to the delegate, so the delegate's default
        // methods apply when it overrides only createViewHolder.
        final Adapter adapter = new Adapter() {
            @Override
            public int getItemCount() {
                return delegate.getItemCount();
            }

            @Override
            public int getItemViewType(int position) {
                return delegate.getItemViewType(position);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                delegate.bindViewHolder(holder, position);
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return delegate.createViewHolder(parent, viewType);
            }
        };

        return register(key, adapter);
    }

    /**
     * 设置当前的 key，同时会设置对应的adapter
     */
    public synchronized void setCurrentKey(@NonNull StateKey key) {
        if (ObjectUtils.equal(key, this.currentKey)) return;
        // Lookup uses the key's equals and hashCode; a key never registered leaves currentKey and
        // currentAdapter unchanged without any error.
        Adapter adapter = adaptersByKey.get(key);
        if (adapter != null) {
            this.currentAdapter = adapter;
            this.currentKey = key;
            if (this.recyclerView != null) {
                // The adapter object stays the same, so setting it again is what makes the
                // RecyclerView drop its existing holders and query the new current adapter; no
                // notify call is made here.
                recyclerView.setAdapter(this);
            }
        }
    }

    /**
     * 获取当前的 StateKey
     */
    @NonNull
    public StateKey getCurrentKey() {
        return currentKey;
    }

    /**
     * Marker interface with no methods; implementations that do not override equals and hashCode
     * match only themselves as map keys.
     */
    public interface StateKey {
    }

    public interface StateAdapterDelegate {
        default int getItemCount() {
            return StateAdapterUtils.defaultItemCount(this);
        }

        default int getItemViewType(int position) {
            return StateAdapterUtils.defaultViewType(this, position);
        }

        @NonNull
        ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType);

        default void bindViewHolder(@NonNull ViewHolder viewH, int position) {
            StateAdapterUtils.bindDefault(this, viewH, position);
        }
    }

}

/*
 * Provides a view holder that inflates the layout whose id arrives as viewType and leaves binding
 * to an OnBindListener attached to the holder itself. ItemViewAdapter builds an adapter from three
 * pluggable pieces: count, view type and holder creation. It binds each position by calling
 * bindPosition on the holder, so whatever listener the holder factory attached does the per-row
 * work.
 */
package com.yr.corelib.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

@SuppressWarnings("ALL")
public class ItemViewHolder extends RecyclerView.ViewHolder {
    private OnBindListener bindListener;

    public void bindPosition(int position) {
        // Without a listener binding does nothing, so the holder keeps its inflated layout as is.
        if (bindListener != null) {
            bindListener.onBind(this, position);
        }
    }

    public ItemViewHolder(@NonNull ViewGroup parent, @LayoutRes int viewType) {
        super(LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false));
    }

    public interface OnBindListener {
        void onBind(ItemViewHolder itemHolder, int position);
    }

    public static class ItemViewAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        public interface ViewTypeProvider {
            int getType(int position);
        }

        private ViewTypeProvider viewTypeProvider;

        public interface ItemViewHolderFactory {
            ItemViewHolder createViewHolder(ViewGroup parent, int viewType);
        }

        private ItemViewHolderFactory holderFactory;

        public interface ItemCountProvider {
            int getCount();
        }

        private ItemCountProvider countProvider;

        public ItemViewAdapter() {

        }

        public ItemViewAdapter setCountProvider(ItemCountProvider countProvider) {
            this.countProvider = countProvider;
            return this;
        }

        public ItemViewAdapter setHolderFactory(ItemViewHolderFactory holderFactory) {
            this.holderFactory = holderFactory;
            return this;
        }

        public ItemViewAdapter setViewTypeProvider(ViewTypeProvider viewTypeProvider) {
            this.viewTypeProvider = viewTypeProvider;
            return this;
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            holder.bindPosition(position);
        }

        @Override
        public int getItemCount() {
            // With no count provider the list is empty, so no holders are created or bound.
            return countProvider != null ? countProvider.getCount() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // With no type provider every row gets the base adapter's view type, 0.
            return viewTypeProvider != null ? viewTypeProvider.getType(position) : super.getItemViewType(position);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return holderFactory != null ? holderFactory.createViewHolder(parent, viewType) : null;
        }

    }

    /**
     * Chainable, so a holder factory can create the holder and attach its listener in one
     * expression.
     */
    public ItemViewHolder setBindListener(OnBindListener bindListener) {
        this.bindListener = bindListener;
        return this;
    }

    public ItemViewHolder setOnClickListener(View.OnClickListener listener) {
        // Click handling goes on the whole row view and replaces any click listener set on it
        // before.
        itemView.setOnClickListener(listener);
        return this;
    }
}

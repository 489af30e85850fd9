/*
 * Singleton delegate that lets a StateDecoratorAdapter list consume records. View holders come
 * from ConsumeRecordActivity.createViewHolder, while item count, view type and binding use the
 * StateAdapterUtils defaults, each called with this delegate. The private constructor makes
 * instance the only object.
 */
package com.yr.cdread.activity;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yr.corelib.decorator.StateDecoratorAdapter;
import com.yr.corelib.decorator.StateAdapterUtils;

public final class ConsumeRecordDecorator implements StateDecoratorAdapter.StateAdapterDelegate {
    private ConsumeRecordDecorator() {
    }

    public static final ConsumeRecordDecorator instance = new ConsumeRecordDecorator();

    @Override
    public int getItemCount() {
        return StateAdapterUtils.defaultItemCount(this);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(ViewGroup viewGroup, int index) {
        return ConsumeRecordActivity.createViewHolder(viewGroup, index);
    }

    @Override
    public void bindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int index) {
        StateAdapterUtils.bindDefault(this, viewHolder, index);
    }

    @Override
    public int getItemViewType(int i) {
        return StateAdapterUtils.defaultViewType(this, i);
    }
}

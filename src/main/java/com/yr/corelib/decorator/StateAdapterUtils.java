/*
 * Supplies the fallback behavior for StateAdapterDelegate's default methods: one row, view type 0,
 * and binding that does nothing, leaving createViewHolder as the only method a delegate must
 * provide.
 */
package com.yr.corelib.decorator;

import androidx.recyclerview.widget.RecyclerView;

/**
 * StateAdapterDelegate 的默认实现
 */

public final class StateAdapterUtils {
    public static int defaultItemCount(StateDecoratorAdapter.StateAdapterDelegate op) {
        return 1;
    }

    public static int defaultViewType(StateDecoratorAdapter.StateAdapterDelegate op, int position) {
        return 0;
    }

    public static void bindDefault(StateDecoratorAdapter.StateAdapterDelegate op, RecyclerView.ViewHolder viewHolder, int position) {

    }
}

/*
 * The adapter owns one list of items. setData replaces the whole list and asks for a full redraw,
 * while addData appends and reports only the inserted range.
 */
package com.yr.cdread.adapter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 持有一份数据列表的 RecyclerView 适配器基类；子类决定如何建行、绑定。
 */
public abstract class BaseRecyclerViewAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private final List<T> data = new ArrayList<>();

    /**
     * Returns the live list. Changing it directly sends no notify call.
     */
    public List<T> getData() {
        return data;
    }

    /**
     * 换成新的数据并刷新全部；null 当作空列表。
     */
    public void setData(Collection<? extends T> items) {
        data.clear();
        if (items != null) {
            // Copies the elements, so later changes to the caller's collection do not reach the
            // adapter.
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /**
     * 在末尾追加数据。
     */
    public void addData(Collection<? extends T> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = data.size();
        data.addAll(items);
        // With 10 existing rows and 3 new ones, rows 10 to 12 are reported as inserted.
        notifyItemRangeInserted(start, items.size());
    }
}

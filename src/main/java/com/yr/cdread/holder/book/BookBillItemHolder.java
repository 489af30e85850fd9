/*
 * Abstract base for book-list (BookBill) item holders: subclasses supply the layout id and
 * implement bind to fill the row.
 */
package com.yr.cdread.holder.book;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.yr.cdread.bean.data.BookBill;
import com.yr.corelib.holder.ItemViewHolder;

/**
 * 书单条目 holder 的基类, 布局由子类给出。
 */
public abstract class BookBillItemHolder extends ItemViewHolder {

    public BookBillItemHolder(@NonNull ViewGroup parent, @LayoutRes int layoutId) {
        super(parent, layoutId);
    }

    /**
     * Called with a non-null BookBill to fill the row views.
     */
    public abstract void bind(@NonNull BookBill bookBill);
}

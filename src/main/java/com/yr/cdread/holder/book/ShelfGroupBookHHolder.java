/*
 * A horizontal cell for a book inside a shelf group. It reuses ShelfBookHolder's binding with its
 * own layout and exposes the cover as the view to drag.
 */
package com.yr.cdread.holder.book;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.yr.cdread.R;

/**
 * 书架分组里横排的一本书, 可按住封面拖出分组。
 */
public class ShelfGroupBookHHolder extends ShelfBookHolder {

    public ShelfGroupBookHHolder(@NonNull ViewGroup parent) {
        // Uses the protected layout constructor, so this cell has no built-in long-press drag.
        super(parent, R.layout.item_shelf_group_book_h);
    }

    /**
     * 拖动时作为拖影的视图 (封面)。
     */
    public View getDragView() {
        return coverView;
    }
}

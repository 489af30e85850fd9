/*
 * Row holder that only inflates the loading-page layout and has no bound views.
 */
package com.yr.cdread.holder;

import android.view.ViewGroup;

import com.qc.pudding.R;

public class PagerLoadingViewHolder extends BaseRecyclerViewViewHolder {
    public PagerLoadingViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_loading_pager);
    }
}

/*
 * Always reports exactly one row, whatever the data list holds. Binding does nothing, so the row
 * shows only what the holder's own view contains.
 */
package com.yr.cdread.adapter;

import android.view.ViewGroup;

import com.yr.cdread.holder.PagerLoadingViewHolder;

/**
 * Single-row placeholder shown while a page loads.
 */
public class PagerLoadingAdapter extends BaseRecyclerViewAdapter<Object, PagerLoadingViewHolder> {

	@Override
	public void onBindViewHolder(PagerLoadingViewHolder holder, int position) {
	}

	@Override
	public PagerLoadingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PagerLoadingViewHolder(parent);
	}

	@Override
	public int getItemCount() {
		return 1;
	}

}

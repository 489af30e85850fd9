package com.yr.cdread.adapter;

import android.view.ViewGroup;

import com.yr.cdread.holder.PagerNetworkViewHolder;

/**
 * Single-row placeholder shown when a page failed to load for lack of network.
 */
public class PagerNetworkAdapter extends BaseRecyclerViewAdapter<Object, PagerNetworkViewHolder> {

	@Override
	public void onBindViewHolder(PagerNetworkViewHolder holder, int position) {
	}

	@Override
	public PagerNetworkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PagerNetworkViewHolder(parent);
	}

	@Override
	public int getItemCount() {
		return 1;
	}

}

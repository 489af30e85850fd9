/*
 * Row holder that only inflates the network-error layout, with no fields or bind logic.
 */
package com.yr.cdread.holder;

import android.view.ViewGroup;

import com.qc.pudding.R;

public class PagerNetworkViewHolder extends BaseRecyclerViewViewHolder {
    public PagerNetworkViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_network_error);
    }
}

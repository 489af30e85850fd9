/*
 * Row holder that only inflates the recommendation title layout and holds no fields of its own.
 */
package com.yr.cdread.holder;

import android.view.ViewGroup;

import com.qc.pudding.R;

public class RecommendTitleHolder extends BaseRecyclerViewViewHolder {
    public RecommendTitleHolder(ViewGroup parent) {
        super(parent, R.layout.item_recommend_title);
    }
}

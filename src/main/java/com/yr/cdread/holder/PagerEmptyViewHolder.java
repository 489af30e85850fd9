/*
 * Row holder for an empty-page state: it inflates the empty-pager layout and exposes its image and
 * text views, which the binding class fills in.
 */
package com.yr.cdread.holder;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.qc.pudding.R;

public class PagerEmptyViewHolder extends BaseRecyclerViewViewHolder {
    @BindView(R.id.iv_img)
    public ImageView iv_img;
    @BindView(R.id.tv_text)
    public TextView tv_text;

    public PagerEmptyViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_empty_pager);
    }

}

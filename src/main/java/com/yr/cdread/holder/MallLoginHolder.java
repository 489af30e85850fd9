/*
 * Inflates the mall login row layout and adds nothing beyond ItemViewHolder.
 */
package com.yr.cdread.holder;

import android.view.ViewGroup;

import com.yr.cdread.R;
import com.yr.corelib.holder.ItemViewHolder;

public class MallLoginHolder extends ItemViewHolder {
    public MallLoginHolder(ViewGroup parent) {
        super(parent, R.layout.adapter_mall_login_item);
    }
}

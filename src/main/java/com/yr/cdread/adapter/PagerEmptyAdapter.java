/*
 * Shows a single placeholder row and replaces its text and image only when those fields are set.
 */
package com.yr.cdread.adapter;

import android.view.ViewGroup;

import com.yr.cdread.holder.PagerEmptyViewHolder;
import com.yr.cdread.utils.StringUtils;

public class PagerEmptyAdapter extends BaseRecyclerViewAdapter<Object, PagerEmptyViewHolder> {

	int imageResId;
	String text;

	@Override
	public void onBindViewHolder(PagerEmptyViewHolder holder, int position) {
		if (!StringUtils.isEmpty(text)) {
			holder.tv_text.setText(text);
		}
		// Resource ids are positive, so 0 or less means no image was set and the layout's own
		// image stays.
		if (imageResId > 0) {
			holder.iv_img.setImageResource(imageResId);
		}
	}

	@Override
	public PagerEmptyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new PagerEmptyViewHolder(parent);
	}

	@Override
	public int getItemCount() {
		return 1;
	}

}

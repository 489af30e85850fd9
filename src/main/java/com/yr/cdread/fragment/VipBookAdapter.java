/*
 * Shows one half of a MallGroup's first eight books in a RecyclerView. halfIndex 0 shows entries
 * 0–3; any other value shows entries 4–7. Holder creation and view types come from MallGroupStyle.
 * Clicks are throttled to one per 2 seconds, report the absolute 1-based position and open the
 * book detail.
 */
package com.yr.cdread.fragment;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;

import com.yr.cdread.AppContext;
import com.yr.cdread.network.MallGroupStyle;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.MallGroup;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.holder.book.BookItemHolder;
import com.yr.corelib.util.Lists;

import java.util.concurrent.TimeUnit;

class VipBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	final int halfIndex;
	final MallGroup group;
	final MallGroupStyle holderFactory;
	final VipFragment fragment;

	VipBookAdapter(VipFragment fragment, MallGroupStyle holderFactory, MallGroup group, int halfIndex) {
		this.fragment = fragment;
		this.holderFactory = holderFactory;
		this.group = group;
		this.halfIndex = halfIndex;
	}

	@Override
	public int getItemCount() {
		// A null group or an empty list shows nothing. For 6 books, half 0 shows 4 and the other
		// half shows 2; for 10 books each half shows 4 and entries from 8 on never appear.
		if (group == null || Lists.isEmpty(group.getData())) return 0;
		if (halfIndex == 0) {
			if (group.getData().size() > 4) {
				return group.getData().subList(0, 4).size();
			}
			return group.getData().size();
		}
		// With four or fewer books the second half is empty.
		if (group.getData().size() <= 4) return 0;
		return group.getData().subList(4, Math.min(8, group.getData().size())).size();
	}

	@Override
	public int getItemViewType(int position) {
		return holderFactory.getItemSpan(position);
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof BookItemHolder && !Lists.isEmpty(group.getData())) {
			// The position is relative to the half, so the same sublist bounds as getItemCount are
			// used to map it back into the group's list.
			final BookInfo info = (halfIndex == 0)
					? group.getData().subList(0, Math.min(4, group.getData().size())).get(position)
					: group.getData().subList(4, Math.min(group.getData().size(), 8)).get(position);
			// A null entry leaves the holder unbound and without a click handler.
			if (info != null) {
				((BookItemHolder) holder).bind(info);
				RxView.clicks(holder.itemView).throttleFirst(2, TimeUnit.SECONDS).subscribe(click -> {
					// Converts back to the absolute 1-based position: position 1 in the second
					// half is reported as 6.
					int pos = (halfIndex == 0) ? (position + 1) : (position + 5);
					EngineRegistry.getInstance().getReportEngine().reportPairAlt(group.getTitle(), "位置" + pos);
					Navigator.openBookDetail(fragment.getActivity(), info);
				});
			}
		}
	}

	@NonNull
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = holderFactory.createViewHolder(parent, viewType);
		// Book holders get the application context right after the style creates them.
		if (viewHolder instanceof BookItemHolder) {
			((BookItemHolder) viewHolder).attachContext(AppContext.getInstance());
		}
		return viewHolder;
	}
}

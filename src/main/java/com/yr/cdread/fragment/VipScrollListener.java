package com.yr.cdread.fragment;

import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yr.cdread.R;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.MallGroup;
import com.yr.cdread.widget.layoutmanager.ScaleLayoutManager;

/**
 * Handles scrolling of a VIP book carousel. Dragging pauses pull-to-refresh and idle restores it,
 * using the same refreshPaused flag logic as the mall list. When the list uses a
 * ScaleLayoutManager and comes to rest, it smooth-scrolls the nearest item to the centre. It then
 * fills the name, info and description views from the book at the manager's current position and
 * makes them visible.
 */
class VipScrollListener extends RecyclerView.OnScrollListener {
	private boolean refreshPaused;

	final TextView infoView;
	final TextView nameView;
	final TextView descView;
	final VipFragment fragment;
	final MallGroup group;

	VipScrollListener(VipFragment fragment, MallGroup group, TextView tvName, TextView tvInfo, TextView tvDesc) {
		this.fragment = fragment;
		this.group = group;
		this.nameView = tvName;
		this.infoView = tvInfo;
		this.descView = tvDesc;
	}

	@Override
	public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			if (refreshPaused) {
				fragment.refreshLayout.setEnabled(true);
				refreshPaused = false;
			}

			// With any other layout manager only the refresh toggling happens; the text views are
			// not updated.
			if (!(recyclerView.getLayoutManager() instanceof ScaleLayoutManager)) {
				return;
			}
			if (recyclerView.getLayoutManager() instanceof ScaleLayoutManager) {
				//获取要偏移的距离
				int offset = ((ScaleLayoutManager) recyclerView.getLayoutManager()).getOffsetToCenter();
				//滑动
				recyclerView.smoothScrollBy(offset, 0, new LinearInterpolator());
			}
			// This index is used directly on the group's data list, so it must stay within the
			// list size.
			int curPos = ((ScaleLayoutManager) recyclerView.getLayoutManager()).getCurrentPosition();
			if (group.getData() != null) {
				final BookInfo bookInfo = group.getData().get(curPos);

				// A process value of 1, 2 or 3 selects a status string; any other value keeps the
				// data_no text.
				String process = fragment.getString(R.string.data_no);
				if (1 == bookInfo.getProcess()) {
					process = fragment.getString(R.string.book_status_going);
				}

				if (2 == bookInfo.getProcess()) {
					process = fragment.getString(R.string.book_status_completed);
				}

				if (3 == bookInfo.getProcess()) {
					process = fragment.getString(R.string.book_status_memo);
				}

				nameView.setText(bookInfo.getName());
				// Yields text such as "author · status · type", using the status string chosen
				// above.
				infoView.setText(String.format("%s · %s · %s", bookInfo.getAuthor(), process, bookInfo.getType()));
				descView.setText(bookInfo.getDescription());

				nameView.setVisibility(View.VISIBLE);
				infoView.setVisibility(View.VISIBLE);
				descView.setVisibility(View.VISIBLE);
			}
		} else if (newState == RecyclerView.SCROLL_STATE_DRAGGING && fragment.refreshLayout.isEnabled()) {
			refreshPaused = true;
			fragment.refreshLayout.setEnabled(false);
		}
	}
}

/*
 * Turns off pull-to-refresh while the user drags the list and turns it back on when scrolling goes
 * idle. refreshPaused records that this listener did the disabling, so an idle state never
 * re-enables a refresh layout that was switched off elsewhere.
 */
package com.yr.cdread.fragment;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

class MallRefreshScrollListener extends RecyclerView.OnScrollListener {
	private boolean refreshPaused;

	final BookMallPagerFragment fragment;

	MallRefreshScrollListener(BookMallPagerFragment mallPagerFragment) {
		this.fragment = mallPagerFragment;
	}

	@Override
	public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
		super.onScrollStateChanged(recyclerView, newState);
		if (newState == RecyclerView.SCROLL_STATE_IDLE) {
			if (refreshPaused) {
				fragment.refreshLayout.setEnabled(true);
				refreshPaused = false;
			}
		} else if (newState == RecyclerView.SCROLL_STATE_DRAGGING && fragment.refreshLayout.isEnabled()) {
			refreshPaused = true;
			fragment.refreshLayout.setEnabled(false);
		}
	}
}

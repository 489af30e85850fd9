/*
 * While the shelf fragment's dragActive flag is set, scrolls its scroll view 5 px down and reposts
 * itself every 5 ms; clearing the flag ends the loop.
 */
package com.yr.cdread.fragment;

class ShelfScrollDownRunnable implements Runnable {
	final BookShelfFragment fragment;

	ShelfScrollDownRunnable(BookShelfFragment shelfFragment) {
		this.fragment = shelfFragment;
	}

	@Override public void run() {
		if (fragment.dragActive) {
			fragment.scrollView.scrollBy(0, 5);
			fragment.scrollView.postDelayed(this, 5);
		}
	}
}

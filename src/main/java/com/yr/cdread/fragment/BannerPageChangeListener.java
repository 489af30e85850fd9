/*
 * Stops a banner pager and the fragment's pull-to-refresh layout from both reacting to one drag,
 * and records which banner is shown. Refresh is turned off when a drag starts and turned back on
 * at idle, but only if this listener was the one that turned it off.
 */
package com.yr.cdread.fragment;

import androidx.viewpager.widget.ViewPager;

import com.yr.cdread.holder.BannerItemHolder;
import com.yr.cdread.navigation.EventTracker;
import com.yr.corelib.adapter.PagerChangeAdapterListener;

class BannerPageChangeListener extends PagerChangeAdapterListener {
    private boolean refreshPaused;
    final BookMallPagerFragment fragment;
    final BannerItemHolder bannerHolder;

    BannerPageChangeListener(BookMallPagerFragment fragment, BannerItemHolder bannerHolder) {
        this.fragment = fragment;
        this.bannerHolder = bannerHolder;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            // refreshPaused records that this listener disabled refresh, so a layout that was
            // disabled elsewhere is not turned back on here.
            if (refreshPaused) {
                fragment.refreshLayout.setEnabled(true);
                refreshPaused = false;
            }
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (fragment.refreshLayout.isEnabled()) {
                //准备拖拽
                refreshPaused = true;
                fragment.refreshLayout.setEnabled(false);
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (fragment.bannerVisible) {
            // The pager has more positions than real banners; e.g. with 4 real banners, position 9
            // maps to 1. pageType values other than 0, 1 and 2 send no event.
            position = position % bannerHolder.getRealCount();
            if (fragment.pageType == 0) {
                EventTracker.INSTANCE.trackEvent("1_banner_show" + position, null, null);
            } else if (fragment.pageType == 1) {
                EventTracker.INSTANCE.trackEvent("3_banner_show" + position, null, null);
            } else if (fragment.pageType == 2) {
                EventTracker.INSTANCE.trackEvent("4_banner_show" + position, null, null);
            }
        }
    }
}

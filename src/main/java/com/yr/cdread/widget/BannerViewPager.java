/*
 * A ViewPager that advances itself one page at a time on a Handler timer. It swaps a
 * fixed-duration Scroller into ViewPager's private scroller field through reflection, so every
 * page change animates at a set speed. A page-change listener stops the timer and shortens the
 * animation while the user drags. When the pager goes idle it restarts the timer and restores the
 * slow duration. Nothing advances until startAuto is called. onDetachedFromWindow forwards to
 * ViewPager only after the detached tag has been set to true.
 */
package com.yr.cdread.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class BannerViewPager extends ViewPager {

    /**
     * Delay between automatic advances, in milliseconds (6000).
     */
    private long mAutoInterval = 6 * 1000;

    private BannerViewPager.FixedSpeedScroller mScroller;
    private BannerViewPager.AutoScrollHandler mAutoHandler;
    /**
     * Defaults to false, so detaching from the window skips ViewPager's own detach handling until
     * a caller sets it to true.
     */
    private boolean mDetachedTag = false;

    public BannerViewPager(Context context) {
        super(context);
        init();
    }

    public BannerViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    /**
     * Created on first use. The no-argument Handler constructor binds it to the looper of the
     * thread that makes this first call.
     */
    private BannerViewPager.AutoScrollHandler getAutoHandler() {
        if (this.mAutoHandler == null) {
            this.mAutoHandler = new BannerViewPager.AutoScrollHandler();
        }

        return this.mAutoHandler;
    }

    private void init() {
        this.addOnPageChangeListener(new BannerViewPager.PageChangeListener());
        this.initViewPagerScroller();
    }

    private void initViewPagerScroller() {
        try {
            // Replaces ViewPager's private mScroller so every scroll animation runs through
            // FixedSpeedScroller; if the lookup or assignment throws, the exception is printed and
            // the stock scroller remains.
            Field interpolator = ViewPager.class.getDeclaredField("mScroller");
            interpolator.setAccessible(true);
            this.mScroller = new BannerViewPager.FixedSpeedScroller(this.getContext());
            // 1600 ms is the slow duration for automatic advances; dragging switches it to 230 ms
            // and idle restores it.
            this.mScroller.setDuration(1600);
            interpolator.set(this, this.mScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public boolean getDetachedTag() {
        return this.mDetachedTag;
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        try {
            // Clears ViewPager's private mFirstLayout flag on every attach; a failure is only
            // printed.
            Field e = ViewPager.class.getDeclaredField("mFirstLayout");
            e.setAccessible(true);
            e.set(this, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    protected void onDetachedFromWindow() {
        // With the tag still false, the super call is skipped entirely.
        if (this.getDetachedTag()) {
            super.onDetachedFromWindow();
        }

    }

    public void setDetachedTag(boolean detachedTag) {
        this.mDetachedTag = detachedTag;
    }

    /**
     * Stopping first drops any pending tick, so the first advance always comes a full interval
     * after this call.
     */
    public void startAuto() {
        this.getAutoHandler().stop();
        this.getAutoHandler().start();
    }

    public void stopAuto() {
        this.getAutoHandler().stop();
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private PageChangeListener() {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageSelected(int position) {
        }

        public void onPageScrollStateChanged(int scrollstate) {
            // State 1 is ViewPager's dragging state: the timer pauses and the release settles
            // quickly at 230 ms.
            if (scrollstate == 1) {
                BannerViewPager.this.getAutoHandler().stop();
                BannerViewPager.this.mScroller.setDuration(230);
            }

            // State 0 is idle. After an automatic advance, handleMessage has already queued the
            // next tick, so isRunning is true and the timer is not reset; only after a drag does
            // this branch restart it.
            if (scrollstate == 0 && !BannerViewPager.this.getAutoHandler().isRunning()) {
                BannerViewPager.this.getAutoHandler().start();
                BannerViewPager.this.mScroller.setDuration(1600);
            }

        }
    }

    public class FixedSpeedScroller extends Scroller {
        /**
         * The 800 ms default is overwritten with 1600 as soon as the pager installs this scroller.
         */
        private int scrollDuration = 800;

        public FixedSpeedScroller(Context context) {
            super(context);
        }

        public void setDuration(int time) {
            this.scrollDuration = time;
        }

        /**
         * The caller's duration is ignored; both startScroll overloads use scrollDuration instead.
         */
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, this.getScrollDuration());
        }

        public int getScrollDuration() {
            return this.scrollDuration;
        }

        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, this.getScrollDuration());
        }
    }

    protected class AutoScrollHandler extends Handler {
        public AutoScrollHandler() {
        }

        private void advanceItem() {
            // Requests a smooth scroll to the page after the current one.
            int nextPageIndex = BannerViewPager.this.getCurrentItem() + 1;
            if (nextPageIndex > Integer.MAX_VALUE) {
                stop();
            } else {
                BannerViewPager.this.setCurrentItem(nextPageIndex, true);
            }

        }

        public boolean isRunning() {
            // Message code 0 is the only one this handler posts, so a pending 0 means the timer is
            // armed.
            return this.hasMessages(0);
        }

        public void start() {
            // Removing first keeps at most one tick queued.
            this.removeMessages(0);
            this.sendEmptyMessageDelayed(0, BannerViewPager.this.mAutoInterval);
        }

        public void stop() {
            this.removeMessages(0);
        }

        public void handleMessage(Message msg) {
            // The next tick is queued before advancing, so the chain keeps running and the idle
            // check in the listener sees it as running.
            this.sendEmptyMessageDelayed(0, BannerViewPager.this.mAutoInterval);
            this.advanceItem();
        }
    }
}

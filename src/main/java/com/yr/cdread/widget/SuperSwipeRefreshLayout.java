/*
 * Wraps NestedRefreshLayout's loading lifecycle in a refreshing flag and a listener. When the base
 * layout reports a loading start, onLoadingStarted sets the flag and calls onRefresh unless
 * setRefreshing(true) began the load. setRefreshing(false) calls completeLoad. If a programmatic
 * refresh has not yet arrived, it instead records a pending stop, which onLoadingStarted carries
 * out on arrival.
 */
package com.yr.cdread.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.coder.mario.nested.R;
import com.coder.mario.nested.refresh.NestedRefreshLayout;
import com.coder.mario.nested.refresh.RefreshLoad;

/**
 * 下拉刷新布局: 在 NestedRefreshLayout 上加一个可替换的头部视图和刷新监听。内容子视图须支持嵌套滚动
 * (RecyclerView、NestedScrollView)。
 */
public class SuperSwipeRefreshLayout extends NestedRefreshLayout {

    /**
     * 头部没有给出高度时的默认高度 (dp)
     */
    private static final int DEFAULT_HEADER_HEIGHT_DP = 60;

    /**
     * 调用 setRefreshing(false) 后头部停留的时间 (ms)
     */
    private static final long COMPLETE_HOLD_DURATION = 200L;

    private OnPullRefreshListener pullRefreshListener;
    /**
     * True from the start callback until setRefreshing(false); setRefreshing(true) does not set it
     * itself, only the actual loading start does.
     */
    private boolean refreshing;
    /**
     * 由 setRefreshing(true) 发起的刷新不回调 onRefresh
     */
    private boolean notifyRefresh = true;
    /**
     * 刷新动画还没停稳时就调用了 setRefreshing(false)
     */
    private boolean stopPending;

    public SuperSwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setDuration(COMPLETE_HOLD_DURATION);
        setStartListener(this::onLoadingStarted);
    }

    private void onLoadingStarted() {
        refreshing = true;
        // The flag is read and reset to true at once, so only the start that followed
        // setRefreshing(true) skips onRefresh.
        boolean notify = notifyRefresh;
        notifyRefresh = true;
        // A stop requested during the slide is applied here, before any notification, so a refresh
        // stopped early never triggers onRefresh.
        if (stopPending) {
            stopPending = false;
            setRefreshing(false);
            return;
        }
        if (notify && pullRefreshListener != null) {
            pullRefreshListener.onRefresh();
        }
    }

    /**
     * 替换头部视图; 再次调用时旧的头部被移除。
     */
    public void setHeaderView(View headerView) {
        // The header container is found by the library's id, and clearing it removes the previous
        // header view before a new RefreshLoad is set.
        ViewGroup holder = findViewById(R.id.coder_mario_id_head);
        if (holder instanceof FrameLayout) {
            holder.removeAllViews();
        }
        if (headerView == null) {
            setRefreshLoad(null);
            return;
        }
        setRefreshLoad(new HeaderLoad(headerView, measureHeaderHeight(headerView)));
    }

    private int measureHeaderHeight(View headerView) {
        ViewGroup.LayoutParams lp = headerView.getLayoutParams();
        // Height sources in order: an explicit positive layout height, then a height measured at
        // the layout or screen width, then 60 dp (180 px at density 3).
        if (lp != null && lp.height > 0) {
            return lp.height;
        }
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        headerView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        int height = headerView.getMeasuredHeight();
        if (height > 0) {
            return height;
        }
        return (int) (DEFAULT_HEADER_HEIGHT_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.pullRefreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * true 时把头部拉出并进入刷新状态 (不回调 onRefresh); false 时结束刷新并收起头部。
     */
    public void setRefreshing(boolean refreshing) {
        if (refreshing) {
            if (this.refreshing) {
                return;
            }
            stopPending = false;
            notifyRefresh = false;
            startRefresh();
        } else {
            if (!this.refreshing) {
                // 还在滑向刷新位置: 到位后立即结束
                stopPending = !notifyRefresh;
                return;
            }
            // Cleared before completeLoad, so isRefreshing is already false and a following
            // setRefreshing(true) is not ignored.
            this.refreshing = false;
            completeLoad();
        }
    }

    /**
     * 不可用时不响应下拉。
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setCanPullToRefresh(enabled);
    }

    private class HeaderLoad implements RefreshLoad {
        private final View view;
        private final int headerHeight;

        HeaderLoad(View view, int headerHeight) {
            this.view = view;
            this.headerHeight = headerHeight;
        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public int getHeaderHeight() {
            return headerHeight;
        }

        @Override
        public int getMaxRange() {
            // The pull is capped at three header heights: 180 px for a 60 px header.
            return headerHeight * 3;
        }

        @Override
        public void onRefreshStateChanged(int state) {
            if (pullRefreshListener == null) {
                return;
            }
            // Only the two release states are forwarded; any other state leaves the last
            // onPullEnable value standing.
            if (STATE_RELEASE_TO_LOADING == state) {
                pullRefreshListener.onPullEnable(true);
            } else if (STATE_RELEASE_NOTHING == state) {
                pullRefreshListener.onPullEnable(false);
            }
        }

        @Override
        public void onScrollChanged(int scrollY) {
            if (pullRefreshListener != null) {
                pullRefreshListener.onPullDistance(scrollY);
            }
        }
    }

    /**
     * onRefresh is called for loads not begun by setRefreshing(true); onPullDistance and
     * onPullEnable follow the HeaderLoad's scroll and state updates.
     */
    public interface OnPullRefreshListener {
        /**
         * 松手后开始刷新
         */
        void onRefresh();

        /**
         * 头部当前露出的距离 (px), 0 表示完全收起
         */
        void onPullDistance(int distance);

        /**
         * true: 松手即可刷新; false: 下拉距离还不够
         */
        void onPullEnable(boolean enable);
    }
}

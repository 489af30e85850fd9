/*
 * Base for book list screens that share one RecyclerView inside a pull-to-refresh container. They
 * show loading, empty, network-error or book content by swapping the whole adapter. initViews sets
 * up the layout manager and the refresh header, then installs the loading adapter and calls the
 * subclass's loadData. Subclasses report outcomes through the show methods and may supply a scroll
 * listener through createScrollListener. showBooks attaches that listener when it installs the
 * book adapter, and the other show methods detach it. Adapters are created lazily and reused.
 */
package com.yr.cdread.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.yr.cdread.R;
import com.yr.cdread.adapter.BookListAdapter;
import com.yr.cdread.adapter.PagerEmptyAdapter;
import com.yr.cdread.adapter.PagerLoadingAdapter;
import com.yr.cdread.adapter.PagerNetworkAdapter;
import com.yr.cdread.widget.SuperSwipeRefreshLayout;

public abstract class BookListFragmentBase extends BaseFragment {

    @BindView(R.id.category_book_list_recycler)
    protected RecyclerView mRecyclerView;
    @BindView(R.id.category_book_list_refresh_container)
    protected SuperSwipeRefreshLayout mRefreshLayout;

    protected ImageView headerIcon;
    protected TextView headerText;
    private PagerEmptyAdapter emptyAdapter;
    private PagerLoadingAdapter loadingAdapter;
    private PagerNetworkAdapter networkAdapter;
    private BookListAdapter bookAdapter;
    private boolean nestedScrollingEnabled = true;

    @Override
    protected void initViews() {
        // The header must be set up first, because it gives the list its layout manager before
        // initData installs the loading adapter and requests data.
        initHeader();
        initData();
    }

    /**
     * Lazily creates the single book adapter. It reapplies nestedScrollingEnabled on every fetch,
     * which happens both when the adapter is installed and on each subclass access.
     */
    protected BookListAdapter getBookAdapter() {
        if (bookAdapter == null) {
            bookAdapter = new BookListAdapter();
        }
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(nestedScrollingEnabled);
        }
        return bookAdapter;
    }

    private PagerEmptyAdapter getEmptyAdapter() {
        if (emptyAdapter == null) {
            emptyAdapter = new PagerEmptyAdapter();
        }
        // Assumes the list is bound. showEmpty checks this before calling.
        mRecyclerView.setNestedScrollingEnabled(false);
        return emptyAdapter;
    }

    private PagerLoadingAdapter getLoadingAdapter() {
        if (loadingAdapter == null) {
            loadingAdapter = new PagerLoadingAdapter();
        }
        if (mRecyclerView != null) {
            mRecyclerView.setNestedScrollingEnabled(false);
        }
        return loadingAdapter;
    }

    private PagerNetworkAdapter getNetworkAdapter() {
        if (networkAdapter == null) {
            networkAdapter = new PagerNetworkAdapter();
        }
        mRecyclerView.setNestedScrollingEnabled(false);
        return networkAdapter;
    }

    protected void initData() {
        showLoading2();
        loadData();
    }

    protected void initHeader() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);

        // The refresh layout is passed as parent only for layout params, so the header is not
        // attached here. setHeaderView places it.
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_top_refresh, mRefreshLayout, false);
        headerIcon = header.findViewById(R.id.iv_rotate);
        headerText = header.findViewById(R.id.tv_text);
        mRefreshLayout.setHeaderView(header);
        mRefreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onPullDistance(int i) {
                // When the pull distance drops to zero or below, the header animation stops on its
                // first frame, so the next pull starts from rest.
                if (i <= 0) {
                    ((AnimationDrawable)headerIcon.getDrawable()).selectDrawable(0);
                    ((AnimationDrawable)headerIcon.getDrawable()).stop();
                }
            }

            @Override
            public void onRefresh() {
                // A completed pull shows the loading text, starts the animation and asks the
                // subclass to reload. The subclass ends the refreshing state.
                headerText.setText(R.string.refresh_loading_text);
                ((AnimationDrawable)headerIcon.getDrawable()).start();
                loadData();
            }

            @Override
            public void onPullEnable(boolean can) {
                // The text follows the pull only while no refresh is running, so it does not
                // overwrite the loading text.
                if (!mRefreshLayout.isRefreshing()) {
                    headerText.setText(can ? R.string.refresh_pull_to_refresh: R.string.refresh_release_to_refresh);
                }
            }
        });
    }

    protected abstract void loadData();

    /**
     * show the empty view
     */
    protected void showEmpty() {
        if (mRecyclerView == null) {
            return;
        }

        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // Setting the same adapter again would reset the list. Each show method therefore returns
        // early when its adapter type is already installed.
        if (adapter != null && adapter instanceof PagerEmptyAdapter) {
            return;
        }

        mRecyclerView.setAdapter(getEmptyAdapter());
        // Overrides the false set inside getEmptyAdapter, so the empty view still takes part in
        // nested scrolling.
        mRecyclerView.setNestedScrollingEnabled(true);
        // RecyclerView ignores removal of a listener it does not hold, so this works whether or
        // not books were shown before.
        RecyclerView.OnScrollListener listener = createScrollListener();
        if (listener != null) {
            mRecyclerView.removeOnScrollListener(listener);
        }
    }

    /**
     * show the loading view
     */
    protected void showLoading2() {
        if (mRecyclerView == null) {
            return;
        }

        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter != null && adapter instanceof PagerLoadingAdapter) {
            return;
        }

        mRecyclerView.setAdapter(getLoadingAdapter());
        mRecyclerView.setNestedScrollingEnabled(false);
        RecyclerView.OnScrollListener listener = createScrollListener();
        if (listener != null) {
            mRecyclerView.removeOnScrollListener(listener);
        }
    }

    /**
     *  show the network error
     */
    protected void showNetwork() {
        if (mRecyclerView == null) {
            return;
        }

        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter != null && adapter instanceof PagerNetworkAdapter) {
            return;
        }

        mRecyclerView.setAdapter(getNetworkAdapter());
        mRecyclerView.setNestedScrollingEnabled(true);
        RecyclerView.OnScrollListener listener = createScrollListener();
        if (listener != null) {
            mRecyclerView.removeOnScrollListener(listener);
        }
    }

    /**
     * show the book array
     */
    protected void showBooks() {
        if (mRecyclerView == null) {
            return;
        }

        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (adapter != null && adapter instanceof BookListAdapter) {
            return;
        }
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(true);
        mRecyclerView.setAdapter(getBookAdapter());
        // The listener is added only when switching to the book adapter. When createScrollListener
        // returns the same instance, the early return above keeps it from being added twice.
        RecyclerView.OnScrollListener listener = createScrollListener();
        if (listener != null) {
            mRecyclerView.addOnScrollListener(listener);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comm_base_list;
    }

    /**
     * Hook for subclasses. The default null means no paging listener is attached or removed.
     */
    protected RecyclerView.OnScrollListener createScrollListener() {
        return null;
    }
}

/*
 * Shows the logged-in user's recharge history as a list that fetches further pages as the user
 * scrolls to its end. loadRecords requests a page on an IO thread, appends the results to records
 * on the main thread and switches the StateDecoratorAdapter between its IDLE, EMPTY, ERROR and
 * LOADING views. The normal adapter draws one row per record plus a trailing footer. The first
 * page is requested once, after the list's first layout; later pages come from the scroll
 * listener, and a tap on the error view retries pageIndex. lastPageReached and pageIndex are
 * shared by the loader, the footer and the scroll listener.
 */
package com.yr.cdread.activity;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.RechargeRecordInfo;
import com.yr.cdread.bean.enums.AdapterState;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.decorator.StateDecoratorAdapter;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.ViewOptional;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class RechargeRecordActivity extends BaseActivity {

    @BindView(R.id.rv_record_list)
    RecyclerView rvRecordList;
    @BindView(R.id.root_layout)
    ViewGroup rootLayout;

    /**
     * Set when a page comes back empty or with fewer than 20 records; it stops the scroll listener
     * from loading more and switches the footer text.
     */
    private boolean lastPageReached;
    /**
     * Index of the last page that returned records; it starts at 1 in initViews and is reused by
     * the error view's retry.
     */
    private int pageIndex;
    
    private StateDecoratorAdapter stateAdapter;
    /**
     * Records loaded so far, in page order; rows bind from it by position, and while it is empty,
     * failures replace the whole list with the EMPTY or ERROR view.
     */
    private final List<RechargeRecordInfo> records = new ArrayList<>();
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_record;
    }

    /**
     * Holds the pending page request; clearing it disposes the subscription, so a late result is
     * dropped instead of touching a destroyed activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onDestroy() {
        disposables.clear();
        super.onDestroy();
    }

    /**
     * Requests page index for the current user and applies the result; clearing first disposes any
     * earlier request, so only the latest load can append rows. Without a logged-in user nothing
     * is requested and the adapter keeps its current state.
     */
    private void loadRecords(final int index) {
        disposables.clear();
        // records are only requested for a logged-in user
        if (Objects.requireNonNull(AppContext.getInstance()).getCurrentUser() != null) {
            UserInfo user = AppContext.getInstance().getCurrentUser();
            disposables.add(EngineRegistry.getInstance().getPayEngine()
                    .getRechargeRecords(user == null ? 0L : user.getUid(), index)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        // A null or invalid response only changes the view while no records are
                        // shown; rows that are already loaded stay, and pageIndex is not moved.
                        if (result == null || !result.checkParams()) {
                            if (records.isEmpty()) {
                                stateAdapter.setCurrentKey(AdapterState.EMPTY);
                                stateAdapter.notifyDataSetChanged();
                            }
                            return;
                        }
                        // An empty page means there is nothing more to fetch.
                        if (Lists.isEmpty(result.getData())) {
                            lastPageReached = true;
                            if (records.isEmpty()) {
                                stateAdapter.setCurrentKey(AdapterState.EMPTY);
                            }
                        } else {
                            // A full page holds 20 records: 13 records mark the last page, while
                            // exactly 20 leave the scroll listener free to ask for the next index.
                            lastPageReached = result.getData().size() < 20;
                            records.addAll(result.getData());
                            stateAdapter.setCurrentKey(AdapterState.IDLE);
                            // pageIndex advances only after a page returns data, so a failed page
                            // is asked for again with the same index.
                            pageIndex = index;
                        }
                        stateAdapter.notifyDataSetChanged();
                    }, throwable -> {
                        // Later pages that fail keep the loaded rows and only show the toast; the
                        // full ERROR view appears only when nothing has loaded yet.
                        if (records.isEmpty()) {
                            stateAdapter.setCurrentKey(AdapterState.ERROR);
                            stateAdapter.notifyDataSetChanged();
                        }
                        ToastUtils.show(activity, getString(R.string.err_server));
                    }));
        }
    }

    @Override
    protected void initViews() {
        applyStatusBarPadding(rootLayout);
        setHanSerifTypeface(R.id.tv_to_back);

        findViewById(R.id.iv_return).setOnClickListener(view -> {
            finish();
        });

        final ItemViewHolder.ItemViewAdapter normalAdapter = new ItemViewHolder.ItemViewAdapter();
        // One row per record plus a footer: with 3 records the count is 4, and position 3 gets
        // view type 1.
        normalAdapter.setCountProvider(() -> records.size() + 1);
        normalAdapter.setViewTypeProvider(position -> position >= records.size() ? 1 : 0);
        normalAdapter.setHolderFactory((parent, viewType) -> {
            if (viewType == 0) {
                final ItemViewHolder holder = new ItemViewHolder(parent, R.layout.item_recharge);
                final TextView tvRechargeRecord = holder.itemView.findViewById(R.id.tv_recharge_record);
                final TextView tvRechargeMoney = holder.itemView.findViewById(R.id.tv_recharge_money);
                final TextView tvRechargeTime = holder.itemView.findViewById(R.id.tv_recharge_time);
                holder.setBindListener((viewHolder, position) -> {
                    RechargeRecordInfo record = records.get(position);
                    tvRechargeRecord.setText(record.getTitle());
                    tvRechargeMoney.setText(String.format(getString(R.string.item_amount), String.valueOf(record.getMoney())));
                    tvRechargeTime.setText(record.getTime());
                });
                return holder;
            } else {
                final ItemViewHolder holder = new ItemViewHolder(parent, R.layout.item_load_more);
                final TextView tvContent = holder.itemView.findViewById(R.id.tv_content);
                // The footer text reads lastPageReached each time it binds, so
                // notifyDataSetChanged is needed for it to change.
                holder.setBindListener((viewHolder, position) -> tvContent.setText(lastPageReached ? R.string.item_load_reach_max : R.string.item_load_more));
                return holder;
            }
        });
        // create the StateDecoratorAdapter which decorate the normal adapter for different states
        stateAdapter = StateDecoratorAdapter.create(AdapterState.IDLE, normalAdapter);
        // register the EMPTY state with a plain holder factory
        stateAdapter.registerDelegate(AdapterState.EMPTY, RechargeRecordActivity::createItemHolder);
        // register the LOADING state with a self define StateAdapterDelegate
        stateAdapter.registerDelegate(AdapterState.LOADING, new StateDecoratorAdapter.StateAdapterDelegate() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ItemViewHolder(parent, R.layout.item_recharge_record_loading);
            }

            @Override
            public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ViewOptional.findView(holder.itemView, R.id.iv_record_loading, ImageView.class)
                        .ifPresent(view -> {
                            // The cast requires the loading image's drawable to be an
                            // AnimationDrawable; the animation restarts on every bind.
                            AnimationDrawable anim = (AnimationDrawable) view.getDrawable();
                            anim.start();
                        });
            }
        });
        // register the ERROR state with a self define StateAdapterDelegate, and add a OnClickListener
        stateAdapter.registerDelegate(AdapterState.ERROR, new StateDecoratorAdapter.StateAdapterDelegate() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ItemViewHolder(parent, R.layout.recharge_retry_item);
            }

            @Override
            public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Shows LOADING before reloading pageIndex, which is still the first page whenever
                // the ERROR view is on screen.
                holder.itemView.setOnClickListener(v -> {
                    stateAdapter.setCurrentKey(AdapterState.LOADING);
                    stateAdapter.notifyDataSetChanged();
                    loadRecords(pageIndex);
                });
            }
        });
        
        rvRecordList.setLayoutManager(new LinearLayoutManager(this));
        rvRecordList.setItemAnimator(new DefaultItemAnimator());
        rvRecordList.setHasFixedSize(true);
        rvRecordList.setAdapter(stateAdapter);
        rvRecordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            private boolean isLastItemVisible(RecyclerView recyclerView) {
                // The footer sits at index records.size(), so this is true once the footer row is
                // even partly visible.
                final int lastItemPosition = records.size();
                return ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() >= lastItemPosition;
            }

            private boolean isAtBottom(final RecyclerView recyclerView) {
                // True when the visible extent plus the scrolled offset covers the full scroll
                // range, that is, the list cannot scroll further down.
                return (recyclerView != null)
                        && ((recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()) >= recyclerView
                        .computeVerticalScrollRange());
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads the next page only when scrolling has stopped, the adapter shows normal
                // rows rather than a loading, empty or error view, the end is reached and more
                // pages may exist.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && stateAdapter.getCurrentKey() == AdapterState.IDLE
                        && (isAtBottom(recyclerView) || isLastItemVisible(recyclerView))
                        && !lastPageReached) {
                    loadRecords(pageIndex + 1);
                }
            }
        });
        // Starts paging at page 1 before the first load below reads pageIndex.
        lastPageReached = false;
        pageIndex = 1;

        rvRecordList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes this run on the first layout only, so page 1
                // is requested once.
                rvRecordList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                stateAdapter.setCurrentKey(AdapterState.LOADING);
                loadRecords(pageIndex);
            }
        });
    }

    /**
     * Builds the view holder for the EMPTY state from its own layout.
     */
    static RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(parent, R.layout.item_to_sign);
    }
}

/*
 * Shows the signed-in user's consumption records as a paged list that loads more as the user
 * scrolls to the end. Each page's records are appended to one shared list, which a plain item
 * adapter renders along with a trailing footer row. That adapter is wrapped in a state adapter
 * that swaps the whole list for loading, empty or error views. The first load starts after the
 * first layout pass and later pages come from the scroll listener. The result and error handlers
 * then update the list, the end-of-data flag, the page index and the current state.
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
import com.yr.cdread.bean.data.ConsumeInfo;
import com.yr.cdread.bean.enums.AdapterState;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.decorator.StateDecoratorAdapter;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.ViewOptional;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

public class ConsumeRecordActivity extends BaseActivity {

    @BindView(R.id.rv_record_list)
    RecyclerView rvRecordList;

    @BindView(R.id.root_layout)
    ViewGroup rootLayout;

    /**
     * All records loaded so far, in page order; the item count, view types, bindings and the
     * footer-visibility check all index into this list.
     */
    private final List<ConsumeInfo> consumeRecords = new ArrayList<>();
    private StateDecoratorAdapter stateAdapter;
    /**
     * Set once a page comes back empty or shorter than a full page; it switches the footer text
     * and stops further scroll-triggered requests.
     */
    private boolean noMoreData;
    /**
     * Last page that returned records; a scroll load asks for the page after it, and an error
     * retry asks for it again.
     */
    private int pageIndex;
    /**
     * Holds the in-flight request so the next load or onDestroy can cancel it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_consume_record;
    }

    @Override
    protected void initViews() {
        applyStatusBarPadding(rootLayout);
        setHanSerifTypeface(R.id.consume_record_title);
        findViewById(R.id.consume_record_back).setOnClickListener(v -> finish());

        AdapterState defaultState = AdapterState.IDLE;
        ItemViewHolder.ItemViewAdapter adapter = new ItemViewHolder.ItemViewAdapter();
        // one extra item at the end for the load-more footer
        adapter.setCountProvider(() -> consumeRecords.size() + 1);
        // Positions past the last record map to type 1, the footer. With 3 records the count is 4,
        // positions 0 to 2 are records and position 3 is the footer.
        adapter.setViewTypeProvider(position -> position >= consumeRecords.size() ? 1 : 0);
        adapter.setHolderFactory((parent, viewType) -> {
            if (viewType == 0) {
                ItemViewHolder holder = new ItemViewHolder(parent, R.layout.item_consume_record);
                TextView tvRecordTitle = holder.itemView.findViewById(R.id.tv_record_title);
                TextView tvAcceptMoney = holder.itemView.findViewById(R.id.tv_accept_money);
                TextView tvRecordTime = holder.itemView.findViewById(R.id.tv_record_time);
                // The three text views are looked up once per holder and captured, so each bind
                // only sets text for the record at that position.
                holder.setBindListener((viewHolder, position) -> {
                    ConsumeInfo consume = consumeRecords.get(position);
                    tvRecordTitle.setText(String.format(getString(R.string.text_book_consume), String.valueOf(consume.getTitle())));
                    int money = consume.getMoney();
                    String strMoney = String.format(getString(R.string.text_consume_money), String.valueOf(money));
                    int voucher = consume.getVoucher();
                    // The voucher part is formatted only for a positive voucher; for money 30 and
                    // voucher 0 the line carries just the money text.
                    String strVoucher = voucher > 0 ? String.format(getString(R.string.text_consume_voucher), String.valueOf(voucher)) : "";
                    tvAcceptMoney.setText(String.format(getString(R.string.text_consume_accept_money_voucher), strMoney, strVoucher));
                    tvRecordTime.setText(consume.getTime());
                });
                return holder;
            } else {
                ItemViewHolder holder = new ItemViewHolder(parent, R.layout.item_state_adapter_content_load_empty);
                TextView tvLoading = holder.itemView.findViewById(R.id.loading_text);
                holder.setBindListener((viewHolder, position) -> {
                    // Read at bind time, so the footer reflects noMoreData as of the last
                    // notifyDataSetChanged.
                    tvLoading.setText(noMoreData ? R.string.text_no_more_data : R.string.text_loading_more);
                });
                return holder;
            }
        });

        // Starts in IDLE, which shows the record adapter; the delegates registered below replace
        // it in the EMPTY, LOADING and ERROR states.
        StateDecoratorAdapter stateAdapter = StateDecoratorAdapter.create(defaultState, adapter);
        stateAdapter.registerDelegate(AdapterState.EMPTY, ConsumeRecordActivity::createViewHolder);
        stateAdapter.registerDelegate(AdapterState.LOADING, new StateDecoratorAdapter.StateAdapterDelegate() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ItemViewHolder(parent, R.layout.item_consume_record_loading);
            }

            @Override
            public void bindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
                // Starts the spinner animation each time the loading view is bound; the image's
                // drawable must be an AnimationDrawable or the cast fails.
                ViewOptional.findView(viewHolder.itemView, R.id.consume_loading_image, ImageView.class)
                        .ifPresent(view -> ((AnimationDrawable) view.getDrawable()).start());
            }
        });
        stateAdapter.registerDelegate(AdapterState.ERROR, new StateDecoratorAdapter.StateAdapterDelegate() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder createViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ItemViewHolder(parent, R.layout.item_state_adapter_error);
            }

            @Override
            public void bindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
                // Tapping the error view switches back to the loading view and requests the page
                // held in pageIndex again.
                viewHolder.itemView.setOnClickListener(v -> {
                    stateAdapter.setCurrentKey(AdapterState.LOADING);
                    stateAdapter.notifyDataSetChanged();
                    loadRecords(pageIndex);
                });
            }
        });
        // Stores the same instance the delegates and scroll listener captured, so the field and
        // those closures refer to one adapter.
        this.stateAdapter = stateAdapter;

        rvRecordList.setLayoutManager(new LinearLayoutManager(this));
        rvRecordList.setItemAnimator(new DefaultItemAnimator());
        rvRecordList.setHasFixedSize(true);
        rvRecordList.setAdapter(stateAdapter);
        rvRecordList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads only when scrolling has stopped, records are showing, the end or the
                // footer is in view, and the server may still have more.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && stateAdapter.getCurrentKey() == AdapterState.IDLE
                        && (isAtBottom(recyclerView) || isLastItemVisible(recyclerView))
                        && !noMoreData) {
                    loadRecords(pageIndex + 1);
                }
            }

            private boolean isLastItemVisible(RecyclerView recyclerView) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // The footer sits at position equal to the record count, so this is true once the
                // footer is at least partly visible.
                return lastVisibleItem >= consumeRecords.size();
            }

            private boolean isAtBottom(RecyclerView recyclerView) {
                // At the bottom when the visible extent plus the scroll offset reaches the full
                // scroll range.
                return recyclerView != null
                        && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
            }
        });

        noMoreData = false;
        pageIndex = 1;
        // The first load waits for the first layout pass, and the listener removes itself before
        // loading so it runs only once.
        rvRecordList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rvRecordList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                stateAdapter.setCurrentKey(AdapterState.LOADING);
                loadRecords(pageIndex);
            }
        });
    }

    private void loadRecords(int page) {
        // Cancels any earlier request so only the latest page's result reaches the handlers;
        // without a current user nothing is requested.
        disposables.clear();
        AppContext.getInstance().getCurrentUserOptional().ifPresent(user -> {
            disposables.add(EngineRegistry.getInstance().getPayEngine().getRewardRecords(user.getUid(), page)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(result -> onQueryRecordListResult(result, page), this::onQueryRecordListError));
        });
    }

    private void onQueryRecordListResult(BaseResult<List<ConsumeInfo>> result, int page) {
        if (result != null && result.checkParams()) {
            if (Lists.isEmpty(result.getData())) {
                noMoreData = true;
                if (consumeRecords.isEmpty())
                    stateAdapter.setCurrentKey(AdapterState.EMPTY);
            } else {
                // A page shorter than 20 records is taken as the last one: 12 records sets
                // noMoreData, while exactly 20 lets the next scroll ask for another page.
                noMoreData = result.getData().size() < 20;
                consumeRecords.addAll(result.getData());
                stateAdapter.setCurrentKey(AdapterState.IDLE);
                // pageIndex advances only when a page actually adds records.
                pageIndex = page;
            }
            stateAdapter.notifyDataSetChanged();
        } else {
            // An invalid response changes the view only when nothing has loaded yet; otherwise the
            // list and noMoreData stay as they are.
            if (consumeRecords.isEmpty()) {
                stateAdapter.setCurrentKey(AdapterState.EMPTY);
                stateAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onQueryRecordListError(Throwable throwable) {
        // A failure shows the error view only when the list is empty, so loaded records stay
        // visible, but the toast is shown either way.
        if (consumeRecords.isEmpty()) {
            stateAdapter.setCurrentKey(AdapterState.ERROR);
            stateAdapter.notifyDataSetChanged();
        }
        ToastUtils.show(activity, getString(R.string.toast_operation_failed));
    }

    @Override
    protected void onDestroy() {
        // Disposing before the base teardown keeps a pending result from reaching the list after
        // the activity is gone.
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * Passed by method reference as the EMPTY state's view holder factory.
     */
    static RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(parent, R.layout.item_consume_record_empty);
    }
}

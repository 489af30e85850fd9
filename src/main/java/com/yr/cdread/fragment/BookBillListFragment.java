/*
 * Shows a vertically paged list of book bills, fetched in pages of 20, with a footer row that
 * reads load more or no more. The adapter is wrapped by SimpleAdapterDecorator, whose state
 * switches between loading, normal, error and empty views. The first page is requested after the
 * first layout pass, and later pages when scrolling stops at the bottom. The bills list, the
 * loading flag and noMoreData are shared between the scroll listener, loadPage and the adapter,
 * all on the main thread.
 */
package com.yr.cdread.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.yr.cdread.R;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.data.BookBill;
import com.yr.cdread.holder.book.BookBillVerticalHolder;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.decorator.SimpleAdapterDecorator;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Lists;

import java.util.ArrayList;
import java.util.List;

public class BookBillListFragment extends BaseFragment {
    SimpleAdapterDecorator adapterDecorator;
    @BindView(R.id.rv_bookBillList)
    RecyclerView rvBookBillList;
    /**
     * Grows only by appending pages; the adapter indexes into it directly, with one extra footer
     * position at index bills.size().
     */
    private List<BookBill> bills = new ArrayList<>();
    /**
     * Set once an empty page arrives after data exists; it stops further paging and changes the
     * footer text.
     */
    private boolean noMoreData = false;
    /**
     * Guards against overlapping requests from repeated scroll-idle events; each observer callback
     * clears it.
     */
    private boolean loading = false;

    @Override
    protected void initViews() {
        noMoreData = false;
        loading = false;
        adapterDecorator = new SimpleAdapterDecorator<>(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                // One row more than the data for the footer, so an empty list still has one row.
                return bills.size() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                // Type 0 is a bill row and type 1 is the footer; onCreateViewHolder picks the
                // holder by these values.
                return position >= bills.size() ? 1 : 0;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof BookBillVerticalHolder) {
                    BookBill bookBill = bills.get(position);
                    ((BookBillVerticalHolder) holder).bind(bookBill);
                    holder.itemView.setOnClickListener(v -> Navigator.openBookBill(getActivity(), bookBill));
                } else if (holder instanceof ItemViewHolder) {
                    ((ItemViewHolder) holder).bindPosition(position);
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ItemViewHolder holder;
                if (viewType == 0) {
                    holder = new BookBillVerticalHolder(parent);
                } else {
                    holder = new ItemViewHolder(parent, R.layout.item_load_more_layout);
                    // The footer text is chosen at bind time, so it changes once noMoreData is set
                    // and the adapter is notified.
                    holder.setBindListener((vh, position) -> {
                        ((TextView) vh.itemView.findViewById(R.id.tv_while_loading)).setText(getString(noMoreData ? R.string.no_more : R.string.load_more));
                    });
                }
                return holder;
            }
        }, (parent, viewType) -> {
            ItemViewHolder viewHolder = new SimpleAdapterDecorator.DefaultItemHolder(parent, R.layout.layout_common_init);
            viewHolder.setBindListener((holder, position) -> {
                // Assumes the loadingIV image holds an AnimationDrawable; the cast fails
                // otherwise.
                AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) holder.itemView.findViewById(R.id.loadingIV)).getDrawable();
                animationDrawable.start();
            });
            return viewHolder;
        }, (parent, viewType) -> {
            ItemViewHolder viewHolder = new SimpleAdapterDecorator.DefaultItemHolder(parent, R.layout.layout_common_error);
            viewHolder.setBindListener((holder, position) -> {
                holder.itemView.findViewById(R.id.tv_retry).setOnClickListener(v -> loadPage(1));
            });
            return viewHolder;
        }, (parent, viewType) -> {
            ItemViewHolder viewHolder = new SimpleAdapterDecorator.DefaultItemHolder(parent, R.layout.layout_common_empty);
            viewHolder.setBindListener((holder, position) -> {
                holder.itemView.findViewById(R.id.tv_actionRefresh).setOnClickListener(v -> loadPage(1));
            });
            return viewHolder;
        });
        rvBookBillList.setFocusable(false);
        rvBookBillList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvBookBillList.setAdapter(adapterDecorator);
        rvBookBillList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Requests a page only when scrolling has stopped, no request is running, more
                // data may exist, and either the list is at its end or the footer row is visible.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loading && (isScrolledToBottom(recyclerView) || isFooterVisible(recyclerView)) && !noMoreData) {
                    // Next page number from the count held: 40 bills gives 40/20 + 1 = 3, while 45
                    // bills gives 45/20 + 2 = 4, so a partial page moves past the page it came
                    // from.
                    int page = bills.size() / 20 + ((bills.size() % 20) == 0 ? 1 : 2);
                    showLoading();
                    loadPage(page);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            private boolean isFooterVisible(RecyclerView recyclerView) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The footer sits at index bills.size(), so a last visible position at or beyond
                // it means the footer is on screen; the list is then scrolled to that position.
                int lastPos = layoutManager.findLastVisibleItemPosition();
                if (lastPos >= bills.size()) {
                    recyclerView.scrollToPosition(lastPos);
                    return true;
                }
                return false;
            }

            /** * 是否已滚动到列表底部 */
            private boolean isScrolledToBottom(RecyclerView recyclerView) {
                // At the end when the visible extent plus the scroll offset reaches the full
                // scroll range, for example 800 + 1200 >= 2000.
                return (recyclerView != null && (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()) >= recyclerView.computeVerticalScrollRange());
            }
        });
        rvBookBillList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the initial load runs only once, after the list has a size.
                rvBookBillList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                adapterDecorator.setState(SimpleAdapterDecorator.STATE_LOADING);
                loadPage(1);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_bill_list;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int param1 = getArguments().getInt("data:id:key", 0);
            int param2 = getArguments().getInt("data:id:type", 0);
        }
    }


    public static BookBillListFragment newInstance(int key, int type) {
        BookBillListFragment fragment = new BookBillListFragment();
        Bundle billListFragment = new Bundle();
        billListFragment.putInt("data:id:key", key);
        billListFragment.putInt("data:id:type", type);
        fragment.setArguments(billListFragment);
        return fragment;
    }

    private void loadPage(int page) {
        loading = true;
        // Bound to the fragment lifecycle so the request ends with it; the network call runs on
        // the io scheduler and the results arrive on the main thread.
        EngineRegistry.getInstance().getBookEngine().getBookBills(page, 20).compose(this.bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult<List<BookBill>>>() {
                    @Override
                    public void onNext(BaseResult<List<BookBill>> rankingInfoBaseResult) {
                        loading = false;
                        dismissLoading();
                        // An invalid result only shows a toast; the decorator state and the bills
                        // stay as they were.
                        if (rankingInfoBaseResult == null || !rankingInfoBaseResult.checkParams()) {
                            ToastUtils.show(getActivity(), getString(R.string.toast_no_network));
                            return;
                        }
                        if (!Lists.isEmpty(rankingInfoBaseResult.getData())) {
                            // Position where the new rows start, captured before appending so that
                            // only the inserted range is notified.
                            int pos = bills.size();
                            bills.addAll(rankingInfoBaseResult.getData());
                            adapterDecorator.setState(SimpleAdapterDecorator.STATE_NORMAL);
                            rvBookBillList.getAdapter().notifyItemRangeInserted(pos, rankingInfoBaseResult.getData().size());
                        } else {
                            // An empty page on the first load shows the empty view; after earlier
                            // pages it marks the end and rebinds everything so the footer shows no
                            // more.
                            if (bills.isEmpty()) {
                                adapterDecorator.setState(SimpleAdapterDecorator.STATE_EMPTY);
                            } else {
                                noMoreData = true;
                                adapterDecorator.setState(SimpleAdapterDecorator.STATE_NORMAL);
                                adapterDecorator.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading = false;
                        dismissLoading();
                        BaseObserver.showToast(getActivity(), getString(R.string.toast_no_network));
                        // A failure while rows are on screen keeps them; only an empty list
                        // switches to the error view.
                        if (bills.isEmpty()) {
                            adapterDecorator.setState(SimpleAdapterDecorator.STATE_ERROR);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // A load cut short by the lifecycle completes without a page.
                        loading = false;
                    }
                });
    }
}

/*
 * Shows a paged list of the user's vouchers, either active or history as chosen by the creation
 * argument, inside a RecyclerView with a drawn card background per row. The first page is
 * requested only after both initViews and a visible-to-user hint have happened, tracked by bits in
 * loadFlags. Later pages are pulled by the adapter's footer row: binding it while loadState is 0
 * starts loadData(page + 1). Each response either replaces or appends rows, and sets loadState and
 * page to drive the next footer bind. The empty layout stands in when the first page fails, is
 * empty or has no network.
 */
package com.yr.cdread.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.coder.mario.android.utils.ScreenUtil;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.data.VoucherInfo;
import com.yr.cdread.bean.exception.CustomObserverException;
import com.yr.cdread.holder.BookListLoadViewHolder;
import com.yr.cdread.utils.NetworkUtils2;
import com.yr.cdread.utils.ResourceUtils;
import com.yr.cdread.utils.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class TicketRecordFragment extends BaseFragment {

    @BindView(R.id.id_rv_ticket_information)
    RecyclerView mRecyclerView;
    @BindView(R.id.id_cl_ticket_empty)
    ViewGroup mViewGroupEmptyLayout;
    @BindView(R.id.id_iv_empty_hint)
    ImageView mImageViewEmptyImage;
    @BindView(R.id.id_tv_ticket_empty)
    TextView mTextViewEmptyHint;
    @BindView(R.id.id_tv_complete_hint)
    TextView mTextViewCompleteHint;

    private VoucherAdapter adapter;
    /**
     * Bit 0x01 is set by initViews and bit 0x10 by a visible hint; 0x01 | 0x10 = 0x11 = 17. Once
     * it reaches 17 neither path changes it again, so these two paths trigger loadData(1) only
     * once.
     */
    private int loadFlags = 0;
    /**
     * Filled in initViews from the arguments; it picks ticketType 1 or 2 for the request, enables
     * or disables each row, and hides the complete hint for active lists.
     */
    boolean isActive = false;

    /**
     * Type 1 is the no-network picture and hint, type 2 the empty-result one; any other value just
     * shows the layout with whatever image and text it last held.
     */
    private void showEmptyView(int type) {
        if (1 == type) {
            mImageViewEmptyImage.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.ic_active_chicket_empty));
            mTextViewEmptyHint.setText(getString(R.string.micro_activity_no_record_hint));
        }
        if (2 == type) {
            mImageViewEmptyImage.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.ic_history_ticket_empty));
            mTextViewEmptyHint.setText(getString(R.string.micro_activity_no_record_hint_n));
        }
        mViewGroupEmptyLayout.setVisibility(View.VISIBLE);
    }

    private VoucherAdapter getAdapter() {
        if (null == adapter) {
            adapter = new VoucherAdapter();
        }
        return adapter;
    }

    private void hideEmptyView() {
        mViewGroupEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    protected void initViews() {
        // Throws if the fragment has no arguments bundle, as it would if it were not created
        // through newInstance.
        isActive = Objects.requireNonNull(getArguments()).getBoolean("bundleIsActive", false);
        LinearLayoutManager manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every row gets 6dp of space above and below and 14dp at each side; onDraw paints
                // into exactly this space.
                int offset = ScreenUtil.dp2px(parent.getContext(), 6.0F);
                int centerOffset = ScreenUtil.dp2px(parent.getContext(), 14.0F);
                outRect.bottom = offset;
                outRect.top = offset;
                outRect.right = centerOffset;
                outRect.left = centerOffset;
            }

            @Override
            public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
                int offset = ScreenUtil.dp2px(parent.getContext(), 6.0F);
                int centerOffset = ScreenUtil.dp2px(parent.getContext(), 14.0F);
                Drawable headDrawable = new ColorDrawable(Color.parseColor("#FFF7F7F7"));
                Drawable centerDrawable = ResourceUtils.getDrawable(parent.getContext(), R.drawable.shape_ffffff_bg_top_round_corners);
                final int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    final View child = parent.getChildAt(i);
                    int childPosition = parent.getChildAdapterPosition(child);
                    // The footer is the last adapter position, so the loop stops there rather than
                    // drawing a card behind it.
                    if (2 == parent.getAdapter().getItemViewType(childPosition)) {
                        break;
                    }
                    Rect bounds = new Rect();
                    if (childPosition < parent.getAdapter().getItemCount() - 2) {
                        bounds.set(child.getLeft() - centerOffset, child.getTop() - offset, child.getRight() + centerOffset, child.getBottom() + offset);
                    } else {
                        bounds.set(child.getLeft() - centerOffset, child.getTop() - offset, child.getRight() + centerOffset, child.getBottom());
                    }
                    Rect cardBounds = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
                    headDrawable.setBounds(bounds);
                    headDrawable.draw(c);
                    centerDrawable.setBounds(cardBounds);
                    centerDrawable.draw(c);
                }
            }
        });
        mRecyclerView.setAdapter(getAdapter());
        // Data is loaded once, when both the views are ready (0x01) and the page is visible (0x10)
        if (17 != loadFlags) {
            // If the visible hint came first the flags are 0x10, so this OR yields 17 and loads
            // now; if not, the load waits for setUserVisibleHint.
            loadFlags = loadFlags | 1;
            if (17 == loadFlags) {
                loadData(1);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (17 != loadFlags) {
                // Mirrors initViews: this completes 17 only if the views were already set up, so
                // loadData never runs before mRecyclerView and the empty views are bound.
                loadFlags = loadFlags | 0x10;
                if (17 == loadFlags) {
                    loadData(1);
                }
            }
        }
    }

    /**
     * The type argument is the page number: 1 replaces the list, anything higher appends. Without
     * network, page 1 shows empty view 1, while a later page shows a toast and resets loadState to
     * 0 so the next footer bind tries again.
     */
    private void loadData(final int type) {
        hideEmptyView();
        if (!NetworkUtils2.isNetworkAvailable(getActivity()) && 1 == type) {
            showEmptyView(1);
            return;
        }
        if (!NetworkUtils2.isNetworkAvailable(getActivity())) {
            ToastUtils.show(getActivity(), getResources().getString(R.string.request_no_net_work_error));
            getAdapter().loadState = 0;
            return;
        }
        long uid = AppContext.getInstance().getCurrentUser().getUid();
        int ticketType = !isActive ? 2 : 1;
        // The request is bound until DESTROY, so no callback reaches the views after the fragment
        // is destroyed. flatMap turns a null or failed result into an error, and a missing or
        // empty data list into an empty list, so onNext never sees null. Work runs on the io
        // scheduler and results arrive on the main thread.
        EngineRegistry.getInstance().getPayEngine().getVoucherList(uid, type, ticketType)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .<List<VoucherInfo>>flatMap(baseResultFlowable -> {
                    if (null != baseResultFlowable && baseResultFlowable.checkParams()) {
                        List<VoucherInfo> titleStatuses = baseResultFlowable.getData();
                        if (null != titleStatuses && titleStatuses.size() > 0) {
                            return Observable.just(titleStatuses);
                        }
                        return Observable.just(new ArrayList<>());
                    }
                    return Observable.error(new CustomObserverException(""));
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableObserver<List<VoucherInfo>>() {

                    @Override
                    public void onNext(List<VoucherInfo> bookListBeans) {
                        // An empty page sets loadState 2 so the footer stops asking for more, and
                        // on page 1 also shows empty view 2. A non-empty page sets 0 and records
                        // the page, so after page 3 returns rows the next footer bind calls
                        // loadData(4).
                        if (bookListBeans.size() <= 0) {
                            if (1 == type) {
                                showEmptyView(2);
                            }
                            getAdapter().setLoadState(2);
                        } else {
                            getAdapter().setLoadState(0);
                            getAdapter().setPage(type);
                        }
                        if (1 == type) {
                            getAdapter().replaceItems(bookListBeans);
                        } else {
                            getAdapter().addItems(bookListBeans);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (1 == type) {
                            showEmptyView(2);
                        } else {
                            getAdapter().loadState = 0;
                            ToastUtils.show(getActivity(), "");
                        }
                    }

                    @Override
                    public void onComplete() { }
                });
    }

    /**
     * Stores the flag under the key that initViews reads back.
     */
    public static TicketRecordFragment newInstance(boolean isActive) {
        TicketRecordFragment fragment = new TicketRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("bundleIsActive", isActive);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ticket_information;
    }

    /**
     * Holds the voucher rows plus one footer row at the end, which exists only while there is at
     * least one voucher. loadState 0 means the footer may start a load, 1 means a load is running
     * and 2 means no more pages.
     */
    private class VoucherAdapter extends RecyclerView.Adapter {

        private int loadState;
        private List<VoucherInfo> items;
        /**
         * The last page number that returned rows; the footer asks for page + 1.
         */
        private int page;

        public void setPage(int page) {
            this.page = page;
        }

        /**
         * Does nothing if the state is unchanged; otherwise it rebinds the last row, the footer,
         * so its hint follows the state. A change to 0 therefore also lets that rebind request
         * another page.
         */
        public void setLoadState(int state) {
            if (loadState == state) {
                return;
            }
            loadState = state;
            if (getItemCount() > 0) {
                notifyItemChanged(getItemCount() - 1);
            }
        }

        @Override
        public int getItemCount() {
            // An empty list yields 0 rows and no footer at all; 10 vouchers yield 11 rows, with
            // the footer at position 10.
            int itemCount = 0;
            if (getItems().size() > 0) {
                itemCount = getItems().size() + 1;
            }
            return itemCount;
        }

        @Override
        public int getItemViewType(int position) {
            return (getItemCount() - 1) == position ? 2 : 1;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof BookListLoadViewHolder) {
                // Switching to 1 before calling loadData keeps repeated binds of the footer from
                // starting a second request for the same page while one is running.
                if (0 == loadState) {
                    loadState = 1;
                    ((BookListLoadViewHolder) holder).setHintState(1);
                    loadData(page + 1);
                } else {
                    ((BookListLoadViewHolder) holder).setHintState(loadState);
                }
                // At the end of a history list the complete hint appears. The footer's background
                // and text colour are set to 0, which is fully transparent.
                if (2 == loadState) {
                    if (!isActive) {
                        mTextViewCompleteHint.setVisibility(View.VISIBLE);
                    }
                    ((BookListLoadViewHolder) holder).setContainerBackgroundColor(0);
                    ((BookListLoadViewHolder) holder).setHintTextColor(0);
                }
            } else if (holder instanceof ItemViewHolder) {
                // Only active vouchers are enabled; history rows are bound disabled.
                holder.itemView.setEnabled(isActive);
                ((ItemViewHolder) holder).bindData(getItems().get(position));
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (1 == viewType) {
                int margins = ScreenUtil.dp2px(parent.getContext(), 14.0F);
                RecyclerView.ViewHolder viewHolder = new ItemViewHolder(parent);
                // Row height is (screen width − 14dp) × 0.2820513. For example, on a 1080px screen
                // at density 3, 14dp is 42px, so the height is 1038 × 0.2820513 ≈ 292px after
                // truncation.
                viewHolder.itemView.getLayoutParams().height = (int) ((ScreenUtil.getScreenWidth(parent.getContext()) - margins) * 0.2820513f);
                return viewHolder;
            } else {
                BookListLoadViewHolder viewHolder = new BookListLoadViewHolder(parent);
                // Uses the same gray as the decoration's background paint, so the footer blends
                // into the space around the cards.
                viewHolder.setContainerBackgroundColor(Color.parseColor("#FFF7F7F7"));
                return viewHolder;
            }
        }

        /**
         * Created lazily, so every caller sees a list and never null.
         */
        private List<VoucherInfo> getItems() {
            if (null == items) {
                items = new ArrayList<>();
            }
            return items;
        }

        /**
         * A null or empty list changes nothing. Otherwise the new rows are inserted at the former
         * footer position, which pushes the footer to the end.
         */
        public void addItems(List<VoucherInfo> cities) {
            int startPosition = getItems().size();
            int count = null == cities ? 0 : cities.size();
            if (count > 0) {
                getItems().addAll(cities);
                notifyItemRangeInserted(startPosition, count);
            }
        }

        /**
         * The argument must not be null, since it is copied into a new ArrayList.
         * notifyDataSetChanged rebinds every row, including the footer.
         */
        public void replaceItems(List<VoucherInfo> cities) {
            getItems().clear();
            getItems().addAll(new ArrayList<>(cities));
            notifyDataSetChanged();
        }
    }

    protected class ItemViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.id_tv_ticket_info_description)
        TextView mTextViewTicketDescription;
        @BindView(R.id.id_tv_ticket_info_deadline)
        TextView mTextViewTicketDeadline;
        @BindView(R.id.id_tv_ticket_info_wealth)
        TextView mTextViewTicketWealth;
        @BindView(R.id.id_tv_ticket_info_origin)
        TextView mTextViewTicketOrigin;

        public ItemViewHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_ticket_information, parent, false));
            ButterKnife.bind(this, itemView);
        }


        /**
         * A null voucher leaves every field blank. Each text view is checked for null before use,
         * so any field that stayed unbound is skipped.
         */
        public void bindData(VoucherInfo ticketInformation) {
            String description = "";
            String wealth = "";
            String deadline = "";
            String origin = "";
            if (null != ticketInformation) {
                origin = ticketInformation.getOrigin();
                wealth = String.valueOf(ticketInformation.getBookVoucher());
                deadline = ticketInformation.getEndingTitle();
                description = ticketInformation.getUseTitle();
            }
            if (null != mTextViewTicketDescription) {
                mTextViewTicketDescription.setText(description);
            }
            if (null != mTextViewTicketDeadline) {
                mTextViewTicketDeadline.setText(deadline);
            }
            if (null != mTextViewTicketOrigin) {
                mTextViewTicketOrigin.setText(origin);
            }
            if (null != mTextViewTicketWealth) {
                mTextViewTicketWealth.setText(wealth);
            }
        }

    }

}

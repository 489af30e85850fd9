/*
 * Shows one book ranking, chosen by an integer passed in the fragment arguments, in a
 * pull-to-refresh RecyclerView with separate loading, empty and error layouts. Loading starts when
 * the page becomes visible with no books, on pull-to-refresh, or on a retry tap. Each request
 * cancels any still running and feeds showBooks, which picks the visible layout and copies a
 * successful result into the books list the adapter reads. Fields annotated with BindView are
 * filled by the binding class and set back to null on unbind, which is why loadData and showBooks
 * check a view for null before touching the layouts.
 */
package com.yr.cdread.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.R;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.holder.book.BookRankHolder;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.widget.SuperSwipeRefreshLayout;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Lists;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class RankPagerFragment extends BaseFragment {



    @BindView(R.id.rv_plate_list)
    RecyclerView rvPlateList;

    @BindView(R.id.refresh_layout)
    SuperSwipeRefreshLayout refreshLayout;

    @BindView(R.id.empty_layout)
    ViewGroup emptyLayout;

    @BindView(R.id.error_layout)
    ViewGroup errorLayout;

    @BindView(R.id.loading_layout)
    ViewGroup loadingLayout;

    @BindView(R.id.iv_loading_image)
    ImageView ivLoadingImage;


    /**
     * Shared by the adapter and showBooks. It holds the last successful result and stays empty
     * until one arrives, and that emptiness decides whether the full loading layout appears and
     * whether becoming visible triggers a load.
     */
    private List<BookInfo> books = new ArrayList<>();
    // 主线程Handler
    private Handler mainHandler = new Handler(Looper.getMainLooper());


    /**
     * Subscription of the request in flight. It is kept so a new loadData call can cancel it and
     * only the newest response reaches showBooks.
     */
    private Disposable requestDisposable;


    /**
     * Stays 0 unless the arguments carry a non-negative index. It also picks the analytics event
     * names used on clicks.
     */
    private int rankType; //0:男士  1:女士


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_rank_item;
    }


    @Override
    protected void initViews() {
        rvPlateList.setItemAnimator(new DefaultItemAnimator());
        rvPlateList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // The adapter always reports one row more than there are books, because the last position
        // is a footer, so even an empty list has the footer row. Example: with 20 books, positions
        // 0–19 are book rows (type 1) and position 20 is the footer (type 2).
        rvPlateList.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return books.size() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                if (position == books.size()) {
                    return 2;
                } else {
                    return 1;
                }
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Dispatches on the holder class. onCreateViewHolder makes type 2 an
                // ItemViewHolder and every other type a BookRankHolder.
                if (holder instanceof BookRankHolder) {
                    BookInfo info = books.get(position);
                    info.setFrom(308);
                    BookRankHolder bookRankHolder = (BookRankHolder) holder;
                    bookRankHolder.bind(info);
                    // The click reads the holder's current adapter position, not the position it
                    // was bound at. Example: a tap on position 3 sends the top-ten event and the
                    // general book event, while a tap on position 15 sends only the general one.
                    bookRankHolder.getItemView().setOnClickListener(v -> {
                        //排行榜点击统计
                        if (holder.getAdapterPosition() < 10) {
                            MobclickAgent.onEvent(appContext, rankType == 0 ? "rank_male_first10_click" : "rank_female_first10_click");
                        }
                        MobclickAgent.onEvent(appContext, rankType == 0 ? "rank_male_book_click" : "rank_female_book_click");
                        Navigator.openBookDetail(getActivity(), info);
                    });
                } else if (holder instanceof ItemViewHolder) {
                    ((ItemViewHolder) holder).bindPosition(position);
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (viewType == 2) {
                    ItemViewHolder holder = new ItemViewHolder(parent, R.layout.item_rank_footer);
                    holder.setBindListener((h, pos) -> {
                        TextView textView = h.itemView.findViewById(R.id.tv_text_hint);
                        textView.setText(getString(R.string.rank_list_layout_footer_title));
                    });

                    return holder;
                } else {
                    return new BookRankHolder(parent);
                }
            }
        });
        // Nested scrolling and focus are turned off for the list, so it takes no focus when shown.
        rvPlateList.setNestedScrollingEnabled(false);
        rvPlateList.setFocusable(false);

        View refreshView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_swipe_refresh_header, refreshLayout, false);
        ImageView headerLoadingImage = refreshView.findViewById(R.id.header_loading_image_view);
        TextView headerTextView = refreshView.findViewById(R.id.tv_header_hint);
        refreshLayout.setHeaderView(refreshView);
        // The pull callbacks drive the header. Releasing a pull sets the refreshing text, starts
        // the frame animation and reloads. Pulling changes the hint. Returning to zero height
        // rewinds the animation to its first frame and stops it.
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                headerTextView.setText(R.string.layout_swipe_refresh_header_refreshing_text);
                AnimationDrawable drawable = (AnimationDrawable) headerLoadingImage.getDrawable();
                drawable.start();
                loadData();
            }

            @Override
            public void onPullEnable(boolean canChildScrollDown) {
                // While a refresh runs the header keeps its refreshing text. Otherwise it shows
                // the normal or the ready hint depending on canChildScrollDown.
                if (!refreshLayout.isRefreshing()) {
                    headerTextView.setText(canChildScrollDown ? R.string.layout_swipe_refresh_header_normal_text : R.string.layout_swipe_refresh_header_ready_text);
                }
            }

            @Override
            public void onPullDistance(int headerViewHeight) {
                if (headerViewHeight <= 0) {
                    AnimationDrawable animationDrawable = (AnimationDrawable) headerLoadingImage.getDrawable();
                    animationDrawable.selectDrawable(0);
                    animationDrawable.stop();
                }
            }
        });


        // Runs only at the first layout pass. It unregisters itself straight away, since global
        // layout fires on every layout change, and shows the loading animation if no books have
        // arrived by then.
        rvPlateList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rvPlateList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (books.isEmpty()) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    final AnimationDrawable animationDrawable = (AnimationDrawable) ivLoadingImage.getDrawable();
                    animationDrawable.start();
                }
            }
        });
    }

    /**
     * 数据加载
     */
    public void loadData() {
        // The full-screen loading layout appears only when nothing has been shown yet. A
        // pull-to-refresh over an existing list leaves the list visible and relies on the header
        // animation. The null check skips this step while the views are unbound.
        if (loadingLayout != null && books.isEmpty()) {
            hideViews(errorLayout, emptyLayout, refreshLayout);
            loadingLayout.setVisibility(View.VISIBLE);

            final AnimationDrawable animationDrawable = (AnimationDrawable) ivLoadingImage.getDrawable();
            animationDrawable.start();
        }

        // Cancelling the earlier request keeps two overlapping loads from both calling showBooks
        // in an unknown order.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }

        // The request is tied to the fragment lifecycle, runs on the IO scheduler and delivers on
        // the main thread, where showBooks changes the views.
        EngineRegistry.getInstance()
                .getBookEngine()
                .getBooksHot(rankType)
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult<List<BookInfo>>>() {

                    @Override
                    public void onNext(BaseResult<List<BookInfo>> rankData) {
                        // A null result, a failed parameter check or null data is passed on as
                        // null, which showBooks shows as the error layout. A valid but empty list
                        // shows the empty layout instead.
                        if(rankData != null && rankData.checkParams() && rankData.getData() != null){
                            showBooks(rankData.getData());
                        } else {
                            showBooks(null);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showBooks(null);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored as soon as the subscription starts, before any result, so a
                        // following loadData can dispose it.
                        requestDisposable = d;
                    }
                });
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing bundle, or a missing index read as -1, leaves rankType at 0.
        if (getArguments() != null) {
            int type = getArguments().getInt("index", -1);
            if (type >= 0) {
                rankType = type;
            }
        }
    }

    @OnClick({R.id.tv_try_again, R.id.empty_layout})
    void onTryAgainClicked() {
        // Clearing first makes loadData show the full loading layout again.
        books.clear();
        loadData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the page becomes visible with no books, a load is scheduled 200 ms later on
        // the main thread.
        if (isVisibleToUser && books.isEmpty()) {
            mainHandler.postDelayed(() -> loadData(),200);
        }
    }

    public static RankPagerFragment newInstance(int index) {
        RankPagerFragment rankPagerFragment = new RankPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        rankPagerFragment.setArguments(bundle);
        return rankPagerFragment;
    }

    /**
     * Takes null for a failed request and a list for a successful one, and does nothing while the
     * views are unbound. Otherwise it ends a running refresh, shows one of the error layout
     * (null), the empty layout (empty list) or the list, and then stops the loading animation. On
     * error or empty the earlier contents of books are kept in the adapter even though the list
     * layout is hidden.
     */
    public synchronized void showBooks(List<BookInfo> books) {
        if (rvPlateList!=null) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }

            if (Lists.isEmpty(books)) {
                if (books == null) {
                    hideViews(loadingLayout, emptyLayout, refreshLayout);
                    errorLayout.setVisibility(View.VISIBLE);
                } else {
                    hideViews(loadingLayout, errorLayout, refreshLayout);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            } else {
                hideViews(errorLayout, emptyLayout, loadingLayout);
                refreshLayout.setVisibility(View.VISIBLE);
                // The parameter shadows the field, so this.books here is the list the adapter
                // reads.
                this.books.clear();
                this.books.addAll(books);
                rvPlateList.getAdapter().notifyDataSetChanged();
            }

            final AnimationDrawable animationDrawable = (AnimationDrawable) ivLoadingImage.getDrawable();
            animationDrawable.stop();
        }
    }
}

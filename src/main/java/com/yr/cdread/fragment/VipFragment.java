/*
 * Shows the VIP book mall page: a banner, two swipeable user-info cards and a vertical list of
 * book groups, loaded page by page from the book engine. loadData fetches a page off the main
 * thread. A page-1 load first clears the groups and cancels every countdown timer, and each
 * response fills banners and mallGroups, which the books adapter reads through its count,
 * view-type and holder providers. Adapter position 1 is a fixed category entry, so a group row at
 * position p uses mallGroups[p - 1], except position 0, which uses mallGroups[0]. Reaching the end
 * of the list requests the next page while hasNext is set, and each idle scroll reports the titles
 * of visible groups.
 */
package com.yr.cdread.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.coder.mario.android.utils.ScreenUtil;
import com.stx.xhb.androidx.XBanner;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BannerInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.FreePlan;
import com.yr.cdread.bean.data.MallClassify;
import com.yr.cdread.bean.data.MallGroup;
import com.yr.cdread.bean.result.MallResult;
import com.yr.cdread.network.MallGroupStyle;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.holder.VipInfoItemHolder;
import com.yr.cdread.widget.LimitCountDownView;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;
import com.yr.cdread.widget.SuperSwipeRefreshLayout;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.StatusBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 会员书城页面
 */
public class VipFragment extends BaseFragment {

    @BindView(R.id.vp_banner)
    XBanner vpBanner;
    @BindView(R.id.rv_my_vip_books)
    RecyclerView rvMyVipBooks;
    @BindView(R.id.rv_user_info)
    RecyclerView rvUserInfo;
    // 加载页面相关
    @BindView(R.id.refresh_layout)
    SuperSwipeRefreshLayout refreshLayout;
    /**
     * Its vertical offset drives the title-bar fade, and its hit rect is the starting rect for the
     * visibility check when groups are reported.
     */
    @BindView(R.id.scroll_layout)
    NestedScrollView scrollLayout;
    @BindView(R.id.loading_layout)
    LinearLayout loadingLayout;
    @BindView(R.id.iv_loading_image)
    ImageView ivLoadingImage;
    @BindView(R.id.error_layout)
    LinearLayout errorLayout;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    // 标题相关
    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.cl_title)
    ConstraintLayout clTitle;
    // 用户信息
    @BindView(R.id.iv_card_shadow)
    ImageView ivCardShadow;
    /**
     * Stays hidden until a page with groups arrives; its height then sets the height of the shadow
     * image.
     */
    @BindView(R.id.user_info_card)
    CardView userInfoCard;
    /**
     * The two indicators mirror which user-info card is showing; every code path selects exactly
     * one of them.
     */
    @BindView(R.id.iv_indicator_1)
    ImageView ivIndicator1;
    @BindView(R.id.iv_indicator_2)
    ImageView ivIndicator2;

    /**
     * Set only after a response passes checkParams, so setUserVisibleHint keeps retrying the first
     * load until one succeeds.
     */
    private boolean loaded = false;
    /**
     * One timer per limited-free group, keyed by positionId concatenated with title, so rebinding
     * a row reuses its running timer instead of starting another.
     */
    private Map<String, CountDownTimer> countdownTimers = new HashMap<>();
    /**
     * Cleared and refilled whenever a show-type-4 group arrives; the banner image loader and click
     * listener look entries up here by position.
     */
    private List<BannerInfo> banners = new ArrayList<>();
    /**
     * Backing list of the books adapter: only groups with non-empty data, in response order,
     * appended across pages and cleared on a page-1 load.
     */
    private List<MallGroup> mallGroups = new ArrayList<>();
    /**
     * Last page loaded successfully; the next-page request asks for page + 1.
     */
    private int page = 0;
    /**
     * Copied from the last valid response; next-page requests are only made while it is true.
     */
    private boolean hasNext = false;
    /**
     * Guards against starting a second next-page request; onNext and onError clear it.
     */
    private boolean loadingNextPage = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_vip;
    }

    /**
     * Cancels every stored timer and empties the map, so the next bind of a limited group creates
     * a fresh timer from the current end time.
     */
    private void cancelCountdowns() {
        for (CountDownTimer countdownTimer : countdownTimers.values()) {
            if (countdownTimer != null) countdownTimer.cancel();
        }
        countdownTimers.clear();
    }

    @Override
    protected void initViews() {
        // When the status bar becomes translucent, the status view takes the status bar's height
        // and the title bar is pushed down by the same margin; otherwise the layout is left as
        // inflated.
        if (StatusBar.setTranslucent(activity, true)) {
            mViewStatus.getLayoutParams().height = ScreenUtil.getStatusBarHeight(appContext);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(clTitle.getLayoutParams());
            layoutParams.setMargins(0, ScreenUtil.getStatusBarHeight(appContext), 0, 0);
            clTitle.setLayoutParams(layoutParams);
        }
        // 用户信息
        rvUserInfo.setItemAnimator(new DefaultItemAnimator());
        rvUserInfo.setLayoutManager(new LinearLayoutManager(getActivity(),
                RecyclerView.HORIZONTAL, false));
        ItemViewHolder.ItemViewAdapter userInfoAdapter = new ItemViewHolder.ItemViewAdapter();
        // Always two cards, matching the two page indicators.
        userInfoAdapter.setCountProvider(() -> 2);
        userInfoAdapter.setHolderFactory((parent, viewType) -> new VipInfoItemHolder(parent));
        rvUserInfo.setAdapter(userInfoAdapter);
        rvUserInfo.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvUserInfo.setNestedScrollingEnabled(false);
        rvUserInfo.setFocusable(false);
        ivIndicator1.setSelected(true);
        ivIndicator2.setSelected(false);
        // A user who is an ordinary VIP but not a super VIP starts on the second card; everyone
        // else, including no user, starts on the first.
        AppContext.getInstance().getCurrentUserOptional()
                .ifPresent(userInfo -> {
                    if (!UserInfo.isSuperVip(userInfo) && UserInfo.isOrdinaryVip(userInfo)) {
                        rvUserInfo.scrollToPosition(1);
                        ivIndicator1.setSelected(false);
                        ivIndicator2.setSelected(true);
                    }
                });
        // Keeps the indicators in step after each swipe and blocks pull-to-refresh while the cards
        // are being dragged sideways.
        rvUserInfo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Remembers that this listener turned refresh off, so on idle it re-enables only what
            // it disabled itself.
            private boolean refreshDisabled;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // First visible position 0 means the first card is showing; any other value
                    // means the second.
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        ivIndicator1.setSelected(true);
                        ivIndicator2.setSelected(false);
                    } else {
                        ivIndicator1.setSelected(false);
                        ivIndicator2.setSelected(true);
                    }

                    if (refreshDisabled) {
                        refreshLayout.setEnabled(true);
                        refreshDisabled = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING && refreshLayout.isEnabled()) {
                    refreshDisabled = true;
                    refreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx >= 1) {
                    // Returns when fewer than two children are laid out, because there is nothing
                    // to snap to.
                    if (rvUserInfo.getChildAt(1) == null) return;
                    rvUserInfo.smoothScrollBy(rvUserInfo.getChildAt(1).getLeft(), 0, new DecelerateInterpolator());
                    ivIndicator1.setSelected(false);
                    ivIndicator2.setSelected(true);
                } else if (dx <= -1) {
                    if (rvUserInfo.getChildAt(0) == null) return;
                    rvUserInfo.smoothScrollBy(-rvUserInfo.getChildAt(0).getRight(), 0, new DecelerateInterpolator());
                    ivIndicator1.setSelected(true);
                    ivIndicator2.setSelected(false);
                }
            }
        });

        rvMyVipBooks.setItemAnimator(new DefaultItemAnimator());
        rvMyVipBooks.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        ItemViewHolder.ItemViewAdapter booksAdapter = new ItemViewHolder.ItemViewAdapter();
        // Zero rows when there are no groups, otherwise the groups plus the fixed entry. With 3
        // groups there are 4 positions: 0 is group 0, 1 is the entry, 2 is group 1 and 3 is group
        // 2.
        booksAdapter.setCountProvider(() -> mallGroups.isEmpty() ? 0 : mallGroups.size() + 1);
        booksAdapter.setViewTypeProvider(i -> {
            if (i == 1) {// 位置 1 是固定的分类入口
                // The holder factory recognises the category entry by this reserved view type.
                return Integer.MIN_VALUE;
            } else if (i == 0) {
                return mallGroups.get(0).getItemType();
            } else {
                return mallGroups.get(i - 1).getItemType();
            }
        });
        // The entry holder gets click handlers and no bind listener. Every other holder looks up
        // its views once here and hands them, with the fragment, to VipItemBinder for binding.
        booksAdapter.setHolderFactory((parent, viewType) -> {
            if (viewType == Integer.MIN_VALUE) {
                ItemViewHolder holder = new ItemViewHolder(parent, R.layout.vip_top_fixed_layout);
                ViewGroup clMale = holder.itemView.findViewById(R.id.cl_male);
                ViewGroup clFemale = holder.itemView.findViewById(R.id.cl_female);
                ViewGroup clMonthly = holder.itemView.findViewById(R.id.cl_monthly);
                ViewGroup clQuarterly = holder.itemView.findViewById(R.id.cl_quarterly);
                // Each of the four tiles opens the filtered VIP sort list with 0, 0 and its own
                // fixed category label.
                clMale.setOnClickListener(v -> Navigator.openVipBookSortListFiltered(activity, 0, 0, "都市"));
                clFemale.setOnClickListener(v -> Navigator.openVipBookSortListFiltered(activity, 0, 0, "仙侠"));
                clMonthly.setOnClickListener(v -> Navigator.openVipBookSortListFiltered(activity, 0, 0, "现言"));
                clQuarterly.setOnClickListener(v -> Navigator.openVipBookSortListFiltered(activity, 0, 0, "古言"));
                return holder;
            }

            ItemViewHolder holder = new ItemViewHolder(parent, R.layout.layout_vip_book_list_holder);
            // 初始化 Holder
            ViewGroup clTitle = holder.itemView.findViewById(R.id.rl_vip_books_title);
            TextView tvTitle = holder.itemView.findViewById(R.id.tv_vip_title);
            TextView tvShowMore = holder.itemView.findViewById(R.id.tv_more_vip_book);
            RecyclerView rvBooks = holder.itemView.findViewById(R.id.rv_vip_books);
            TextView tvBookTitle = holder.itemView.findViewById(R.id.tv_select_book_name);
            TextView tvBookTitle2 = holder.itemView.findViewById(R.id.tv_select_book_status);
            TextView tvDescription = holder.itemView.findViewById(R.id.tv_select_book_brief);
            ImageView ivShelf = holder.itemView.findViewById(R.id.iv_vip_bg);
            ViewGroup clBg = holder.itemView.findViewById(R.id.cl_main);
            TextView tvLimitedPrice = holder.itemView.findViewById(R.id.tv_group_tip);
            ImageView ivIcon = holder.itemView.findViewById(R.id.iv_new_book);
            LimitCountDownView cdtFreeTime = holder.itemView.findViewById(R.id.view_limit_count_down);

            holder.setBindListener(new VipItemBinder(this, tvShowMore, ivIcon, tvTitle, cdtFreeTime,
                    tvLimitedPrice, clBg, ivShelf, clTitle, rvBooks, tvBookTitle, tvBookTitle2, tvDescription));
            return holder;
        });
        rvMyVipBooks.setAdapter(booksAdapter);
        rvMyVipBooks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Because of the entry row the last adapter position equals mallGroups.size(), so a
            // last visible position at or above it means the final row is on screen.
            private boolean isLastItemVisible(RecyclerView recyclerView) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPos = layoutManager.findLastVisibleItemPosition();
                return lastVisibleItemPos >= mallGroups.size();
            }

            // At bottom when offset plus extent reaches the range, for example 1500 + 500 >= 2000.
            private boolean isAtBottom(RecyclerView recyclerView) {
                if (recyclerView == null) return false;
                int scrollOffset = recyclerView.computeVerticalScrollOffset();
                int scrollExtent = recyclerView.computeVerticalScrollExtent();
                int scrollRange = recyclerView.computeVerticalScrollRange();
                return scrollOffset + scrollExtent >= scrollRange;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The flag is set before the call so that another idle event cannot start a
                    // second request while this one is in flight.
                    if ((isAtBottom(recyclerView) || isLastItemVisible(recyclerView)) && hasNext && !loadingNextPage) {
                        loadingNextPage = true;
                        loadData(page + 1, false);
                    }

                    // Reports the title of each group row that is at least partly visible; any
                    // exception from this reporting is caught and ignored.
                    try {
                        Rect visibleRect = new Rect();
                        scrollLayout.getHitRect(visibleRect);
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            // When nothing is laid out both ends are -1, so the loop runs once at
                            // -1, finds no view and reports nothing.
                            int[] visibleRange = getVisibleRange((LinearLayoutManager) layoutManager);
                            for (int i = visibleRange[0]; i <= visibleRange[1]; i++) {
                                // 位置 1 是固定的分类入口，之后的位置要减一
                                int targetPos = i == 0 ? i : i > 1 ? i - 1 : -1;
                                View itemView = layoutManager.findViewByPosition(i);
                                // Example of the index mapping above: i = 0 gives 0, i = 1 gives
                                // -1, which hasIndex rejects because it is the entry, and i = 3
                                // gives 2.
                                if (itemView != null && itemView.getLocalVisibleRect(visibleRect)
                                        && Lists.hasIndex(mallGroups, targetPos)) {
                                    MallGroup mallGroup = mallGroups.get(targetPos);
                                    EngineRegistry.getInstance().getReportEngine().reportSingle(mallGroup.getTitle());
                                }
                            }
                        }
                    } catch (Exception e) { /* ignore */ }
                }
            }
        });
        // Custom pull-to-refresh header; its image is an AnimationDrawable and its label follows
        // the pull state.
        View headerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pull_refresh, refreshLayout, false);
        ImageView ivImage = headerLayout.findViewById(R.id.iv_image);
        TextView tvState = headerLayout.findViewById(R.id.tv_txt);
        refreshLayout.setHeaderView(headerLayout);
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Runs a silent page-1 reload, so the loading overlay is not shown; onNext or
                // onError ends the refreshing state.
                tvState.setText(R.string.releasing);
                ((AnimationDrawable) ivImage.getDrawable()).start();
                loadData(1, true);
            }

            @Override
            public void onPullDistance(int dy) {
                // When the pull returns to or past its start, the animation is reset to frame 0
                // and stopped.
                if (dy <= 0) {
                    ((AnimationDrawable) ivImage.getDrawable()).selectDrawable(0);
                    ((AnimationDrawable) ivImage.getDrawable()).stop();
                }
            }

            @Override
            public void onPullEnable(boolean canRelease) {
                // While refreshing, the label keeps the releasing text; otherwise it shows the
                // release or pulling text depending on canRelease.
                if (refreshLayout.isRefreshing()) ;
                else tvState.setText(canRelease ? R.string.release_refresh : R.string.pulling);
            }
        });

        // Fades the title bar and status strip in over the first 200 px of scroll: scrollY 50
        // gives alpha 0.25, above 200 both are opaque, and at 0 the title is hidden and the strip
        // transparent.
        scrollLayout.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > 0 && scrollY <= 200) {
                clTitle.setAlpha(((float) scrollY) / 200);
                clTitle.setVisibility(View.VISIBLE);
                mViewStatus.setBackgroundColor(Color.WHITE);
                mViewStatus.setAlpha(((float) scrollY) / 200);
            } else if (scrollY > 200) {
                clTitle.setVisibility(View.VISIBLE);
                clTitle.setAlpha(1);
                mViewStatus.setBackgroundColor(Color.WHITE);
                mViewStatus.setAlpha(1);
            } else {
                clTitle.setVisibility(View.INVISIBLE);
                mViewStatus.setBackgroundColor(Color.TRANSPARENT);
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, which also cancels all countdown timers.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        cancelCountdowns();
    }

    /**
     * Any posted UserInfo event redraws both user-info cards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionEvent(UserInfo userInfo) {
        rvUserInfo.getAdapter().notifyDataSetChanged();
    }


    @SuppressLint("CheckResult")
    @Override
    public void onStart() {
        super.onStart();
        // Rebinds the group rows each time the page comes back to the foreground.
        if (rvMyVipBooks != null && rvMyVipBooks.getAdapter() != null) {
            rvMyVipBooks.getAdapter().notifyDataSetChanged();
        }

        // Looks for the first limited group whose first free plan no longer reports active; if one
        // is found, the page scrolls to the top and page 1 is reloaded silently, otherwise nothing
        // happens.
        Observable.fromIterable(mallGroups)
                .filter((io.reactivex.functions.Predicate<MallGroup>) group -> group.isShowTypeOf(MallGroup.LIMIT_TYPE)
                        && Lists.nonEmpty(group.getFreePlanData())
                        && !FreePlan.isActive(group.getFreePlanData().get(0).getFreePlan()))
                .firstElement()
                .subscribe(group -> {
                    scrollLayout.scrollTo(0, 0);
                    loadData(1, true);
                }, Throwable::printStackTrace);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @OnClick({R.id.error_layout, R.id.empty_layout})
    void onTryAgainClicked() {
        // Retry from the error or empty view is a non-silent page-1 load, so the loading overlay
        // shows.
        loadData(1, false);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads page 1 the first time the page becomes visible, and again on later visits until a
        // load has succeeded.
        if (isVisibleToUser && !loaded) {
            loadData(1, false);
        }
    }

    /**
     * Binds one group row. Position 0 maps to mallGroups[0] and positions above 1 to
     * mallGroups[position - 1]. It sets the title and show-more action, the countdown or price tip
     * for limited groups, layout and margins by style, and an inner adapter: a one- or two-page
     * adapter for VIP groups of style 11, otherwise MallGroupAdapter2.
     */
    public void bindMallGroup(TextView tvShowMore, ImageView ivIcon, TextView tvTitle, LimitCountDownView cdtFreeTime,
                              TextView tvLimitedPrice, ViewGroup clBg, ImageView ivShelf, ViewGroup clTitle,
                              RecyclerView mRecyclerViews, TextView tvBookTitle, TextView tvBookTitle2,
                              TextView tvDescription, ItemViewHolder holder, int position) {
        MallGroup group = position == 0 ? mallGroups.get(0) : mallGroups.get(position - 1);
        if (group.isShowTypeOf(MallGroup.VIP_BOOK_TYPE)) {
            tvShowMore.setText("更多会员书籍");
        } else {
            tvShowMore.setText("查看更多");
        }

        if (group.isShowTypeOf(MallGroup.VIP_BOOK_TYPE) && group.isStyleOf(11)) {
            ivIcon.setVisibility(View.VISIBLE);
        }
        // When fromGroup yields nothing, MallGroupStyle.EMPTY is used; the style supplies the
        // inner layout managers and is handed to the inner adapters.
        MallGroupStyle style = (MallGroupStyle) MallGroupStyle.fromGroup(group).getOrElse(MallGroupStyle.EMPTY);
        tvTitle.setText(group.getTitle());
        tvShowMore.setVisibility(group.getShowMore() == 1 ? View.VISIBLE : View.GONE);
        // throttleFirst lets the first tap through and drops further taps within the next 2
        // seconds.
        com.jakewharton.rxbinding2.view.RxView.clicks(tvShowMore).throttleFirst(2L, TimeUnit.SECONDS)
                .subscribe(unitObject -> {
                    if (group.isShowTypeOf(MallGroup.LIMIT_TYPE)) {
                        Navigator.openLimitedActivity(getActivity(), group);
                    } else if (group.isShowTypeOf(MallGroup.VIP_BOOK_TYPE)) {
                        Navigator.openVipBookSortList(activity);
                    } else {
                        // For other groups the show-more style picks the screen: 51 opens the
                        // bill-position fragment, 1 and 8 the book-position fragment with the
                        // group in the bundle, 7 the rank list and 3 the VIP sort list; the chain
                        // ends with consume, whose action opens the general book sort list.
                        Matcher.of(group.getShowMoreStyle())
                                .acceptIfEqual(51, integer -> {
                                    Bundle bundle = new Bundle();
                                    EngineRegistry.getInstance().getReportEngine().reportStatus(group.getPositionId());
                                    bundle.putSerializable("position", group);
                                    Navigator.openFragmentAction(getContext(), "action.bill.position", bundle);
                                })
                                .ifEqual(1, integer -> {
                                    Bundle bundle = new Bundle();
                                    EngineRegistry.getInstance().getReportEngine().reportStatus(group.getPositionId());
                                    bundle.putSerializable("position", group);
                                    Navigator.openFragmentAction(getContext(), "action.book.position", bundle);
                                })
                                .ifEqual(7, integer -> Navigator.openRankList(getActivity()))
                                .ifEqual(3, integer -> Navigator.openVipBookSortList(getActivity()))
                                .ifEqual(8, integer -> {
                                    Bundle bundle = new Bundle();
                                    EngineRegistry.getInstance().getReportEngine().reportStatus(group.getPositionId());
                                    bundle.putSerializable("position", group);
                                    Navigator.openFragmentAction(getContext(), "action.book.position", bundle);
                                })
                                .consume(integer -> Navigator.openBookSortList(getContext(), 0));
                    }
                });
        if (group.isShowTypeOf(MallGroup.LIMIT_TYPE)) {
            // The countdown is shown only when the first free plan is active; otherwise the price
            // tip is shown in its place.
            boolean shown = Lists.nonEmpty(group.getFreePlanData()) && FreePlan.isActive(group.getFreePlanData().get(0).getFreePlan());
            cdtFreeTime.setVisibility(shown ? View.VISIBLE : View.GONE);
            tvLimitedPrice.setVisibility(shown ? View.GONE : View.VISIBLE);
            if (shown) {
                cdtFreeTime.setVisibility(View.VISIBLE);
                // An existing timer for the key is reused so that rebinding does not restart it. A
                // new one runs for endTime minus now and ticks every 1000 ms: an end time 90,000
                // ms ahead gives a 90-second countdown.
                CountDownTimer timer = countdownTimers.get(group.getPositionId() + group.getTitle());
                if (timer == null) {
                    long countdownTime = group.getFreePlanData().get(0).getFreePlan().getEndTime() - System.currentTimeMillis();
                    timer = new VipCountDownTimer(this, countdownTime,
                            1000, cdtFreeTime);
                    countdownTimers.put(group.getPositionId() + group.getTitle(), timer);
                    timer.start();
                }
            }
        } else {
            tvLimitedPrice.setVisibility(View.GONE);
            cdtFreeTime.setVisibility(View.GONE);
        }
        // Style 12 gets a tinted background, the shelf image and a 16dp top margin on the title.
        if (group.isStyleOf(12)) {
            clBg.setBackgroundColor(Color.parseColor("#FBFAF4"));
            ivShelf.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(clTitle.getLayoutParams());
            titleParams.setMargins(0, com.blankj.utilcode.util.SizeUtils.dp2px(16.0f), 0, 0);
            clTitle.setLayoutParams(titleParams);
        }

        // Fixed size is turned off for styles 3, 4 and 7 and on for every other style.
        mRecyclerViews.setHasFixedSize(!(group.isStyleOf(3) || group.isStyleOf(4) || group.isStyleOf(7)));
        if (group.isShowTypeOf(MallGroup.VIP_BOOK_TYPE) && group.isStyleOf(11)) {
            mRecyclerViews.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        } else {
            mRecyclerViews.setLayoutManager(style.createLayoutManager(mRecyclerViews.getContext()));
        }
        mRecyclerViews.setNestedScrollingEnabled(group.isStyleOf(10));
        // Holders are recycled across groups, so listeners are cleared first; otherwise the
        // previous group's listener would stay attached.
        mRecyclerViews.clearOnScrollListeners();
        mRecyclerViews.addOnScrollListener(new VipScrollListener(this, group, tvBookTitle, tvBookTitle2, tvDescription));

        // Margins in dp (left, top, right): styles 10 and 6 get 8/32/8, style 12 gets 8/48/8, VIP
        // style 11 gets 16/32/8, and all others get 6/32/6.
        RelativeLayout.LayoutParams mRecyclerViewsLayoutParams = new RelativeLayout.LayoutParams(mRecyclerViews.getLayoutParams());
        if (!group.isStyleOf(10) && !group.isStyleOf(6)) {
            if (group.isStyleOf(12)) {
                mRecyclerViewsLayoutParams.setMargins(com.blankj.utilcode.util.SizeUtils.dp2px(8.0f),
                        com.blankj.utilcode.util.SizeUtils.dp2px(48.0f), com.blankj.utilcode.util.SizeUtils.dp2px(8.0f), 0);
            } else {
                if (group.isShowTypeOf(MallGroup.VIP_BOOK_TYPE) && group.isStyleOf(11)) {
                    mRecyclerViewsLayoutParams.setMargins(com.blankj.utilcode.util.SizeUtils.dp2px(16.0f),
                            com.blankj.utilcode.util.SizeUtils.dp2px(32.0f), com.blankj.utilcode.util.SizeUtils.dp2px(8.0f), 0);
                } else {
                    mRecyclerViewsLayoutParams.setMargins(com.blankj.utilcode.util.SizeUtils.dp2px(6.0f),
                            com.blankj.utilcode.util.SizeUtils.dp2px(32.0f), com.blankj.utilcode.util.SizeUtils.dp2px(6.0f), 0);
                }
            }
        } else {
            mRecyclerViewsLayoutParams.setMargins(com.blankj.utilcode.util.SizeUtils.dp2px(8.0f),
                    com.blankj.utilcode.util.SizeUtils.dp2px(32.0f), com.blankj.utilcode.util.SizeUtils.dp2px(8.0f), 0);
        }
        mRecyclerViews.setLayoutParams(mRecyclerViewsLayoutParams);

        if (group.isShowTypeOf(MallGroup.VIP_BOOK_TYPE) && group.isStyleOf(11)) {
            ItemViewHolder.ItemViewAdapter simpleGroupAdapter = new ItemViewHolder.ItemViewAdapter();
            // More than 4 books gives two pages, otherwise one: 6 books make 2 pages, 4 books make
            // 1.
            simpleGroupAdapter.setCountProvider(() -> group.getData().size() > 4 ? 2 : 1);
            simpleGroupAdapter.setHolderFactory((parent, viewType) -> {
                ItemViewHolder viewHolder = new ItemViewHolder(parent, R.layout.layout_vip_simple_group);
                TextView tvTitles = viewHolder.itemView.findViewById(R.id.tv_title);
                TextView tvSubTitle = viewHolder.itemView.findViewById(R.id.tv_sub_title);
                TextView tvMore = viewHolder.itemView.findViewById(R.id.tv_more);
                RecyclerView rvVipBooks = viewHolder.itemView.findViewById(R.id.rv_vip_books);
                // Each page builds its own inner list, passing the page index to VipBookAdapter.
                viewHolder.setBindListener((holder1, position1) -> {
                    rvVipBooks.setLayoutManager(style.createLayoutManager(activity));
                    rvVipBooks.setNestedScrollingEnabled(false);
                    rvVipBooks.setFocusable(false);
                    rvVipBooks.setAdapter(new VipBookAdapter(this, style, group, position1));
                    mRecyclerViews.setNestedScrollingEnabled(false);
                    mRecyclerViews.setFocusable(false);
                    // Page 0 gets the male-reader texts and opens the filtered list with value 1;
                    // page 1 gets the female-reader texts and value 2.
                    if (position1 == 0) {
                        tvTitles.setText("男生热读汇聚");
                        tvSubTitle.setText("精品男生书籍新鲜出炉");
                        tvMore.setText("全部男生书籍>");
                    } else {
                        tvTitles.setText("女生热读汇聚");
                        tvSubTitle.setText("精品女生书籍新鲜出炉");
                        tvMore.setText("全部女生书籍>");
                    }
                    tvMore.setOnClickListener(v -> Navigator.openVipBookSortListFiltered(activity, 0, position1 == 0 ? 1 : 2, null));
                });
                return viewHolder;
            });
            mRecyclerViews.setAdapter(simpleGroupAdapter);
        } else {
            mRecyclerViews.setAdapter(new MallGroupAdapter2(this, style, group));
        }
        // Style 12 shows details of its first book. Process 1, 2 and 3 map to the serial, paused
        // and complete labels and any other value to unknown, so process 3 shows "author ·
        // complete · type".
        if (group.isStyleOf(12)) {
            BookInfo data = group.getData().get(0);
            String process = getString(R.string.attrs_unknown);
            if (1 == data.getProcess()) {
                process = getString(R.string.serial);
            }
            if (2 == data.getProcess()) {
                process = getString(R.string.serial_pause);
            }
            if (3 == data.getProcess()) {
                process = getString(R.string.complete);
            }
            tvBookTitle.setText(data.getName());
            tvBookTitle2.setText(String.format("%s · %s · %s", data.getAuthor(), process, data.getType()));
            tvDescription.setText(data.getDescription());
            tvBookTitle.setVisibility(View.VISIBLE);
            tvBookTitle2.setVisibility(View.VISIBLE);
            tvDescription.setVisibility(View.VISIBLE);
        }
        // Whatever was set earlier by style, the inner list ends with nested scrolling and focus
        // turned off.
        mRecyclerViews.setNestedScrollingEnabled(false);
        mRecyclerViews.setFocusable(false);
    }

    /**
     * Entry type handed to XBanner; images come from banners by position in the loadImage adapter,
     * not from these items.
     */
    private static class BannerItem extends com.stx.xhb.androidx.entity.SimpleBannerInfo {
        public BannerItem(String imageUrl) {/* ignore */}
    }

    private int[] getVisibleRange(LinearLayoutManager layoutManager) {
        return new int[]{layoutManager.findFirstVisibleItemPosition(), layoutManager.findLastVisibleItemPosition()};
    }

    /**
     * Requests one mall page. page 1 resets the list and timers first; silence hides the loading
     * overlay and leaves the visible layouts alone, which is used for pull-to-refresh and resume
     * reloads.
     */
    private void loadData(int page, boolean silence) {
        // Timers and rows from the previous data are dropped before the response arrives, so no
        // stale countdown keeps running.
        if (page == 1) {
            cancelCountdowns();
            mallGroups.clear();
            if (rvMyVipBooks != null && rvMyVipBooks.getAdapter() != null) {
                rvMyVipBooks.getAdapter().notifyDataSetChanged();
            }
        }

        // The overlay appears only for a non-silent first page; next-page loads keep the content
        // visible.
        if (loadingLayout != null && !silence && page == 1) {
            hideViews(emptyLayout, errorLayout, refreshLayout);
            loadingLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable) ivLoadingImage.getDrawable()).start();
        }

        EngineRegistry.getInstance()
                .getBookEngine()
                .getMallByType(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult<MallResult>>() {
                    @Override
                    public void onNext(BaseResult<MallResult> baseResult) {
                        super.onNext(baseResult);
                        // Cleared before any early return so that a later scroll can request the
                        // next page again.
                        loadingNextPage = false;
                        if (!silence) {
                            hideViews(loadingLayout, emptyLayout, errorLayout);
                            refreshLayout.setVisibility(View.VISIBLE);
                            ((AnimationDrawable) ivLoadingImage.getDrawable()).stop();
                        }
                        if (refreshLayout == null) return;
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        // On an invalid result, page, hasNext and loaded stay unchanged, so the
                        // same request can be repeated.
                        if (baseResult == null || !baseResult.checkParams() || baseResult.getData() == null)
                            return;

                        VipFragment.this.page = page;
                        loaded = true;
                        VipFragment.this.hasNext = baseResult.getData().isHasNext();
                        MallResult mallResult = baseResult.getData();
                        // A first page without groups shows the empty layout instead of the list.
                        if (VipFragment.this.page == 1 && (mallResult.getGroups() == null || mallResult.getGroups().isEmpty())) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            refreshLayout.setVisibility(View.GONE);
                            return;
                        }
                        userInfoCard.setVisibility(View.VISIBLE);
                        ViewGroup.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivCardShadow.getLayoutParams();
                        // The shadow is the card height plus 12dp: a 300 px card at density 3
                        // gives 300 + 36 = 336 px.
                        layoutParams.height = userInfoCard.getHeight() + com.blankj.utilcode.util.SizeUtils.dp2px(12.0f);
                        ivCardShadow.setLayoutParams(layoutParams);

                        for (MallGroup group : mallResult.getGroups()) {
                            // Show type 4 carries the banner list; it feeds vpBanner and is never
                            // added to mallGroups.
                            if (group.getShowType() == 4) {
                                banners.clear();
                                banners.addAll(group.getBannerInfoList());
                                List<BannerItem> dataList = new ArrayList<>(banners.size());
                                for (BannerInfo bannerInfo : banners) {
                                    dataList.add(new BannerItem(bannerInfo.getJumpCover()));
                                }
                                // Auto-play is on only when there is more than one banner.
                                vpBanner.setAutoPlayAble(dataList.size() > 1);
                                vpBanner.setBannerData(dataList);
                                vpBanner.loadImage(new XBanner.XBannerAdapter() {
                                    @Override
                                    public void loadBanner(XBanner banner, Object model, View view, int position) {
                                        BannerInfo bannerInfo = banners.get(position);
                                        // Banners with jump type "-1" get no image and ignore
                                        // clicks.
                                        if (bannerInfo != null && "-1".equals(bannerInfo.getJumpType()))
                                            return;
                                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(0, 0,
                                                RoundedCornersTransformation.CornerType.BOTTOM))
                                                .placeholder(R.drawable.ic_mall_banner_default)
                                                .error(R.drawable.ic_mall_banner_default);
                                        Glide.with(view.getContext()).load(banners.get(position).getJumpCover()).apply(requestOptions).into(((ImageView) view));
                                    }
                                });
                                vpBanner.setOnItemClickListener((banner, model, view, position) -> {
                                    BannerInfo bannerInfo = banners.get(position);
                                    if (bannerInfo != null && "-1".equals(bannerInfo.getJumpType()))
                                        return;
                                    // Jump type "1" opens book detail, tagged with the group's
                                    // positionId; "2" opens a book bill; "3" opens a classify
                                    // fragment; "4" opens a web page when the URL is non-empty.
                                    if ("1".equals(bannerInfo.getJumpType())) {
                                        BookInfo bookInfo = new BookInfo();
                                        bookInfo.setId(bannerInfo.getJumpId());
                                        bookInfo.setFrom(group.getPositionId());
                                        Navigator.openBookDetail(getActivity(), bookInfo);
                                    } else if ("2".equals(bannerInfo.getJumpType())) {
                                        Navigator.openBookBillById(getActivity(), bannerInfo.getJumpId());
                                    } else if ("3".equals(bannerInfo.getJumpType())) {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("classify", new MallClassify(bannerInfo.getJumpId(), bannerInfo.getTitle()));
                                        Navigator.openFragmentAction(activity, "action.classify", bundle);
                                    } else if ("4".equals(bannerInfo.getJumpType())) {
                                        if (TextUtils.isEmpty(bannerInfo.getJumpUrl())) return;
                                        Navigator.openWebPageWithTitle(getActivity(), bannerInfo.getJumpUrl());
                                    }
                                });
                            } else {
                                // A limited group with an active free plan shows its free-plan
                                // books in place of its regular data.
                                if (group.isShowTypeOf(MallGroup.LIMIT_TYPE) && Lists.nonEmpty(group.getFreePlanData())
                                        && FreePlan.isActive(group.getFreePlanData().get(0).getFreePlan())) {
                                    group.setData(group.getFreePlanData());
                                }
                                // Groups without data are dropped, so every row has at least one
                                // book, which style 12 binding relies on when it reads index 0.
                                if (group.getData() != null && group.getData().size() > 0) {
                                    mallGroups.add(group);
                                }
                            }
                        }
                        // One notify after all groups of the page have been appended.
                        rvMyVipBooks.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Clearing the flag lets the next idle scroll retry; the error layout
                        // offers a page-1 retry by tap.
                        loadingNextPage = false;
                        hideViews(loadingLayout, emptyLayout, refreshLayout);
                        if (errorLayout == null) return;
                        errorLayout.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) ivLoadingImage.getDrawable()).stop();
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                    }
                });
    }
}

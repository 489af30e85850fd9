/*
 * Shows one tab of the book mall as a vertical list of server-defined groups, loaded page by page
 * from the book engine and drawn by one adapter that picks a row layout from each group's item
 * type. fetchPage subscribes on the IO scheduler and posts the response to the main handler, where
 * onPageLoaded accepts it only for page 1 or the page after currentPage, then merges it into the
 * shared groups list. Page 1 replaces the list and stops all countdown timers, while later pages
 * append. The scroll listener asks for the next page when the footer row becomes visible and
 * reports group exposure once per group. Countdown timers for limited-free groups live in a map
 * that is cancelled and cleared on stop, on destroy and on page-1 loads.
 */
package com.yr.cdread.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.stx.xhb.androidx.XBanner;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BannerInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.FreePlan;
import com.yr.cdread.bean.data.MallButtonInfo;
import com.yr.cdread.bean.data.MallClassify;
import com.yr.cdread.bean.data.MallGroup;
import com.yr.cdread.bean.result.InitDataResult;
import com.yr.cdread.bean.result.MallResult;
import com.yr.cdread.network.FontUtils;
import com.yr.cdread.network.MallGroupStyle;
import com.yr.cdread.qcad.QcAdClickHandler;
import com.yr.cdread.navigation.EventTracker;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.holder.BannerItemHolder;
import com.yr.cdread.holder.EntrancePositionHolder;
import com.yr.cdread.holder.MallLoginHolder;
import com.yr.cdread.holder.RcmdDailyBookHolder;
import com.yr.cdread.holder.book.BookPositionVHolder;
import com.yr.cdread.utils.DeviceUtils;
import com.yr.cdread.utils.DisplayUtils;
import com.yr.cdread.widget.LimitCountDownView;
import com.yr.cdread.widget.SuperSwipeRefreshLayout;
import com.yr.common.ad.bean.QcADResult;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.ObjectUtils;
import com.yr.corelib.util.Result;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * The tab's page type comes from the arguments and selects which mall page is requested and which
 * analytics event names are used.
 */
public class BookMallPagerFragment
        extends BaseFragment
{
    /**
     * Stores the page type under the key "c". onCreate reads it back and ignores negative values,
     * so pageType then stays 0.
     */
    public static BookMallPagerFragment newInstance(int pageType) {
        BookMallPagerFragment fragment = new BookMallPagerFragment();
        Bundle args = new Bundle();
        args.putInt("c", pageType);
        fragment.setArguments(args);
        return fragment;
    }

    public BookMallPagerFragment() {
        Maybe.empty();
    }

    @BindView(R.id.errorLayout)
    ViewGroup errorLayout;

    @BindView(R.id.loadingLayout)
    ViewGroup loadingLayout;

    @BindView(R.id.emptyLayout)
    ViewGroup emptyLayout;

    @BindView(R.id.srlRefreshLayout)
    SuperSwipeRefreshLayout refreshLayout;

    /**
     * Backing list for the outer adapter. Adapter position i shows groups.get(i), and position
     * groups.size() is the footer cell. It is emptied by retry and by page-1 loads.
     */
    private final List<MallGroup> groups = new Vector<>();

    @BindView(R.id.rvPlateList)
    RecyclerView rvPlateList;

    /**
     * The request currently in flight. It is replaced in onSubscribe and disposed before a new
     * fetch or when the list scrolls away from the top, so a late response from an older request
     * is not applied.
     */
    private Disposable requestDisposable;

    @BindView(R.id.ivLoadingImage)
    ImageView ivLoadingImage;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_mall_pager;
    }


    /**
     * banner 是否在可视范围
     */
    boolean bannerVisible;

    /**
     * ParamInfo 配置的登录引导业务读取配置
     */
    private int loginPromptInterval;

    /**
     * Created in the instance initializer, so it exists before any lifecycle callback. It carries
     * the delayed first load and every response delivery onto the main thread.
     */
    private Handler mainHandler;

    {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * The work is posted to the main looper so it can be called from any thread. fling(0, 0) has
     * no velocity, so it stops no motion before the smooth scroll to position 0 starts.
     */
    public void scrollToTop() {
        if (rvPlateList == null) {
            return;
        }
        new Handler(Looper.getMainLooper())
                .post(new Runnable()
                {
                    @Override
                    public void run() {
                        MobclickAgent.onEvent(appContext, "mall_scroll_to_top");
                        rvPlateList.fling(0, 0);
                        rvPlateList.smoothScrollToPosition(0);
                    }
                });
    }

    public interface AttachCallback {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AttachCallback) {
            Maybe.ofNullable((AttachCallback) context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Maybe.empty();
    }

    int pageType;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            int tag = getArguments().getInt("c", -1);
            if (tag >= 0) {
                this.pageType = tag;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountDownTimers();
    }

    /**
     * Shared by the error and empty layouts. Clearing groups first makes fetchPage show the
     * full-screen loading state again, because that state depends on the list being empty.
     */
    @OnClick({R.id.errorLayout, R.id.emptyLayout})
    void onTryAgainClicked() {
        groups.clear();
        fetchPage(1, true);
    }


    /**
     * Refreshes bound rows, then looks for a limited-free group whose first free plan is no longer
     * active. If one is found, it jumps to the top and reloads page 1 with force. firstElement
     * makes a stale list trigger a single reload even when several such groups exist.
     */
    @Override
    @SuppressLint("CheckResult")
    public void onStart() {
        super.onStart();
        if (this.rvPlateList != null && this.rvPlateList.getAdapter() != null) {
            this.rvPlateList.getAdapter().notifyDataSetChanged();
        }
        io.reactivex.Observable.fromIterable(groups)
                .filter(mallGroup -> mallGroup.isShowTypeOf(MallGroup.LIMIT_TYPE) && Lists.nonEmpty(mallGroup.getFreePlanData()) && !FreePlan.isActive(mallGroup.getFreePlanData().get(0).getFreePlan()))
                .firstElement()
                .subscribe(mallGroup -> {
                    //非当前页，限免位置1 倒计时结束分页刷新一次
                    rvPlateList.scrollTo(0, 0);
                    fetchPage(1, true);
                }, Throwable::printStackTrace);
    }

    @Override
    public void onStop() {
        super.onStop();
        //防止资源泄漏
        cancelCountDownTimers();
    }

    /**
     * Cancels every timer and empties the map. The default group binder creates a timer only when
     * its key is missing, so clearing the map lets the next bind start a fresh countdown from the
     * current time.
     */
    private void cancelCountDownTimers() {
        for (CountDownTimer value : countDownTimers.values()) {
            if (value != null) {
                value.cancel();
            }
        }
        countDownTimers.clear();
    }

    public int getPageType() {
        return pageType;
    }

    /**
     * Keyed by a group's position id concatenated with its title, so two limited-free groups with
     * the same id and title share one timer.
     */
    private Map<String, CountDownTimer> countDownTimers = new HashMap<>();

    /**
     * The last page that onPageLoaded accepted, 0 before any load. Responses for pages other than
     * 1 or currentPage + 1 are dropped against this value.
     */
    private int currentPage = 0;


    /**
     * When the tab becomes visible with nothing loaded, it posts loadPage(1) after 200 ms on the
     * main handler. This is a non-forced first load, unlike retry and pull-to-refresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //使用带加载动画
        if (isVisibleToUser && groups.isEmpty()) {
            mainHandler.postDelayed(() -> loadPage(1), 200);
        }
    }

    /**
     * Taken from the last accepted response. It gates next-page loads on scroll and chooses the
     * footer text.
     */
    private boolean hasNextPage = true;

    @Override
    @SuppressLint({"CheckResult"})
    protected void initViews() {
        // Resetting the paging state here means a recreated view starts again from page 1.
        this.currentPage = 0;
        this.hasNextPage = true;
        // The login prompt spacing is read from the common config's login boot number. Any parse
        // failure falls back to 0, which turns the login rows off in onPageLoaded.
        loginPromptInterval = Result.from(() -> Integer.parseInt(AppContext.getInstance().getCommonConfig().getParamInfo().getLoginBootNum())).getOrElse(0);
        rvPlateList.setItemAnimator(new DefaultItemAnimator());
        rvPlateList.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        ItemViewHolder.ItemViewAdapter adapter = new ItemViewHolder.ItemViewAdapter();
        // One extra row after the groups is the footer. An empty list has no footer at all, so the
        // empty and loading layouts are not shown under a lone footer. For example, 5 groups give
        // a count of 6 with the footer at index 5.
        adapter.setCountProvider(() -> groups.isEmpty() ? 0 : groups.size() + 1);
        // Integer.MIN_VALUE marks the footer because it cannot clash with a group's item type.
        adapter.setViewTypeProvider(index -> index >= groups.size() ? Integer.MIN_VALUE : groups.get(index).getItemType());
        adapter.setHolderFactory((group, viewType) -> {
                    if (viewType == Integer.MIN_VALUE) {
                        ItemViewHolder holder = new ItemViewHolder(group, R.layout.item_view_book_bill_end_cell);
                        // Rebinding the footer updates its text. onPageLoaded notifies the last
                        // adapter item after each load so the text follows hasNextPage.
                        holder.setBindListener((holder1, position) -> ((TextView) holder1.itemView.findViewById(R.id.tvEndCell)).setText(getString(hasNextPage ? R.string.load_more : R.string.end_tip)));
                        return holder;
                    }
                    // Login prompt row. The whole row opens the login screen, and throttleFirst
                    // drops repeat taps within 2 seconds.
                    if (viewType == -1) {
                        ItemViewHolder holder = new MallLoginHolder(group);
                        holder.setBindListener((holder1, position) -> {
                            com.jakewharton.rxbinding2.view.RxView.clicks(holder1.itemView)
                                    .throttleFirst(2L, TimeUnit.SECONDS)
                                    .subscribe(click -> Navigator.openLogin(getActivity()));
                        });
                        return holder;
                    }
                    // Banner row. One page-change listener is made per holder; removing it before
                    // adding it on each bind keeps a rebound holder from registering it twice.
                    if (viewType == 4) {
                        BannerItemHolder holder = new BannerItemHolder(group);
                        BannerPageChangeListener pageChangeListener = new BannerPageChangeListener(BookMallPagerFragment.this, holder);
                        holder.setBindListener((holder1, position) -> {
                            MallGroup mallGroup = groups.get(position);
                            List<BannerInfo> data = mallGroup.getBannerInfoList();
                            holder.setData(data);
                            // pos is the banner page index. It picks the event name suffix and
                            // indexes the same data list that was handed to the holder, so ad
                            // entries inserted in onPageLoaded are clickable too.
                            holder.setItemClickListener((banner, model, view, pos) -> {
                                trackPositionClick(position);
                                if (this.pageType == 0) {
                                    EventTracker.INSTANCE.trackEvent("1_banner_click" + pos, null, null);
                                } else if (this.pageType == 1) {
                                    EventTracker.INSTANCE.trackEvent("3_banner_click" + pos, null, null);
                                } else if (this.pageType == 2) {
                                    EventTracker.INSTANCE.trackEvent("4_banner_click" + pos, null, null);
                                }
                                BannerInfo data1 = data.get(pos);
                                // The jump type string picks the target: "1" opens book detail
                                // tagged with this group's position id, "2" a bill, "3" a classify
                                // page, and "4" a web page when a URL is present. Any other case
                                // falls through to the QC ad handler if the banner carries ad
                                // info.
                                if ("1".equals(data1.getJumpType())) {
                                    //书籍
                                    BookInfo info = new BookInfo();
                                    info.setId(data1.getJumpId());
                                    //来源
                                    info.setFrom(mallGroup.getPositionId());
                                    Navigator.openBookDetail(getActivity(), info);
                                } else if ("2".equals(data1.getJumpType())) {
                                    //榜单
                                    Navigator.openBookBillById(getActivity(), data1.getJumpId());
                                } else if ("3".equals(data1.getJumpType())) {
                                    //二级分类
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("classify", new MallClassify(data1.getJumpId(), data1.getTitle()));
                                    Navigator.openFragmentAction(getActivity(), "action.classify", bundle);
                                } else if ("4".equals(data1.getJumpType()) && !TextUtils.isEmpty(data1.getJumpUrl())) {
                                    Navigator.openWebPageWithTitle(getActivity(), data1.getJumpUrl());
                                } else if (data1.getQcAdInfo() != null) {
                                    new QcAdClickHandler(new WeakReference<>(getActivity())).clicked(data1.getQcAdInfo());
                                }
                            });
                            holder.getViewPager()
                                    .ifPresent(pager -> {
                                        pager.removeOnPageChangeListener(pageChangeListener);
                                        pager.addOnPageChangeListener(pageChangeListener);
                                    });
                        });
                        return holder;
                    }
                    // Entrance buttons row. The click listener is set again on every bind so that
                    // it captures the current adapter position.
                    if (viewType == 6) {
                        EntrancePositionHolder holder = new EntrancePositionHolder(group);
                        holder.setBindListener((holder1, position) -> {
                            List<MallButtonInfo> buttons = groups.get(position).getMallButtonInfoList();
                            holder.setButtons(buttons);
                            // 按钮事件
                            //设置点击事件
                            holder.setBindListener((EntrancePositionHolder.ItemClickListener) info -> {
                                // Sends the button id and title with the selection event, then the
                                // per-page position event. This uses the raw adapter position,
                                // unlike trackPositionClick, which adds 1.
                                HashMap<String, String> param = new HashMap<>();
                                param.put("id", info.getJumpId());
                                param.put("name", info.getTitle());
                                MobclickAgent.onEvent(getContext(), "selection_custom_button_click", param);
                                trackPositionClick(position);
                                Matcher.of(this.pageType)
                                        .acceptIfEqual(1, integer -> MobclickAgent.onEvent(appContext, "mall_male_btn_pos_click_" + position))
                                        .ifEqual(2, integer -> MobclickAgent.onEvent(appContext, "mall_female_btn_pos_click_" + position))
                                        .consume(integer -> MobclickAgent.onEvent(appContext, "mall_rec_btn_pos_click_" + position));
                                // 跳转
                                info.getJumpTypeOpt()
                                        .ifPresent(jumpType -> Matcher.of(jumpType)
                                                .acceptIfEqual(3, integer -> {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putSerializable("classify", new MallClassify(info.getJumpId(), info.getTitle()));
                                                    Navigator.openFragmentAction(getActivity(), "action.classify", bundle);
                                                })
                                                .ifEqual(8, integer -> {
                                                    MobclickAgent.onEvent(appContext, "mall_button_vip_click");
                                                    Navigator.openVipBookSortList(getActivity());
                                                })
                                                .ifEqual(7, integer -> {
                                                    Navigator.openRankList(getActivity());
                                                })
                                                .ifEqual(6, integer -> {
                                                    // For jump type 6, a jump id of 10001 opens the book
                                                    // sort list with type 1, 10002 with type 2, and any
                                                    // other id with type 0.
                                                    int type = String.valueOf(10001).equals(info.getJumpId()) ? 1 :
                                                            (String.valueOf(10002).equals(info.getJumpId()) ? 2 : 0);
                                                    Navigator.openBookSortList(getActivity(), type);
                                                })
                                        );


                            });
                        });

                        return holder;
                    }
                    // Daily recommendation row. The list scrolls on its own once bound, and a tap
                    // anywhere on the row opens the ranking screen, throttled to one tap per 2
                    // seconds.
                    if (viewType == 101) {
                        RcmdDailyBookHolder holder = new RcmdDailyBookHolder(group);
                        holder.setBindListener((holder1, position) -> {
                            MallGroup mallGroup = groups.get(position);
                            holder.setBookList(mallGroup.getData());
                            holder.startScrolling();
                            //点击事件
                            // 跳转到排行
                            com.jakewharton.rxbinding2.view.RxView.clicks(holder1.itemView)
                                    .throttleFirst(2L, TimeUnit.SECONDS)
                                    .subscribe(o -> {
                                        trackPositionClick(position);
                                        Navigator.openFragmentAction(getContext(), "action.ranking", new Bundle());
                                    });
                        });
                        return holder;
                    }
                    // Vertical book position row. A tap reports the position id to the report
                    // engine, then opens the position screen with the whole group serialized into
                    // the bundle.
                    if (viewType == 102) {
                        BookPositionVHolder holder = new BookPositionVHolder(group);
                        holder.setBindListener((holder1, position) -> {
                            MallGroup mallGroup = groups.get(position);
                            holder.bindCovers(mallGroup.getData());
                            holder.setSubtitle(mallGroup.getDesc());
                            holder.setTheme(mallGroup.getStyleColor());
                            holder.setTitle(mallGroup.getTitle());
                            com.jakewharton.rxbinding2.view.RxView.clicks(holder.itemView)
                                    .throttleFirst(2L, TimeUnit.SECONDS)
                                    .subscribe(click -> {
                                        trackPositionClick(position);
                                        Bundle bundle = new Bundle();
                                        EngineRegistry.getInstance().getReportEngine().reportStatus(mallGroup.getPositionId());
                                        bundle.putSerializable("position", mallGroup);
                                        Navigator.openFragmentAction(getContext(), "action.book.position", bundle);
                                    });
                        });
                        return holder;
                    }
                    // Fallback layout for every other item type. The child views and the cover
                    // scroll listener are looked up once per holder and reused by every bind of
                    // that holder.
                    ItemViewHolder groupHolder = new ItemViewHolder(group, R.layout.item_book_mall_book_group);
                    TextView tvTitle = groupHolder.itemView.findViewById(R.id.tvTitle);
                    ViewGroup vMoreLayout = groupHolder.itemView.findViewById(R.id.vMoreLayout);
                    LimitCountDownView downView = groupHolder.itemView.findViewById(R.id.vLimitCountDown);
                    TextView limitTitle = groupHolder.itemView.findViewById(R.id.limitTitle);
                    RecyclerView.OnScrollListener coverScrollListener = new MallRefreshScrollListener(this);

                    groupHolder.setBindListener((holder, position) -> {
                        MallGroup mallGroup = groups.get(position);
                        // When no style can be derived from the group, MallGroupStyle.EMPTY is
                        // used, so the layout manager and adapter below always get a style.
                        MallGroupStyle style = MallGroupStyle.fromGroup(mallGroup).getOrElse(MallGroupStyle.EMPTY);
                        tvTitle.setText(mallGroup.getTitle());
                        tvTitle.setTypeface(FontUtils.getTypeface());
                        // 更多布局
                        vMoreLayout.setVisibility(mallGroup.getShowMore() == 1 ? View.VISIBLE : View.GONE);
                        com.jakewharton.rxbinding2.view.RxView.clicks(vMoreLayout).throttleFirst(2L, TimeUnit.SECONDS).subscribe(click -> {
                            MobclickAgent.onEvent(appContext, "bookmall_see_more_click");
                            Matcher.of(this.pageType)
                                    .acceptIfEqual(1, integer -> MobclickAgent.onEvent(appContext, "mall_male_see_more_click_" + position))
                                    .ifEqual(2, integer -> MobclickAgent.onEvent(appContext, "mall_female_see_more_click_" + position))
                                    .consume(integer -> MobclickAgent.onEvent(appContext, "mall_rec_see_more_click_" + position));

                            // Limited-free groups open the limited activity whatever their
                            // showMoreStyle is. Other groups branch on showMoreStyle: 51 opens a
                            // bill position, 1 and 8 open a book position, 7 the rank list, 3 the
                            // VIP sort list, and any other value the book sort list with type 0.
                            if (mallGroup.isShowTypeOf(MallGroup.LIMIT_TYPE)) {
                                MobclickAgent.onEvent(appContext, "mall_limit_more_click");
                                Navigator.openLimitedActivity(getActivity(), mallGroup);
                            } else {
                                Matcher.of(mallGroup.getShowMoreStyle())
                                        .acceptIfEqual(51, integer -> {
                                            Bundle bundle = new Bundle();
                                            EngineRegistry.getInstance().getReportEngine().reportStatus(mallGroup.getPositionId());
                                            bundle.putSerializable("position", mallGroup);
                                            Navigator.openFragmentAction(getContext(), "action.bill.position", bundle);
                                        })
                                        .ifEqual(1, integer -> {
                                            Bundle bundle = new Bundle();
                                            EngineRegistry.getInstance().getReportEngine().reportStatus(mallGroup.getPositionId());
                                            bundle.putSerializable("position", mallGroup);
                                            Navigator.openFragmentAction(getContext(), "action.book.position", bundle);
                                        })
                                        .ifEqual(7, integer -> {
                                            MobclickAgent.onEvent(appContext, "mall_rank_more_click");
                                            Navigator.openRankList(getActivity());
                                        })
                                        .ifEqual(3, integer -> {
                                            MobclickAgent.onEvent(appContext, "mall_vip_more_click");
                                            Navigator.openVipBookSortList(getActivity());
                                        })
                                        .ifEqual(8, integer -> {
                                            MobclickAgent.onEvent(appContext, "mall_you_may_like_more_click");
                                            Bundle bundle = new Bundle();
                                            EngineRegistry.getInstance().getReportEngine().reportStatus(mallGroup.getPositionId());
                                            bundle.putSerializable("position", mallGroup);
                                            Navigator.openFragmentAction(getContext(), "action.book.position", bundle);
                                        })
                                        .consume(integer -> {
                                            Navigator.openBookSortList(getContext(), 0);
                                        });
                            }
                        });
                        // The countdown shows only while the first free plan is active, and
                        // limitTitle takes its place otherwise. A timer is created once per key.
                        // Its duration is the plan end time minus now, ticking every second, so a
                        // plan ending 90 s from now counts 90 ticks.
                        if (mallGroup.isShowTypeOf(MallGroup.LIMIT_TYPE)) {
                            // 限免计划倒计时设置
                            boolean valid = Lists.nonEmpty(mallGroup.getFreePlanData()) && FreePlan.isActive(mallGroup.getFreePlanData().get(0).getFreePlan());
                            downView.setVisibility(valid ? View.VISIBLE : View.GONE);
                            limitTitle.setVisibility(valid ? View.GONE : View.VISIBLE);
                            if (valid) {
                                downView.setVisibility(View.VISIBLE);
                                CountDownTimer timer = countDownTimers.get(mallGroup.getPositionId() + mallGroup.getTitle());
                                if (timer == null) {
                                    timer = new LimitCountDownTimer(this, mallGroup.getFreePlanData().get(0).getFreePlan().getEndTime() - System.currentTimeMillis(), 1000L, downView);
                                    countDownTimers.put(mallGroup.getPositionId() + mallGroup.getTitle(), timer);
                                    timer.start();
                                }
                            }
                        } else {
                            limitTitle.setVisibility(View.GONE);
                            downView.setVisibility(View.GONE);
                        }
                        RecyclerView rvBookCoverList = holder.itemView.findViewById(R.id.rvBookCoverList);
                        // Fixed size is turned off for styles 3, 4 and 7, so those inner lists can
                        // change their size as items change.
                        rvBookCoverList.setHasFixedSize(!mallGroup.isStyleOf(3) && !mallGroup.isStyleOf(4) && !mallGroup.isStyleOf(7));
                        rvBookCoverList.setLayoutManager(style.createLayoutManager(rvBookCoverList.getContext()));
                        rvBookCoverList.setNestedScrollingEnabled(mallGroup.isStyleOf(10));
                        // Removing before adding keeps one copy of the shared cover scroll
                        // listener on a recycled inner list.
                        rvBookCoverList.removeOnScrollListener(coverScrollListener);
                        rvBookCoverList.addOnScrollListener(coverScrollListener);
                        LinearLayout.LayoutParams lay = new LinearLayout.LayoutParams(rvBookCoverList.getLayoutParams());
                        //设置间隔
                        if (mallGroup.isStyleOf(10)) {
                            lay.setMargins(com.blankj.utilcode.util.SizeUtils.dp2px(8.0F), 0, com.blankj.utilcode.util.SizeUtils.dp2px(8.0F), 0);
                        } else if (mallGroup.isStyleOf(6)) {
                            lay.setMargins(com.blankj.utilcode.util.SizeUtils.dp2px(12.0F), 0, com.blankj.utilcode.util.SizeUtils.dp2px(12.0F), 0);
                        } else {
                            lay.setMargins(com.blankj.utilcode.util.SizeUtils.dp2px(6.0F), 0, com.blankj.utilcode.util.SizeUtils.dp2px(6.0F), 0);
                        }
                        rvBookCoverList.setLayoutParams(lay);
                        // A new inner adapter is built on every bind from the current style and
                        // group.
                        rvBookCoverList.setAdapter(new MallGroupAdapter(this, style, mallGroup));
                        rvBookCoverList.setNestedScrollingEnabled(false);//禁止嵌套滑动
                        rvBookCoverList.setFocusable(false);
                    });
                    return groupHolder;
                });
        rvPlateList.setAdapter(adapter);
        // The outer list does not nested-scroll, which leaves vertical pulls to the
        // SuperSwipeRefreshLayout around it.
        this.rvPlateList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rvPlateList.setNestedScrollingEnabled(false);
        rvPlateList.setFocusable(false);
        this.rvPlateList.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            private int[] visibleRange(LinearLayoutManager manager) {
                return new int[]{manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition()};
            }

            // Work happens only when scrolling settles. A page load starts if the list is at the
            // end of its scroll range or the footer is visible and more pages exist. The exposure
            // loop then walks the visible positions.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (isScrolledToEnd(recyclerView) || isLastItemVisible(recyclerView)) {
                        if (hasNextPage) {
                            loadPage(currentPage + 1);
                        }
                    }
                    //需要抽取bracket条目进行曝光
                    try {
                        RecyclerView.LayoutManager rvManager = recyclerView.getLayoutManager();
                        if (rvManager instanceof LinearLayoutManager) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvManager;
                            int[] visibleRange = visibleRange(linearLayoutManager);
                            for (int i = visibleRange[0]; i <= visibleRange[1]; i++) {
                                View view = linearLayoutManager.findViewByPosition(i);

                                // hasIndex skips the footer position. Button and banner groups are
                                // never reported. Other groups are reported once: alreadyShow is
                                // set when at least half of the row is on screen.
                                if (Lists.hasIndex(groups, i)) {
                                    MallGroup group = groups.get(i);
                                    if (!group.isShowTypeOf(MallGroup.BUTTON_TYPE) && !group.isShowTypeOf(MallGroup.BANNER_TYPE)) {
                                        if (!group.isAlreadyShow()) {
                                            if (isInViewport(view)) {
                                                group.setAlreadyShow(true);
                                                EngineRegistry.getInstance().getReportEngine().reportSingle(group.getTitle());
                                            }
                                        }
                                    }
                                }
                                //广告曝光
                                updateBannerVisibility(view);
                            }
                        }
                    } catch (Exception e) {
                    }

                }
            }

            // Sets bannerVisible from any visible row holding an XBanner, using the same
            // half-height test as isInViewport. Rows without a banner leave the flag as it was.
            private void updateBannerVisibility(View view) {

                if (view != null
                        && view.getVisibility() == View.VISIBLE
                        && view.isShown()
                        && view.getGlobalVisibleRect(new Rect())) {
                    XBanner banner = view.findViewById(R.id.xBannerView);
                    if (banner != null) {
                        int viewTop = view.getTop();
                        int viewHeight = view.getHeight();
                        int halfViewHeight = viewHeight / 2;
                        int screenHeight = DeviceUtils.getScreenHeight(view.getContext());
                        int bottomNavHeight = DisplayUtils.getNavigationBarHeight(view.getContext());
                        if (viewTop < 0 && Math.abs(viewTop) > halfViewHeight) {
                            bannerVisible = false;
                        } else{
                            int visibleTop = screenHeight - halfViewHeight - bottomNavHeight;
                            if (viewTop > visibleTop) {
                                bannerVisible = false;
                            } else {
                                bannerVisible = true;
                            }
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll ends the refresh spinner. Pull-to-refresh is enabled only while the
                // list cannot scroll further up, that is while it is at the top.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                refreshLayout.setEnabled(!rvPlateList.canScrollVertically(-1));
                // Scrolling away from the top disposes the request in flight. With onPageLoaded's
                // page check, this keeps a late response from being applied to a list that has
                // moved.
                if (rvPlateList.canScrollVertically(-1) && requestDisposable != null && !requestDisposable.isDisposed()) {
                    requestDisposable.dispose();
                }
            }

            // A row counts as seen unless more than half of it is above the top, or its top lies
            // below the screen height minus half its height minus the navigation bar. With a 2000
            // px screen, a 100 px bar and a 400 px row, the limit is 1700: top 1800 fails, top
            // -250 fails, and top -150 passes.
            private boolean isInViewport(View view) {
                if (view != null
                        && view.getVisibility() == View.VISIBLE
                        && view.isShown()
                        && view.getGlobalVisibleRect(new Rect())) {
                    int viewTop = view.getTop();
                    int viewHeight = view.getHeight();
                    int halfViewHeight = viewHeight / 2;
                    int screenHeight = DeviceUtils.getScreenHeight(view.getContext());
                    int bottomNavHeight = DisplayUtils.getNavigationBarHeight(view.getContext());
                    if (viewTop < 0 && Math.abs(viewTop) > halfViewHeight) {
                        return false;
                    } else {
                        int visibleTop = screenHeight - halfViewHeight - bottomNavHeight;
                        return viewTop <= visibleTop;
                    }
                } else {
                    return false;
                }
            }


            // The footer sits at index groups.size(), so a last visible position at or past that
            // means the footer is on screen.
            private boolean isLastItemVisible(RecyclerView recyclerView) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
                return lastVisibleItemPosition >= groups.size();
            }

            // True when the visible extent plus the offset reaches the total scroll range, so the
            // list has nothing left to scroll downward.
            private boolean isScrolledToEnd(RecyclerView recyclerView) {
                return recyclerView != null &&
                        recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
            }
        });

        View header = LayoutInflater.from(getActivity()).inflate(R.layout.view_loading_title, refreshLayout, false);
        ImageView ivLoading = header.findViewById(R.id.ivHeaderLoading);
        TextView tvState = header.findViewById(R.id.tvState);
        refreshLayout.setHeaderView(header);

        // The pull header has its own frame animation, separate from the full-screen loading
        // image. A pull refresh is a forced page-1 load, the same as a retry.
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                tvState.setText(R.string.refreshing_data);
                ((AnimationDrawable) ivLoading.getDrawable()).start();

                fetchPage(1, true);
            }

            @Override
            public void onPullDistance(int distance) {
                // When the pull falls back to zero distance, the header animation goes back to its
                // first frame and stops, so the next pull starts clean.
                if (distance <= 0) {
                    ((AnimationDrawable) ivLoading.getDrawable()).selectDrawable(0);
                    ((AnimationDrawable) ivLoading.getDrawable()).stop();
                }
            }

            @Override
            public void onPullEnable(boolean canUpRefresh) {
                // The label switches between release and pull prompts only while no refresh is
                // running, so the refreshing text is not overwritten mid-load.
                if (canUpRefresh) {
                    if (!refreshLayout.isRefreshing())
                        tvState.setText(R.string.release_to_refresh);
                } else {
                    if (!refreshLayout.isRefreshing())
                        tvState.setText(R.string.pull_to_refresh);
                }

            }
        });

        // Runs once, removing itself on its first call. If nothing is loaded by then, it shows the
        // loading layout and starts the pull header's animation, not ivLoadingImage.
        rvPlateList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout() {
                rvPlateList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (groups.isEmpty()) {
                    loadingLayout.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) ivLoading.getDrawable()).start();
                }
            }
        });
    }

    /**
     * Non-forced load, used for the first visible load and for scroll paging. Retry and refresh
     * pass force = true through fetchPage directly.
     */
    public void loadPage(int page) {
        fetchPage(page, false);
    }

    /**
     * Reports a 1-based position with a page-type-specific event name, so adapter position 0 is
     * sent with the suffix 1.
     */
    final void trackPositionClick(int position) {
        int pos = position + 1;
        Matcher.of(this.pageType)
                .acceptIfEqual(1, integer -> MobclickAgent.onEvent(appContext, "mall_male_position_click_" + pos))
                .ifEqual(2, integer -> MobclickAgent.onEvent(appContext, "mall_female_position_click_" + pos))
                .consume(integer -> MobclickAgent.onEvent(appContext, "mall_rec_position_click_" + pos));
    }


    /**
     * Page 1 first stops the countdown timers and rebinds every row. The full-screen loading
     * layout appears only when nothing is shown yet, so refreshes and paging keep the current list
     * on screen.
     */
    public void fetchPage(int page, boolean force) {
        if (page == 1) {
            //停止所有计时
            cancelCountDownTimers();
            //首页刷新一次
            rvPlateList.getAdapter().notifyDataSetChanged();
        }

        if (loadingLayout != null && groups.isEmpty()) {
            hideViews(errorLayout, emptyLayout, refreshLayout);
            loadingLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable) ivLoadingImage.getDrawable()).start();
        }
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        // Only page 1 records a start time. For later pages startTime is 0, the computed delay is
        // far below zero and becomes 1 ms, so paging results are not held back.
        long startTime = page == 1 ? System.currentTimeMillis() : 0;
        // 是否强制刷新全部
        EngineRegistry.getInstance()
                .getBookEngine()
                .getMall(getPageType(), page, force, true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseObserver<BaseResult<MallResult>>() {
                    @Override
                    public void onError(Throwable e) {
                        // Errors are delivered as a null list, which onPageLoaded treats as the
                        // error state, as opposed to an empty one. For page 1, a failure after 300
                        // ms is shown after another 700 ms, so the loading state lasts about 1
                        // second in all.
                        long delay = 1000 - (System.currentTimeMillis() - startTime);
                        if (delay <= 0) {
                            delay = 1;
                        }
                        mainHandler.postDelayed(() -> onPageLoaded(null, page), delay);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so that the next fetch or a scroll away from the top can dispose
                        // this request.
                        requestDisposable = d;
                    }

                    @Override
                    public void onNext(BaseResult<MallResult> t) {
                        // The same page check as onPageLoaded, made here so a stale response does
                        // not change hasNextPage or the show counter.
                        if (page == 1 || (BookMallPagerFragment.this.currentPage + 1) == page) {
                            long delay = 1000 - (System.currentTimeMillis() - startTime);
                            if (delay <= 0) {
                                delay = 1;
                            }
                            // A missing or invalid result, or one with no data, is delivered as an
                            // empty list, which page 1 shows as the empty layout rather than as an
                            // error.
                            if (t == null || !t.checkParams() || t.getData() == null) {
                                mainHandler.postDelayed(() -> onPageLoaded(Collections.emptyList(), page), delay);
                                return;
                            }
                            hasNextPage = t.getData().isHasNext();
                            InitDataResult initData = AppContext.getInstance().getInitDataResult();
                            // For groups with position id 309, the channel book list replaces the
                            // group's data while the stored "show_num" counter is below the
                            // channel's show number. With a limit of 3, the first three responses
                            // containing that group use channel books, and later ones keep the
                            // server data.
                            if (!Lists.isEmpty(t.getData().getGroups()) && initData != null && initData.getChannelInfo() != null && !Lists.isEmpty(initData.getChannelBookInfoList())) {
                                for (MallGroup group : t.getData().getGroups()) {
                                    if (group.getPositionId() == 309) {
                                        int showNum = AppContext.Companion.getIntPref("show_num", 0);
                                        // 当有限免分类可以刷新的时候
                                        if (showNum < initData.getChannelInfo().getShowNum()) {
                                            AppContext.Companion.putIntPref("show_num", showNum + 1);
                                            group.setData(initData.getChannelBookInfoList());
                                        }
                                    }
                                }
                            }


                            // A null or empty group list is passed on as an empty list, so only
                            // onError produces the error layout.
                            mainHandler.postDelayed(() -> onPageLoaded(Lists.isEmpty(t.getData().getGroups()) ? Collections.emptyList() : t.getData().getGroups(), page), delay);
                        }
                    }
                });
    }


    /**
     * Runs on the main thread through mainHandler. The page check repeats the one in onNext,
     * because a delayed post can arrive after a newer page has been accepted.
     */
    public synchronized void onPageLoaded(List<MallGroup> groups, int page) {
        if (rvPlateList != null && (page == (BookMallPagerFragment.this.currentPage + 1) || page == 1)) {
            BookMallPagerFragment.this.currentPage = page;
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
            // For an empty result, only page 1 changes the screen: null shows the error layout and
            // an empty list shows the empty layout. An empty later page leaves the list as it is.
            if (Lists.isEmpty(groups)) {
                if (page == 1) {
                    if (groups == null)/* show error */ {
                        hideViews(loadingLayout, emptyLayout, refreshLayout);
                        errorLayout.setVisibility(View.VISIBLE);
                    } else {
                        hideViews(loadingLayout, errorLayout, refreshLayout);
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                hideViews(errorLayout, emptyLayout, loadingLayout);
                refreshLayout.setVisibility(View.VISIBLE);
                // Page 1 replaces the whole list. Timers are stopped before clearing so that no
                // timer keeps ticking for a row that has gone.
                if (page == 1) {
                    //停止所有计时
                    cancelCountDownTimers();
                    BookMallPagerFragment.this.groups.clear();
                    rvPlateList.getAdapter().notifyDataSetChanged();
                }
                //追加qc广告到指定位置
                Lists.forEach(groups, item -> {
                    //banner 位置添加广告
                    if (item.isShowTypeOf(MallGroup.BANNER_TYPE) && pageType == 0) {
                        List<BannerInfo> bannerInfoList = item.getBannerInfoList();

                        HashMap<Integer, QcADResult.QcAdInfo> bannerAdMap = AppContext.getInstance().getBannerAdMap();
                        for (int position = 1; position < 6; position++) {
                            if (bannerAdMap.get(position) != null) {
                                BannerInfo bannerInfo = new BannerInfo();
                                QcADResult.QcAdInfo item1 = bannerAdMap.get(position);
                                List<QcADResult.QcAdInfo.MaterialInfoBean> materialInfo = item1.getMaterialInfo();
                                // The ad's material list is shuffled in place, and its first entry
                                // becomes the next material shown.
                                Collections.shuffle(materialInfo);
                                item1.setNextShowMaterialInfo(materialInfo.get(0));
                                bannerInfo.setQcAdInfo(item1);
                                if ((position - 1) < bannerInfoList.size()) {
                                    if (bannerInfoList.get(position - 1).getQcAdInfo() == null || (bannerInfoList.get(position - 1).getQcAdInfo() != null && item1.getPlanId() != bannerInfoList.get(position - 1).getQcAdInfo().getPlanId())) {
                                        bannerInfoList.add(position - 1, bannerInfo);
                                        new QcAdClickHandler(new WeakReference<>(getActivity())).onADLoaded(bannerInfo.getQcAdInfo());
                                    }
                                } else {
                                    bannerInfoList.add(bannerInfo);
                                    new QcAdClickHandler(new WeakReference<>(getActivity())).onADLoaded(bannerInfo.getQcAdInfo());
                                }
                            }
                        }
                    }
                    //限免生效时使用限免数据
                    if (item.isShowTypeOf(MallGroup.LIMIT_TYPE) && (Lists.nonEmpty(item.getFreePlanData()) && FreePlan.isActive(item.getFreePlanData().get(0).getFreePlan()))) {
                        item.setData(item.getFreePlanData());
                    }
                });
                for (int idx = 0; idx < groups.size(); idx++) {
                    MallGroup group = groups.get(idx);
                    if (Lists.isEmpty(group.getData())) {
                        continue;
                    }
                    // Null books are skipped. Because each book object holds a single source, a
                    // book shared by several groups keeps the position id of the last group in
                    // this list.
                    for (BookInfo book : Lists.filter(group.getData(), ObjectUtils::nonNull)) {
                        book.setFrom(group.getPositionId()); // 多个推荐位使用了同一本书，但是每次进详情，都只能记录其中的一个推荐位ID
                    }
                }
                // 登录banner 的位置
                if (loginPromptInterval > 0 && !AppContext.getInstance().getCurrentUserOptional()
                        .map(UserInfo::isLogin).orElse(false)) {
                    Iterator<MallGroup> iterator = groups.iterator();
                    while (iterator.hasNext()) {
                        if (BookMallPagerFragment.this.groups.size() % (loginPromptInterval + 1) == loginPromptInterval) {
                            MallGroup loginGroup = new MallGroup();
                            loginGroup.setPositionId(Integer.MAX_VALUE - 1);
                            loginGroup.setStyle(102);
                            loginGroup.setShowType(-1);
                            BookMallPagerFragment.this.groups.add(loginGroup);
                            rvPlateList.getAdapter().notifyItemInserted(BookMallPagerFragment.this.groups.size() - 1);
                            // continue does not advance the iterator, so the same incoming group
                            // is checked again after the login row has been placed.
                            continue;
                        }
                        MallGroup group = iterator.next();
                        // Groups with no items are dropped in both branches. A dropped group
                        // leaves the size unchanged, so the login spacing is unaffected.
                        if (group.getItemCount() > 0) {
                            BookMallPagerFragment.this.groups.add(group);
                            rvPlateList.getAdapter().notifyItemInserted(BookMallPagerFragment.this.groups.size() - 1);
                        }
                    }
                } else {
                    // Adds the groups in bulk and sends one range insert. From 10 rows with 4 new
                    // groups, that is an insert of 4 at position 10.
                    int oldCount = BookMallPagerFragment.this.groups.size();
                    for (MallGroup group : groups) {
                        if (group.getItemCount() > 0) {
                            BookMallPagerFragment.this.groups.add(group);
                        }
                    }
                    int newCount = BookMallPagerFragment.this.groups.size();
                    if (newCount > oldCount) {
                        rvPlateList.getAdapter().notifyItemRangeInserted(oldCount, newCount - oldCount);
                    }
                }
            }


            // Rebinds the last adapter item, the footer, so its text shows the updated
            // hasNextPage. If the list is still empty after page 1, the error or empty layout is
            // shown instead.
            if (!Lists.isEmpty(this.groups)) {
                rvPlateList.getAdapter().notifyItemChanged(rvPlateList.getAdapter().getItemCount() - 1);
            } else if (page == 1) {
                if (groups == null)/* show error */ {
                    hideViews(loadingLayout, emptyLayout, refreshLayout);
                    errorLayout.setVisibility(View.VISIBLE);
                } else {
                    hideViews(loadingLayout, errorLayout, refreshLayout);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            ((AnimationDrawable) ivLoadingImage.getDrawable()).stop();
        }
    }

}

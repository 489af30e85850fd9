/*
 * Shows the user's bookshelf as a three-column grid of loose books and book groups, and lets the
 * user select, delete, group and regroup them. Entries are loaded through ShelfViewModel on an io
 * thread and copied into shelfList on the main thread, where the anonymous adapter reads them;
 * sorting puts the most recent time first. Edit mode, the selection map and the pending drag
 * (dragBook plus dragIndex) are shared state. The adapter's click and drag listeners, the root and
 * bar drag listeners, and the group and edit child fragments all read them through providers and
 * callbacks. EventBus events for collections, read time and user changes update the grid, the
 * weekly reading minutes and the VIP banner.
 */
package com.yr.cdread.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.coder.mario.android.utils.ScreenUtil;
import com.qc.pudding.R;
import com.trello.rxlifecycle2.android.FragmentEvent;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.bean.CommonConfig;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.ShelfGroupInfo;
import com.yr.cdread.bean.data.ShelfInfo;
import com.yr.cdread.bean.event.CollectionEvent;
import com.yr.cdread.bean.event.PagerControlEvent;
import com.yr.cdread.bean.event.ReadTimeUpdateEvent;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.holder.ShelfGroupHolder;
import com.yr.cdread.holder.book.ShelfBookHolder;
import com.yr.cdread.network.FontUtils;
import com.yr.cdread.utils.DeviceUtils;
import com.yr.cdread.utils.ToastUtils;
import com.yr.cdread.vm.ShelfViewModel;
import com.yr.cdread.vm.ViewModelFactoryProvider;
import com.yr.cdread.widget.OverNestedScrollView;
import com.yr.cdread.widget.ReboundHScrollView;
import com.yr.cdread.widget.RoundAngleImageView;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.ObjectUtils;
import com.yr.corelib.util.Result;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The hosting context gets mode changes when it implements ShelfModeListener; the group and edit
 * child fragments are created with this fragment and wired in initViews.
 */
public class BookShelfFragment extends BaseFragment {
    /**
     * Views bound from the layout by ButterKnife. Several methods check rvShelfList for null to
     * tell whether the view currently exists.
     */
    @BindView(R.id.shelf_rec_book)
    ViewGroup clRecBook;
    @BindView(R.id.iv_rec_book_cover)
    ImageView ivRecBookCover;
    @BindView(R.id.tv_rec_novel_name)
    TextView tvRecNovelName;
    @BindView(R.id.tv_rec_novel_author)
    TextView tvRecNovelAuthor;
    @BindView(R.id.iv_rec_cover)
    RoundAngleImageView recBookImg;
    @BindView(R.id.shelf_root)
    ViewGroup shelfRootLayout;
    @BindView(R.id.tv_bookshelf_title_hint_b)
    TextView mTextViewTitleHintB;
    @BindView(R.id.v_title_layout_block_t)
    RelativeLayout mTitleLayoutBlockT;
    @BindView(R.id.v_title_layout_block_b)
    ViewGroup mTitleLayoutBlockB;
    @BindView(R.id.iv_search_cover)
    ImageView ivSearchCover;
    @BindView(R.id.tv_bookshelf_vip)
    TextView tvVipTitle;
    @BindView(R.id.tv_bookshelf_read_time_value)
    TextView tvReadTime;
    @BindView(R.id.tv_famous_remark)
    TextView tvFamousRemark;
    @BindView(R.id.shelf_list)
    RecyclerView rvShelfList;
    @BindView(R.id.shelf_empty_layout)
    ViewGroup emptyLayout;
    @BindView(R.id.tv_exit_edit_mode)
    TextView tvExitEdit;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.vip_layout)
    ViewGroup vipLayout;
    @BindView(R.id.scroll_container)
    ReboundHScrollView horizontalScroll;
    @BindView(R.id.scroll_view)
    OverNestedScrollView scrollView;
    @BindView(R.id.shelf_bottom_layout)
    ViewGroup bottomLayout;

    /**
     * Holds the attached context when it implements ShelfModeListener. It is set in onAttach and
     * reset to empty in onDetach, so mode callbacks are dropped while detached.
     */
    @NonNull
    private Maybe<ShelfModeListener> listenerHolder = Maybe.empty();

    /**
     * Assigned in initViews, so loadShelfItems and every other view-model call depend on initViews
     * having run first.
     */
    private ShelfViewModel viewModel;

    /**
     * Vector; the collection-event task adds to and sorts this list on the main thread, where the
     * adapter reads it. Each single call is synchronized, but a
     * sequence such as addAll followed by sort is not one atomic step.
     */
    private final List<ShelfInfo> shelfList = new Vector<>();
    /**
     * Selected entries keyed by ShelfInfo.computeId. A group's value may be a clone whose
     * selected-book map records which of its books are picked, leaving the grid entry itself
     * unchanged. exitEditMode clears the map.
     */
    private final Map<String, ShelfInfo> selectedShelves = new HashMap<>();

    /**
     * Lets loadShelfItems, which gets its result on an io thread, apply list changes on the main
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Read by the adapter on each bind and by the group fragment through its provider, so a change
     * only shows after the items are rebound.
     */
    private boolean editMode = false;
    /**
     * True while a drag hovers over the top title block or the bottom bar, false after exit or
     * end; volatile, so a write is visible to any thread that reads it.
     */
    volatile boolean dragActive = false;
    /**
     * Position in shelfList of the entry a drag started from, taken as the first index whose entry
     * equals that entry.
     */
    private int dragIndex;
    /**
     * Book being dragged, or null when no drag is pending. Handlers that start a request from it
     * clear it in the same call, so a later drag event cannot repeat that request.
     */
    private BookInfo dragBook;
    /**
     * The card's click listener reads this field, so it opens whichever book the latest visible
     * pass picked.
     */
    private BookInfo recommendedBook;

    /**
     * Shows an opened group. It reads editMode and selectedShelves through providers set in
     * initViews and reports item clicks, drags and renames back here.
     */
    private final ShelfGroupFragment groupFragment = new ShelfGroupFragment();
    /**
     * Edit bar whose delete callback is deleteSelected; updateSelectionUi passes it the total and
     * picked book counts.
     */
    private final ShelfEditFragment editFragment = new ShelfEditFragment();

    /**
     * 名人名言
     */
    private List<String> famousRemarks = new ArrayList<>(
            Arrays.asList("读书百遍 其义自见", "读万卷书 行万里路", "独上高楼 望尽天涯路",
                    "功夫若深 铁杵成针", "立学为先 读书为本", "夫学须志也 才须学也",
                    "学而不厌 诲人不倦", "读书破万卷 下笔如有神", "书籍是造就灵魂的工具"));

    /**
     * Layout resource holding the views bound above.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.qy_fragment_bookshelf;
    }

    /**
     * 获取本周开始时间
     */
    private long getWeekStartMillis() {
        // Finds midnight at the start of this week's Monday. DAY_OF_WEEK counts Sunday as 1, so
        // week runs from 1 for Monday to 7 for Sunday, and field 5 (Calendar.DATE) steps back
        // week−1 days. Example: Wednesday gives 4−1=3, so the date moves back 2 days to Monday.
        // Sunday gives 0, which becomes 7, so it moves back 6 days.
        Calendar calendar = Calendar.getInstance();
        int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        if (week == 0) {
            week = 7;
        }
        calendar.add(5, -(week) + 1);
        // The time fields are zeroed after the date move, which gives the very start of that day.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime().getTime();
    }

    /**
     * Splits the selection into loose books, groups with every book picked, and groups with only
     * some picked. The first two lists are passed as the entries to remove; partial groups go as a
     * separate argument. Example: a group of 4 counts as whole with 4 picked and as partial with 2
     * picked. The request runs on io. Success or failure, loading is dismissed and edit mode ends,
     * and success also reloads the shelf.
     */
    @SuppressLint("CheckResult")
    private void deleteSelected() {
        MobclickAgent.onEvent(appContext, "shelf_delete_book_click");
        // With nothing picked only a hint is shown and no request is made.
        if (selectedShelves.isEmpty()) {
            ToastUtils.show(AppContext.getInstance(), R.string.setup_bookshelf_selecte_tip);
        } else {
            showLoading();
            // The host's drag state is reset before the delete starts.
            listenerHolder.ifPresent(ShelfModeListener::resetDrag);
            List<ShelfInfo> normalBooks = Observable.fromIterable(selectedShelves.values())
                    .filter((Predicate<ShelfInfo>) shelfInfo -> shelfInfo.getType() == ShelfInfo.TYPE_BOOK)
                    .toList().blockingGet();
            List<ShelfInfo> wholeGroupBooks = Observable.fromIterable(selectedShelves.values())
                    .filter((Predicate<ShelfInfo>) shelfInfo -> shelfInfo.getType() == ShelfInfo.TYPE_GROUP &&
                            shelfInfo.getGroupInfo().getBookInfoList().size() == shelfInfo.getGroupInfo().getSelectedBookMap().size())
                    .toList().blockingGet();
            List<ShelfInfo> partialGroupBooks = Observable.fromIterable(selectedShelves.values())
                    .filter((Predicate<ShelfInfo>) shelfInfo -> shelfInfo.getType() == ShelfInfo.TYPE_GROUP &&
                            shelfInfo.getGroupInfo().getBookInfoList().size() != shelfInfo.getGroupInfo().getSelectedBookMap().size())
                    .toList().blockingGet();
            if (Lists.nonEmpty(wholeGroupBooks)) {
                MobclickAgent.onEvent(appContext, "shelf_book_group_delete");
            }
            List<ShelfInfo> usedToRemoveBooks = new ArrayList<>(normalBooks);
            usedToRemoveBooks.addAll(wholeGroupBooks);

            // With no current user the uid is 0.
            viewModel.removeShelfInfos(AppContext.getInstance().getCurrentUserOptional()
                    .map(UserInfo::getUid).orElse(0L), usedToRemoveBooks, partialGroupBooks)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doFinally(() -> {
                dismissLoading();
                exitEditMode();
            }).subscribe(removedShelves -> loadShelfItems(), error -> {
                error.printStackTrace();
                ToastUtils.show(getContext(), getContext().getString(R.string.qy_delete_book_failed));
            });
        }
    }

    /**
     * 切换全选状态
     */
    private void toggleSelectAll() {
        // Compares book counts the same way as updateSelectionUi, so a partly selected group does
        // not count as fully selected. Selecting all fills every group's selected-book map with
        // all of its books, keyed by book id.
        if (countShelfBooks() != countSelectedBooks()) {
            MobclickAgent.onEvent(appContext, "shelf_select_all_click");
            Lists.forEach(shelfList, shelfInfo -> {
                if (shelfInfo.getType() == ShelfInfo.TYPE_GROUP) {
                    shelfInfo.getGroupInfo().setSelectedBookMap(
                            Observable.fromIterable(shelfInfo.getGroupInfo().getBookInfoList())
                                    .reduce(new HashMap(), (BiFunction<HashMap, BookInfo, HashMap>) (map, book) -> {
                                        map.put(book.getId(), book);
                                        return map;
                                    }).blockingGet());
                }
                selectedShelves.put(shelfInfo.computeId(), shelfInfo);
            });
        } else {
            MobclickAgent.onEvent(appContext, "shelf_cancel_select_click");
            // Clearing the map deselects everything, since countSelectedBooks and the holders read
            // only entries that are in the map.
            selectedShelves.clear();
        }
        // The open group view, the grid and the edit bar all show selection, so all three are
        // refreshed.
        groupFragment.refreshBooks();
        rvShelfList.getAdapter().notifyDataSetChanged();
        updateSelectionUi();
    }

    private void showEmptyState() {
        // exitEditMode runs first, so an emptied shelf also leaves edit mode and drops its
        // selection.
        exitEditMode();
        emptyLayout.setVisibility(View.VISIBLE);
        rvShelfList.setVisibility(View.GONE);
    }

    /**
     * 更新选择ui
     */
    private void updateSelectionUi() {
        // Equal counts switch the button to cancel-select-all. This includes an empty shelf with
        // nothing selected, where both counts are 0.
        final int allTotal = countShelfBooks();
        final int allChecked = countSelectedBooks();
        tvSelectAll.setText(allTotal == allChecked
                ? R.string.qy_cancel_select_all : R.string.qy_select_all);
        editFragment.updateDeleteButton(allTotal, allChecked);
    }

    /**
     * 统计所有的图书
     */
    private int countShelfBooks() {
        // Counts books, not entries, over valid entries only: a loose book adds 1 and a group adds
        // its book count. Example: two books and a group of 3 give 5.
        return Observable.fromIterable(shelfList).filter((Predicate<ShelfInfo>) ShelfInfo::isValid)
                .reduce(0, (BiFunction<Integer, ShelfInfo, Integer>) (sum, shelfInfo) -> sum + (shelfInfo.getType() == ShelfInfo.TYPE_BOOK
                        ? 1 : shelfInfo.getGroupInfo().getBookInfoList().size())).blockingGet();
    }

    /**
     * 统计被选的图书
     */
    private int countSelectedBooks() {
        // Counts picked books: a selected loose book adds 1 and a selected group adds the size of
        // its selected-book map. Example: one book plus 2 picked in a group gives 3.
        return Observable.fromIterable(selectedShelves.values())
                .reduce(0, (sum, shelfInfo) -> sum + (shelfInfo.getType() == ShelfInfo.TYPE_BOOK
                        ? 1 : shelfInfo.getGroupInfo().getSelectedBookMap().size())).blockingGet();
    }

    /**
     * 更新空界面的可见性
     */
    private void updateEmptyVisibility() {
        if (shelfList.isEmpty()) {
            showEmptyState();
        } else {
            emptyLayout.setVisibility(View.GONE);
            rvShelfList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新本周阅读时长
     */
    private void refreshReadTime() {
        // The stored week total is used only if it was last written at or after this Monday's
        // midnight; an older stamp shows 0.
        Long lastApproxUpdateStamp =
                AppContext.Companion.getLongPref("last_update_read_time_key", 0L);
        long accuracyTimeMsValue = 0L;
        Long accuracyTimeValue =
                AppContext.Companion.getLongPref("week_read_time_key", 0L);
        if (getWeekStartMillis() <= lastApproxUpdateStamp) {
            accuracyTimeMsValue = accuracyTimeValue;
        }
        // Milliseconds are turned into minutes and rounded up: 61000 ms gives 1.02, shown as 2; 0
        // stays 0.
        long readTimeMin = (long) Math.ceil(accuracyTimeMsValue * 1.0 / 1000 / 60);
        tvReadTime.setText(String.valueOf(readTimeMin));
    }

    /**
     * 加载书架项目
     */
    @SuppressLint("CheckResult")
    private void loadShelfItems() {
        // Uses uid 0 when reading the current user's uid throws, for example when getCurrentUser
        // returns null.
        long uid = Result.from(() -> AppContext.getInstance()
                .getCurrentUser().getUid()).getOrElse(0L);
        // The stream ends when the view is destroyed, runs on io, drops invalid entries and sorts
        // newest first on that io thread. Only then does it hand the list to the main thread.
        viewModel.getShelfInfoList(uid)
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(shelfInfoList -> Lists.filter(shelfInfoList, ShelfInfo::isValid))
                .subscribe(shelfInfoList -> {
                    if (Lists.nonEmpty(shelfInfoList)) {
                        Collections.sort(shelfInfoList, this::compareByRecentTime);
                    }
                    // The view is checked both here and inside the posted task, because it can be
                    // destroyed before the task runs.
                    if (rvShelfList != null && rvShelfList.getAdapter() != null) {
                        mainHandler.post(() -> {
                            // Clear and addAll run in one main-thread task, so the adapter never
                            // binds from a half-filled list.
                            shelfList.clear();
                            shelfList.addAll(shelfInfoList);
                            if (rvShelfList != null && rvShelfList.getAdapter() != null) {
                                rvShelfList.getAdapter().notifyDataSetChanged();
                            }
                            updateEmptyVisibility();
                        });
                    }
                }, Throwable::printStackTrace);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleReadTimeUpdate(ReadTimeUpdateEvent event) {
        // Delivered on the main thread, where refreshReadTime can set the text.
        refreshReadTime();
    }

    public void enterEditMode() {
        // Does nothing without a view. It tells the host, slides the lower title block to
        // translation 0 over 320 ms, and rebinds every item so holders show edit state.
        if (rvShelfList != null) {
            editMode = true;
            listenerHolder.ifPresent(ShelfModeListener::enterEditMode);
            showViews(ivRecBookCover, ivSearchCover);

            mTitleLayoutBlockB.animate().translationY(0).setDuration(320).start();

            rvShelfList.getAdapter().notifyDataSetChanged();
            updateSelectionUi();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the context only when it implements ShelfModeListener; any other context leaves
        // the holder empty.
        listenerHolder = (Maybe) Matcher.of(context).mapIfInstance(ShelfModeListener.class, Maybe::ofNullable)
                .get(sample -> Maybe.empty());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the fragment's whole life, from create to destroy, not only while its
        // view exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the host keeps later mode callbacks from reaching a detached context.
        listenerHolder = Maybe.empty();
    }

    @OnClick(R.id.tv_edit)
    void onEditClicked(View view) {
        enterEditMode();
    }

    /**
     * 收藏事件接收器
     *
     * @param event 事件数据
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionEvent(CollectionEvent event) {
        // Events are ignored until the grid and its adapter exist. Action 291 reloads from the
        // view model and 292 only rebinds. Any other action with a bundle carries a serializable
        // shelf list under the key "shelf".
        if (event != null && rvShelfList != null && rvShelfList.getAdapter() != null) {
            if (291 == event.getAction()) {
                loadShelfItems();
            } else if (292 == event.getAction()) {
                // 更新界面
                rvShelfList.getAdapter().notifyDataSetChanged();
            } else if (event.getBundle() != null) {
                // Invalid entries are dropped before merging.
                List<ShelfInfo> eventShelfInfoList = Lists.
                        filter((List<ShelfInfo>) event.getBundle().getSerializable("shelf"), ShelfInfo::isValid);
                if (Lists.nonEmpty(eventShelfInfoList)) {
                    mainHandler.post(() -> {
                        // The id-to-entry map is built inside the posted task, so it reflects the
                        // list at the moment the task runs.
                        final Map<String, ShelfInfo> tempInfoMap = new HashMap<>();
                        Lists.forEach(shelfList, shelfInfo -> {
                            if (shelfInfo.getType() == ShelfInfo.TYPE_BOOK) {
                                tempInfoMap.put(shelfInfo.computeId(), shelfInfo);
                            } else if (shelfInfo.getType() == ShelfInfo.TYPE_GROUP) {
                                tempInfoMap.put(shelfInfo.computeId(), shelfInfo);
                            }
                        });
                        // 合并书到当前界面
                        if (288 == event.getAction()) {
                            // Action 288 adds only entries whose id is not already on the shelf,
                            // so a repeated event adds nothing. Sorting and refreshing happen only
                            // when something was added.
                            List<ShelfInfo> waitingToAddShelfList = new ArrayList<>();
                            for (ShelfInfo shelfInfo0 : eventShelfInfoList) {
                                if (shelfInfo0 != null && !tempInfoMap.containsKey(shelfInfo0.computeId())) {
                                    waitingToAddShelfList.add(shelfInfo0);
                                }
                            }
                            if (!waitingToAddShelfList.isEmpty()) {
                                shelfList.addAll(waitingToAddShelfList);
                                Collections.sort(shelfList, this::compareByRecentTime);
                                rvShelfList.getAdapter().notifyDataSetChanged();
                                updateEmptyVisibility();
                            }
                            // For action 288 a shelf refresh is submitted to the cached executor
                            // whether or not anything was added.
                            AppContext.getInstance().getCachedExecutor().submit(() -> AppContext.getInstance().refreshShelf());
                        } else if (290 == event.getAction()) {
                            // Action 290 updates matching entries in place with updateFrom and
                            // skips unknown ids. The list is then resorted, since the times may
                            // have changed.
                            for (ShelfInfo shelfInfo0 : eventShelfInfoList) {
                                ShelfInfo targetShelfInfo = tempInfoMap.get(shelfInfo0.computeId());
                                if (targetShelfInfo != null) {
                                    targetShelfInfo.updateFrom(shelfInfo0);
                                }
                            }
                            Collections.sort(shelfList, this::compareByRecentTime);
                            rvShelfList.getAdapter().notifyDataSetChanged();
                        }
                    });
                }
            }
        }
    }

    @OnClick({R.id.v_title_layout_more_block_t})
    void onTitleLayoutMoreClicked(View view) {
        MobclickAgent.onEvent(appContext, "shelf_patch_manage_click");
        enterEditMode();
    }

    @OnClick({R.id.v_title_layout_search_block_t, R.id.iv_search_bt, R.id.tv_bookshelf_recommendation})
    void onTitleLayoutSearchClicked() {
        MobclickAgent.onEvent(appContext, "bookshelf_search_click");
        Navigator.openSearch(getContext());
    }

    @OnClick(R.id.tv_go_shop)
    void onToMallClicked() {
        MobclickAgent.onEvent(appContext, "shelf_look_for_book_click");
        // Posts action 281 as a PagerControlEvent on EventBus for a subscriber to act on, instead
        // of reaching the pager directly.
        PagerControlEvent event = new PagerControlEvent();
        event.setAction(281);
        EventBus.getDefault().post(event);
    }

    /**
     * 通知用户更新
     *
     * @param userInfo 用户信息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserUpdated(@Nullable UserInfo userInfo) {
        // 判断是否为VIP用户
        vipLayout.setVisibility(UserInfo.isVip(userInfo) ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.vip_layout)
    void onVipClicked() {
        MobclickAgent.onEvent(appContext, "shelf_vip_banner_click");
        Navigator.openCharge(getActivity(), "书架开通");
    }

    public void exitEditMode() {
        // Does nothing without a view. It slides the lower title block up by 64 dp, tells the
        // host, requests a rebind of every item, then clears the selection. Binding runs on a
        // later layout pass, so items draw with the cleared selection.
        if (rvShelfList != null) {
            editMode = false;
            mTitleLayoutBlockB.animate().translationY(-com.blankj.utilcode.util.SizeUtils.dp2px(64))
                    .setDuration(320).start();

            hideViews(ivRecBookCover, ivSearchCover);
            listenerHolder.ifPresent(ShelfModeListener::exitEditMode);
            if (rvShelfList.getAdapter() != null) {
                rvShelfList.getAdapter().notifyDataSetChanged();
            }
            selectedShelves.clear();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs each time the page becomes visible, so the remark, scroll position and recommended
        // book change on each visit.
        if (isVisibleToUser) {
            if (tvFamousRemark != null) {
                // Random index from 0 to size−1 of the remark list.
                int index = new Random().nextInt(famousRemarks.size());
                String remark = famousRemarks.get(index);
                tvFamousRemark.setText(remark);
            }
            // 水平滚动箱处理
            if (horizontalScroll != null) {
                // The offset is 524 dp in pixels minus the screen width; at density 3 on a 1080 px
                // screen that is 1572−1080=492. The view jumps there, then animationScroll gets
                // the same offset.
                int offset = DeviceUtils.dpToPx(appContext, 524) - ScreenUtil.getScreenWidth(appContext);
                horizontalScroll.scrollTo(offset, 0);
                horizontalScroll.animationScroll(offset, 0);
            }
            // 书架推荐书
            if (clRecBook != null) {
                CommonConfig commonConfig = AppContext.getInstance().getCommonConfig();
                // Without a config the card is hidden and the rest of the method is skipped.
                if (commonConfig == null) {
                    clRecBook.setVisibility(View.GONE);
                    return;
                }
                if (commonConfig.getShelfRecommendBooks() == null || commonConfig.getShelfRecommendBooks().size() <= 0) {
                    clRecBook.setVisibility(View.GONE);
                } else {
                    clRecBook.setVisibility(View.VISIBLE);
                    // Rotation index kept in preferences. A stored index past the list's end
                    // restarts at 0, and the next index is saved, wrapped to 0 at the end. Example
                    // with 3 books: stored 2 shows book 2 and saves 0; stored 5 shows book 0 and
                    // saves 1.
                    int sharedPosition = AppContext.Companion.getIntPref("sp_bookshelf_rec_book_pos", 0);
                    if (sharedPosition >= commonConfig.getShelfRecommendBooks().size()) {
                        sharedPosition = 0;
                    }
                    recommendedBook = commonConfig.getShelfRecommendBooks().get(sharedPosition);
                    AppContext.Companion.putIntPref("sp_bookshelf_rec_book_pos",
                            ++sharedPosition < commonConfig.getShelfRecommendBooks().size() ? sharedPosition : 0);
                    // 设置名称和作者
                    tvRecNovelName.setText(recommendedBook.getName() == null ? "" : recommendedBook.getName());
                    tvRecNovelAuthor.setText(recommendedBook.getAuthor());

                    // 设置图片
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.qy_drawable_book_cover_loading)
                            .error(R.drawable.qy_drawable_book_cover_loading);
                    RequestBuilder requestBuilder =
                            Glide.with(recBookImg).load(recommendedBook.getCover()).apply(options);
                    requestBuilder.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade());
                    requestBuilder.into(recBookImg);


                    // Set again on each visible pass; it reads recommendedBook at click time.
                    clRecBook.setOnClickListener(v -> {
                        MobclickAgent.onEvent(appContext, "bookshelf_recommend_click");
                        Navigator.openBookDetail(activity, recommendedBook);
                    });
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViews() {
        // Pads the root by the status bar height on API 21 and up.
        if (Build.VERSION.SDK_INT >= 21) {
            shelfRootLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        }
        mTextViewTitleHintB.setTypeface(FontUtils.getTypeface());

        // Created before loadShelfItems at the end of this method, which uses it.
        viewModel = ViewModelProviders.of(this, ViewModelFactoryProvider
                .createViewModelFactory(getContext())).get(ShelfViewModel.class);

        // Applies the current user's VIP state and this week's reading time once at start; later
        // changes arrive as EventBus events.
        onUserUpdated(AppContext.getInstance().getCurrentUser());
        refreshReadTime();

        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setOnScrollChangeListener(
                (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    // The top title block fades in over the first 150 px of scroll: scrollY 75
                    // gives alpha 0.5. Above 150 it is fully opaque; at 0 it is INVISIBLE, which
                    // keeps its layout space.
                    if (scrollY > 0 && scrollY <= 150) {
                        mTitleLayoutBlockT.setAlpha(scrollY / 150f);
                        mTitleLayoutBlockT.setVisibility(View.VISIBLE);
                    } else if (scrollY > 150) {
                        mTitleLayoutBlockT.setVisibility(View.VISIBLE);
                        mTitleLayoutBlockT.setAlpha(1f);
                    } else {
                        mTitleLayoutBlockT.setVisibility(View.INVISIBLE);
                    }
                }
        );

        applyTitleGradient(tvVipTitle);

        // Three-column grid. Nested scrolling is off, so the enclosing scroll view does the
        // scrolling.
        rvShelfList.setItemAnimator(new DefaultItemAnimator());
        rvShelfList.setHasFixedSize(true);
        rvShelfList.setNestedScrollingEnabled(false);
        rvShelfList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rvShelfList.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return shelfList.size();
            }

            @Override
            public int getItemViewType(int position) {
                // The view type is the entry's type. onCreateViewHolder makes a book holder only
                // for type 0, so book entries get book holders only while the book type value is
                // 0.
                return shelfList.get(position).getType();
            }

            @SuppressLint("CheckResult")
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // Listeners are set again on every bind and capture this position's entry and its
                // id.
                ShelfInfo shelfInfo = shelfList.get(position);
                String shelfInfoId = shelfInfo.computeId();
                Matcher.of(holder).acceptIfInstance(ShelfBookHolder.class, bookholder -> {
                    if (shelfInfo.getBookInfo() != null) {
                        BookInfo bookInfo = shelfInfo.getBookInfo();
                        // The entry's time is copied into the book before binding; setHasUpdate
                        // below compares that time with the book's update time.
                        bookInfo.setTime(shelfInfo.getTime());
                        bookholder.bind(bookInfo);

                        if (editMode) {
                            // In edit mode a click toggles this entry's id in selectedShelves and
                            // redraws only this item. NO_POSITION skips items that have left the
                            // adapter.
                            bookholder.itemView.setOnClickListener(view -> {
                                MobclickAgent.onEvent(appContext, "shelf_book_item_click");
                                int p = holder.getAdapterPosition();
                                if (p != RecyclerView.NO_POSITION) {
                                    if (selectedShelves.containsKey(shelfInfoId)) {
                                        selectedShelves.remove(shelfInfoId);
                                    } else {
                                        selectedShelves.put(shelfInfoId, shelfInfo);
                                    }
                                    rvShelfList.getAdapter().notifyItemChanged(p);
                                }
                                updateSelectionUi();
                            });
                        } else {
                            // Outside edit mode a click opens the reader, at most once per 2
                            // seconds.
                            com.jakewharton.rxbinding2.view.RxView.clicks(bookholder.itemView).throttleFirst(2L, TimeUnit.SECONDS).subscribe(v -> {
                                MobclickAgent.onEvent(appContext, "shelf_book_item_click");
                                Navigator.openReader(getContext(), bookInfo);
                            });
                        }
                        // A long click enters edit mode and records the drag source: this book,
                        // and the first index whose entry equals this one. It returns false, so
                        // the long click is not reported as consumed.
                        bookholder.itemView.setOnLongClickListener(v -> {
                            MobclickAgent.onEvent(appContext, "shelf_book_item_long_click");
                            enterEditMode();
                            dragBook = bookInfo;
                            Observable.range(0, shelfList.size())
                                    .filter((Predicate<Integer>) index -> ObjectUtils.equal(shelfList.get(index), shelfInfo))
                                    .firstElement().subscribe(index -> {
                                dragIndex = index;
                            }, Throwable::printStackTrace);
                            return false;
                        });
                        // A loose book dropped on another loose book makes a group of the two
                        // under the default name, which the user renames in the open group.
                        // Returning true keeps this view receiving the rest of the drag's events.
                        bookholder.itemView.setOnDragListener((v, event) -> {
                            // Acts only on a drop that has a pending book, a valid source index
                            // and a loose-book source that is not this entry.
                            if (event.getAction() == DragEvent.ACTION_DROP && dragBook != null && Lists.hasIndex(shelfList, dragIndex)
                                    && shelfList.get(dragIndex).getType() == ShelfInfo.TYPE_BOOK && !ObjectUtils.equal(shelfList.get(dragIndex), shelfInfo)) {
                                Long uid = AppContext.getInstance().getCurrentUserOptional()
                                        .map(UserInfo::getUid).orElse(0L);
                                ShelfInfo movingShelfInfo = shelfList.get(dragIndex);
                                BookInfo movingBook = dragBook;
                                // Cleared before the request, so a repeated drop cannot start a
                                // second one.
                                dragBook = null;
                                showLoading();
                                MobclickAgent.onEvent(appContext, "shelf_group_add_book");
                                viewModel.createShelfGroup(uid, getString(R.string.shelf_group_default_name), new ArrayList<>(Arrays.asList(bookInfo, movingBook)))
                                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                        .doFinally(BookShelfFragment.this::dismissLoading)
                                        .subscribe(groupShelfInfo -> {
                                            // The target is found again by value, because
                                            // positions may change during the request. The new
                                            // group takes the target's slot, then the source entry
                                            // is removed by value. If the target is gone, nothing
                                            // changes.
                                            int p = shelfList.indexOf(shelfInfo);
                                            if (p >= 0) {
                                                shelfList.set(p, groupShelfInfo);// 书换成新分组
                                                shelfList.remove(movingShelfInfo);// 再移除拖来的书
                                                rvShelfList.getAdapter().notifyDataSetChanged();
                                            }
                                        }, e -> ToastUtils.show(getActivity(), R.string.add_book_to_group_failed));
                            }
                            return true;
                        });
                        // Marks an update when the book was last read before its update time; an
                        // exception in the comparison gives false.
                        bookholder.setHasUpdate(Result.from(() -> bookInfo.getTime() < bookInfo.getUpdateTime())
                                .getOrElse(false));
                        // Edit state comes from editMode, and the tick from this entry's id in
                        // selectedShelves.
                        bookholder.setEditState(editMode, selectedShelves.containsKey(shelfInfoId));
                    }
                }).ifInstance(ShelfGroupHolder.class, groupHolder -> {
                    if (shelfInfo.getGroupInfo() != null) {
                        ShelfGroupInfo groupInfo = shelfInfo.getGroupInfo();
                        groupHolder.bindGroup(groupInfo, selectedShelves.containsKey(shelfInfoId));
                        // A plain click binds the group fragment to this entry and asks the host
                        // to open the group.
                        groupHolder.setClickListener(v -> {
                            MobclickAgent.onEvent(appContext, "shelf_book_group_open");
                            groupFragment.bindShelf(shelfInfo);
                            listenerHolder.ifPresent(ShelfModeListener::openGroup);
                        });
                        groupHolder.setLongClickListener(view -> {
                            enterEditMode();
                            return false;
                        });
                        groupHolder.setCoverClickListener(() -> {
                            // Toggles all of the group's books. The entry is taken out of
                            // selectedShelves, or a clone with an empty map is made so the grid
                            // entry is untouched. If every book is picked, the map is cleared and
                            // the entry stays out; otherwise every book is added and the entry
                            // goes back in. Example: a group of 3 with 1 picked ends with 3
                            // picked; with 3 picked it ends unselected.
                            int p = groupHolder.getAdapterPosition();
                            if (p != RecyclerView.NO_POSITION) {
                                ShelfInfo gsi = selectedShelves.remove(shelfInfoId);
                                if (gsi == null) {
                                    gsi = shelfInfo.clone();
                                    gsi.getGroupInfo().setSelectedBookMap(new HashMap<>());
                                }
                                ShelfGroupInfo gi = gsi.getGroupInfo();
                                if (gi.getSelectedBookMap().size() == gi.getBookInfoList().size()) {
                                    gi.getSelectedBookMap().clear();
                                } else {
                                    Observable.fromIterable(gi.getBookInfoList()).subscribe(book ->
                                            gi.getSelectedBookMap().put(book.getId(), book));
                                    selectedShelves.put(shelfInfoId, gsi);
                                }
                                rvShelfList.getAdapter().notifyItemChanged(p);
                                updateSelectionUi();
                            }
                        });
                        groupHolder.itemView.setOnDragListener((v, event) -> {
                            // Reads the drag source on every drag event; an entered event does
                            // nothing and only a drop acts.
                            ShelfInfo targetShelfInfo = shelfList.get(dragIndex);
                            Matcher.of(event.getAction())
                                    .acceptIfEqual(DragEvent.ACTION_DRAG_ENTERED, sample -> {
                                    }).ifEqual(DragEvent.ACTION_DROP, sample -> {
                                Long uid = AppContext.getInstance().getCurrentUserOptional()
                                        .map(UserInfo::getUid).orElse(0L);
                                BookInfo movingBook = dragBook;
                                dragBook = null;
                                // Dropping a group onto itself clears the pending book but sends
                                // no request.
                                boolean validMoving = !ObjectUtils.equal(targetShelfInfo, shelfInfo);
                                if (validMoving) {
                                    showLoading();
                                    MobclickAgent.onEvent(appContext, "shelf_group_add_book");
                                    // Source is a loose book. The returned group replaces this
                                    // group's slot at the holder's current position, then the
                                    // source slot at dragIndex is removed. Remove and add at the
                                    // same position keep dragIndex pointing at the source.
                                    if (targetShelfInfo.getType() == ShelfInfo.TYPE_BOOK) {
                                        viewModel.addBookToShelfGroup(uid, groupInfo, movingBook)
                                                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                                .doFinally(BookShelfFragment.this::dismissLoading)
                                                .subscribe(addTargets -> {
                                                    int p = groupHolder.getAdapterPosition();
                                                    if (p != RecyclerView.NO_POSITION) {
                                                        shelfList.remove(p);// 先移除组项目
                                                        shelfList.add(p, addTargets);
                                                        shelfList.remove(dragIndex);// 再移除原书
                                                        rvShelfList.getAdapter().notifyItemChanged(p);
                                                        rvShelfList.getAdapter().notifyItemRemoved(dragIndex);
                                                    }
                                                }, e -> ToastUtils.show(getActivity(), R.string.add_book_to_group_failed));
                                    } else if (targetShelfInfo.getType() == ShelfInfo.TYPE_GROUP) {
                                        // The book came from another group. result.second replaces this
                                        // group, and result.first holds the source group while it
                                        // still has books. An empty result.first removes the source
                                        // slot instead.
                                        MobclickAgent.onEvent(appContext, "shelf_group_remove_book");
                                        viewModel.moveBookBetweenShelfGroups(
                                                uid, targetShelfInfo.getGroupInfo(), groupInfo, movingBook)
                                                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                                .doFinally(BookShelfFragment.this::dismissLoading)
                                                .subscribe(result -> {
                                                    // The target uses the holder's current position and
                                                    // the source uses dragIndex; if the holder has no
                                                    // position, the list is left unchanged.
                                                    int p = groupHolder.getAdapterPosition();
                                                    if (p != RecyclerView.NO_POSITION) {
                                                        shelfList.remove(p);// 更新新的组项目
                                                        shelfList.add(p, result.second);
                                                        if (result.first.isEmpty()) {
                                                            shelfList.remove(dragIndex);
                                                        } else {
                                                            shelfList.remove(dragIndex);
                                                            shelfList.add(dragIndex, result.first.get());
                                                        }
                                                        rvShelfList.getAdapter().notifyDataSetChanged();
                                                    }
                                                }, e -> {
                                                    ToastUtils.show(getActivity(), getString(R.string.book_shift_failed));
                                                });
                                    }
                                }
                            });
                            return true;
                        });

                        // A group is drawn selected when its id is in selectedShelves or when any
                        // of its book ids is a key there.
                        boolean selected = selectedShelves.containsKey(shelfInfoId) ||
                                Observable.fromIterable(groupInfo.getBookInfoList())
                                        .filter((Predicate<BookInfo>) info -> selectedShelves.containsKey(info.getId()))
                                        .firstElement().map(info -> true).blockingGet(false);
                        groupHolder.updateSelection(editMode, selected);
                    }
                });
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Type 0 gives a book holder; every other type gives a group holder.
                return viewType == 0 ? new ShelfBookHolder(parent) : new ShelfGroupHolder(parent);
            }
        });

        // 把分组里拖出的书放回书架
        shelfRootLayout.setOnDragListener((v, event) -> {
            // Both a drop and the end of a drag reach here. Only a group source starts a move, and
            // dragBook is cleared right after the first one, so the second event cannot move the
            // book again. A loose-book source leaves dragBook set.
            if (event.getAction() == DragEvent.ACTION_DRAG_ENDED ||
                    event.getAction() == DragEvent.ACTION_DROP) {
                if (dragBook != null && Lists.hasIndex(shelfList, dragIndex)) {
                    ShelfInfo targetShelfInfo = shelfList.get(dragIndex);
                    if (targetShelfInfo.getType() == ShelfInfo.TYPE_GROUP) {
                        MobclickAgent.onEvent(appContext, "shelf_group_remove_book");
                        Long uid = AppContext.getInstance().getCurrentUserOptional()
                                .map(UserInfo::getUid).orElse(0L);
                        viewModel.moveBookFromShelfGroupToShelf(uid, dragBook, targetShelfInfo.getGroupInfo())
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                                .subscribe(shifted -> {
                                    // 追加个人项目, 和替换组项目
                                    shelfList.remove(dragIndex);
                                    // The group's slot is taken out and put back with the shrunk
                                    // group when shifted.first has a value. The freed book is appended
                                    // and the whole list is re-sorted newest first.
                                    if (shifted.first.isPresent()) {
                                        shelfList.add(dragIndex, shifted.first.get());
                                    }
                                    shelfList.add(shifted.second);
                                    Collections.sort(shelfList, this::compareByRecentTime);
                                    rvShelfList.getAdapter().notifyDataSetChanged();
                                }, e -> ToastUtils.show(getActivity(), R.string.qy_book_shift_out_failed));
                        // Cleared at once, before the move's result arrives.
                        dragBook = null;
                    }
                }
            }
            return true;
        });
        // 顶部标题栏拖动处理
        mTitleLayoutBlockB.setOnDragListener((v, event) -> {
            // Entering the top title block during a drag sets dragActive and posts
            // ShelfScrollUpRunnable to the scroll view; exiting or ending the drag clears the
            // flag.
            if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
                dragActive = true;
                scrollView.post(new ShelfScrollUpRunnable(this));
            } else if (event.getAction() == DragEvent.ACTION_DRAG_ENDED ||
                    event.getAction() == DragEvent.ACTION_DRAG_EXITED) {
                dragActive = false;
            }
            return true;
        });
        // 退出编辑模式
        tvExitEdit.setOnClickListener(v -> exitEditMode());
        // 全选
        com.jakewharton.rxbinding2.view.RxView.clicks(tvSelectAll).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(v -> toggleSelectAll());
        // 删除书品
        editFragment.setDeleteCallback(this::deleteSelected);

        // 底部拖动处理
        bottomLayout.setOnDragListener((v, event) -> {
            // Same as the top block, but it posts ShelfScrollDownRunnable when a drag enters the
            // bottom bar.
            if (event.getAction() == DragEvent.ACTION_DRAG_ENTERED) {
                dragActive = true;
                scrollView.post(new ShelfScrollDownRunnable(this));
            } else if (event.getAction() == DragEvent.ACTION_DRAG_ENDED ||
                    event.getAction() == DragEvent.ACTION_DRAG_EXITED) {
                dragActive = false;
            }
            return true;
        });

        // 设置分组编辑模式提供者
        groupFragment.setEditModeProvider(() -> editMode);
        // 设置分组 选中记录提供者
        groupFragment.setSelectedMapProvider(() -> selectedShelves);
        // 设置分组条目点击事件
        groupFragment.setItemClickListener((bookInfo, shelfInfo) -> {
            // Needs both a book and a group entry; anything else is ignored.
            if (bookInfo != null && shelfInfo != null &&
                    shelfInfo.getType() == ShelfInfo.TYPE_GROUP) {
                if (editMode) {
                    // In edit mode one book is toggled in the group's selected map, using a clone
                    // for a group not yet selected. The entry goes back into selectedShelves only
                    // while at least one book is picked. Example: a group with one picked book,
                    // clicked on that book, ends with 0 picked and leaves the selection.
                    ShelfInfo gsi = selectedShelves.remove(shelfInfo.computeId());
                    if (gsi == null) {
                        gsi = shelfInfo.clone();
                        gsi.getGroupInfo().setSelectedBookMap(new HashMap<>());
                    }
                    if (gsi.getGroupInfo().getSelectedBookMap().remove(bookInfo.getId()) == null) {
                        gsi.getGroupInfo().getSelectedBookMap().put(bookInfo.getId(), bookInfo);
                    }
                    if (gsi.getGroupInfo().getSelectedBookMap().size() > 0) {
                        selectedShelves.put(shelfInfo.computeId(), gsi);
                    }
                    // Every grid position holding this group is redrawn.
                    Observable.range(0, shelfList.size())
                            .filter((Predicate<Integer>) index -> ObjectUtils.equal(shelfList.get(index), shelfInfo))
                            .subscribe(shelfIndex -> rvShelfList.getAdapter().notifyItemChanged(shelfIndex));
                    updateSelectionUi();
                } else {
                    // Outside edit mode the host's drag state is reset and the reader opens.
                    listenerHolder.ifPresent(ShelfModeListener::resetDrag);
                    Navigator.openReader(getActivity(), bookInfo);
                }
            }
        });
        // 设置分组条目拖动事件
        groupFragment.setDragListener((bookInfo, shelfInfo) -> {
            if (bookInfo != null && shelfInfo != null) {
                // A drag from inside a group starts edit mode if needed, then records the book and
                // the group's grid index as the drag source.
                if (!editMode) {
                    enterEditMode();
                }
                Observable.range(0, shelfList.size()).filter((Predicate<Integer>) index -> ObjectUtils.equal(shelfList.get(index), shelfInfo))
                        .firstElement().subscribe(index -> {
                    dragBook = bookInfo;
                    dragIndex = index;
                }, Throwable::printStackTrace);
                // 在分组视图上放下时清除拖动的书, 拖出分组视图时重设拖动
                Maybe.ofNullable(groupFragment.getView()).ifPresent(v1 -> v1.setOnDragListener((v, event) -> {
                    if (event.getAction() == DragEvent.ACTION_DROP) {
                        dragBook = null;
                    } else if (event.getAction() == DragEvent.ACTION_DRAG_EXITED) {
                        listenerHolder.ifPresent(ShelfModeListener::resetDrag);
                    }
                    return true;
                }));
            }
        });
        // 设置名称改变事件
        groupFragment.setNameChangeListener((text, shelfInfo) -> {
            MobclickAgent.onEvent(appContext, "shelf_book_group_renamed");
            // The new name is set on a clone and saved. Only on success is the grid entry, found
            // by value, replaced with the saved result and the group fragment rebound to it.
            ShelfInfo nsi = shelfInfo.clone();
            nsi.getGroupInfo().setName(text);
            showLoading();
            viewModel.saveShelfInfoList(AppContext.getInstance().getCurrentUserOptional()
                    .map(UserInfo::getUid).orElse(0L), Lists.singleton(nsi))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .doFinally((io.reactivex.functions.Action) this::dismissLoading)
                    .subscribe(infos -> {
                if (Lists.nonEmpty(infos)) {
                    ShelfInfo resultSelfInfo = infos.get(0);
                    Observable.range(0, shelfList.size()).filter((Predicate<Integer>) index ->
                            ObjectUtils.equal(shelfList.get(index), shelfInfo))
                            .firstElement().subscribe(index -> {
                        // index is boxed, so intValue makes this a remove by position, not a
                        // remove by object.
                        shelfList.remove(index.intValue());
                        shelfList.add(index, resultSelfInfo);
                        rvShelfList.getAdapter().notifyItemChanged(index);
                        groupFragment.bindShelf(resultSelfInfo);
                    }, Throwable::printStackTrace);
                }
            }, e -> ToastUtils.show(getActivity(), R.string.qy_rename_failed));
        });

        // Runs after the adapter is set, because loadShelfItems posts the result only when an
        // adapter exists.
        loadShelfItems();
        // 分页在建视图之前给出可见提示，首次显示的页在这里补上
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
    }

    public ShelfEditFragment getEditFragment() {
        // Returns the single edit bar instance wired in initViews.
        return editFragment;
    }

    public ShelfGroupFragment getGroupFragment() {
        // Returns the single group fragment instance wired in initViews.
        return groupFragment;
    }

    private void applyTitleGradient(TextView textView) {
        // Horizontal gradient from x 0 to text size times character count, a rough text width;
        // CLAMP keeps the end colour beyond it. The width comes from the text at call time, so
        // later text changes do not resize it.
        LinearGradient shader = new LinearGradient(0, 0, textView.getPaint().getTextSize()
                * textView.getText().length(), 0, Color.parseColor("#FFEFE2DD"), Color.parseColor("#FFE2C5BD"),
                Shader.TileMode.CLAMP);
        textView.getPaint().setShader(shader);
        textView.invalidate();
    }

    /**
     * 接收模式监听器
     */
    public interface ShelfModeListener {
        /**
         * 退出编辑模式
         */
        void exitEditMode();

        /**
         * 进入编辑模式
         */
        void enterEditMode();

        /**
         * 打开分组
         */
        void openGroup();

        /**
         * 重设拖动
         */
        void resetDrag();
    }

    /**
     * Newest first: Long.compare(b, a) puts the larger time earlier, so times 100 and 200 sort as
     * 200, 100. A null on either side compares as equal.
     */
    @WorkerThread
    private int compareByRecentTime(ShelfInfo a, ShelfInfo b) {
        if (a != null && b != null) {
            return Long.compare(b.getTime(), a.getTime());
        }
        return 0;
    }
}

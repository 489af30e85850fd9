/*
 * Shows the user's reading history as a list from which a book can be reopened or added to the
 * shelf. On each resume the login state picks the source: a signed-in user's list comes from the
 * user engine through fetchHistory and supports pull-to-refresh, while a guest's list is read from
 * local ReadHistory records stored under id 0 and sorted newest first. Alongside this, the shelf
 * contents are collected into shelfBookIds so each row can show whether its book is already
 * shelved. historyList and shelfBookIds are shared by the loaders and HistoryAdapter, and every
 * loader switches the loading, empty, error and list views on the main thread.
 */
package com.yr.cdread.activity;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.ShelfGroupInfo;
import com.yr.cdread.bean.data.ShelfInfo;
import com.yr.cdread.dao.bean.ReadHistory;
import com.yr.cdread.dao.helper.BookInfoModel;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.utils.TimeUtils;
import com.yr.cdread.utils.ToastUtils;
import com.yr.cdread.vm.ShelfViewModel;
import com.yr.cdread.vm.ViewModelFactoryProvider;
import com.yr.cdread.widget.SuperSwipeRefreshLayout;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Result;

import io.reactivex.CompletableOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Class Name: HistoryActivity
 * Description: 阅读历史.
 */

public class HistoryActivity extends BaseActivity {

    /**
     * Set on every resume and read by clearAllHistory and reloadHistory, which skip all remote
     * work unless it is true.
     */
    private boolean loggedIn;
    /**
     * Rows behind the adapter. Each loader replaces the list wholesale (clear, then add) on the
     * main thread, and deleteLocalHistory passes this same list to the local store for deletion.
     */
    private final List<ReadHistory> historyList = new ArrayList<>();
    /**
     * Ids of every shelved book, including books inside shelf groups. Rows whose id is in this set
     * show a disabled "added" button, and a successful add inserts the new id here.
     */
    private final Set<String> shelfBookIds = new HashSet<>();
    private BookInfoModel bookInfoModel = new BookInfoModel();
    /**
     * Keeps fetchHistory to one request at a time. Both onNext and onError reset it to false, so a
     * failed request still allows a retry.
     */
    private volatile boolean loading = false;
    /**
     * Created in initViews and used both for the shelf listing on resume and for adding a book
     * from a row.
     */
    private ShelfViewModel shelfViewModel;

    @BindView(R.id.iv_loading_image)
    ImageView ivLoadingImage;

    @BindView(R.id.refresh_layout)
    SuperSwipeRefreshLayout refreshLayout;

    @BindView(R.id.empty_layout)
    ViewGroup emptyLayout;

    @BindView(R.id.error_layout)
    ViewGroup errorLayout;

    @BindView(R.id.loading_layout)
    ViewGroup loadingLayout;

    @BindView(R.id.rv_history_list)
    RecyclerView rvHistoryList;

    @BindView(R.id.tv_empty_desc)
    TextView tvEmptyDesc;

    private HistoryAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_history;
    }

    @Override
    protected void initViews() {
        applyStatusBarPadding(findViewById(R.id.title_shadow));
        applyStatusBarPadding(findViewById(R.id.status_bar_view));
        shelfViewModel = ViewModelProviders.of(this, ViewModelFactoryProvider
                .createViewModelFactory(this)).get(ShelfViewModel.class);
        adapter = new HistoryAdapter();
        rvHistoryList.setAdapter(adapter);
        // With no item animator, the notifyItemChanged call made after adding a book rebinds that
        // row in place with no change animation.
        rvHistoryList.setItemAnimator(null);
        rvHistoryList.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onResume() {
        super.onResume();
        // If the uid cannot be read, for example while no user is signed in, getOrElse supplies
        // 0L. The same value later keys the shelf query and the remote fetch.
        Long userId = Result.from(() ->  AppContext.getInstance().getCurrentUser().getUid())
                .getOrElse(0L);
        loggedIn = UserInfo.isLogin(userId);
        refreshLayout.setEnabled(loggedIn);
        if (loggedIn) {
            // A signed-in state with no current user object shows the empty view directly and
            // installs no refresh listener.
            if (AppContext.getInstance().getCurrentUser() != null) {
                // Loading waits for the list's first layout pass. The listener removes itself
                // before doing anything, so it fires once per listener that onResume adds.
                rvHistoryList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        rvHistoryList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // Same pattern throughout this class: the three other state views go to
                        // hideViews, and the remaining one is made visible explicitly.
                        hideViews(refreshLayout, emptyLayout, errorLayout);
                        loadingLayout.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) ivLoadingImage.getDrawable()).start();
                        fetchHistory(String.valueOf(userId));
                    }
                });

                // Inflated against refreshLayout only to get its layout params, without attaching;
                // setHeaderView then installs it as the pull header.
                View view = LayoutInflater.from(this).inflate(R.layout.layout_recommend_header, refreshLayout, false);
                ImageView headerImage = view.findViewById(R.id.iv_header_icon);
                TextView headerText = view.findViewById(R.id.tv_header_title);
                refreshLayout.setHeaderView(view);
                refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
                    @Override
                    public void onRefresh() {
                        headerText.setText(R.string.load_start);
                        ((AnimationDrawable) headerImage.getDrawable()).start();
                        // While a request is already pending, fetchHistory does nothing, and the
                        // header keeps animating until that earlier request finishes.
                        fetchHistory(String.valueOf(userId));
                    }

                    @Override
                    public void onPullDistance(int offset) {
                        // Once the pull is fully released, the header animation is reset to its
                        // first frame and stopped, so the next pull starts from a still image.
                        if (offset <= 0) {
                            ((AnimationDrawable) headerImage.getDrawable()).selectDrawable(0);
                            ((AnimationDrawable) headerImage.getDrawable()).stop();
                        }
                    }

                    @Override
                    public void onPullEnable(boolean canRefresh) {
                        // The prompt changes only while no refresh is running, so the "loading"
                        // text set in onRefresh is not overwritten by pull movement.
                        if (!refreshLayout.isRefreshing())
                            headerText.setText(canRefresh ? R.string.release_refresh : R.string.pull_refresh);
                    }
                });
            } else {
                hideViews(refreshLayout, errorLayout, loadingLayout);
                emptyLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Guest path: history is read from the local store only, with no network request and
            // no pull-to-refresh.
            rvHistoryList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @SuppressLint("CheckResult")
                public void onGlobalLayout() {
                    rvHistoryList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    hideViews(refreshLayout, emptyLayout, errorLayout);
                    loadingLayout.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) ivLoadingImage.getDrawable()).start();
                    io.reactivex.Single.fromCallable(() -> {
                        // A missing or empty result becomes an empty list, so the copy and sort
                        // below always get a list.
                        List<ReadHistory> allHistory = bookInfoModel.getReadHistoryList(0L)
                                .filter((io.reactivex.functions.Predicate<List<ReadHistory>>) Lists::nonEmpty)
                                .defaultIfEmpty(Collections.emptyList())
                                .blockingGet();
                        // Sorting a copy leaves the list returned by the model untouched. For
                        // example, times 100, 300 and 200 come out as 300, 200, 100, so the most
                        // recent read is first.
                        List<ReadHistory> sortedHistory = new ArrayList<>(allHistory);
                        Collections.sort(sortedHistory, (history1, history2) ->
                                Long.compare(history2.getTime(), history1.getTime()));
                        return sortedHistory;
                    }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(sortedHistory -> {
                                historyList.clear();
                                historyList.addAll(sortedHistory);
                                tvEmptyDesc.setText(R.string.empty_history_tip);
                                // An empty history shows only the empty view. Otherwise the
                                // refresh container and the list are shown and the empty view is
                                // hidden.
                                emptyLayout.setVisibility(historyList.size() == 0 ? View.VISIBLE : View.GONE);
                                refreshLayout.setVisibility(historyList.size() == 0 ? View.GONE : View.VISIBLE);
                                rvHistoryList.setVisibility(historyList.size() == 0 ? View.GONE : View.VISIBLE);
                                loadingLayout.setVisibility(View.GONE);
                                ((AnimationDrawable) ivLoadingImage.getDrawable()).start();
                                adapter.notifyDataSetChanged();
                            }, Throwable::printStackTrace);
                }
            });
        }
        // Runs on every resume whatever the login state, passing userId as resolved above, which
        // may be the 0L fallback.
        shelfViewModel.getShelfInfoList(userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(shelfInfos -> {
                    // Cleared before refilling, so a book taken off the shelf since the last
                    // resume is no longer marked as added.
                    shelfBookIds.clear();
                    if (Lists.nonEmpty(shelfInfos)) {
                        Lists.forEach(shelfInfos, shelfInfo -> {
                            // A book entry adds its own id. A group that passes isValid adds the
                            // id of each book in its list. Any other entry adds nothing.
                            if (shelfInfo.getType() == ShelfInfo.TYPE_BOOK
                                    && shelfInfo.getBookInfo() != null) {
                                shelfBookIds.add(shelfInfo.getBookInfo().getId());
                            } else if (shelfInfo.getType() == ShelfInfo.TYPE_GROUP
                                    && ShelfGroupInfo.isValid(shelfInfo.getGroupInfo())) {
                                Lists.map(shelfInfo.getGroupInfo().getBookInfoList(), bookInfo ->
                                        shelfBookIds.add(bookInfo.getId()));
                            }
                        });
                    }
                    // Rebinds every row so each add button reflects the refreshed set.
                    adapter.notifyDataSetChanged();
                }, Throwable::printStackTrace);
    }

    @OnClick({R.id.iv_back, R.id.tv_clear, R.id.error_layout, R.id.empty_layout})
    void onViewClicked(View view) {
        // Tapping the empty view and tapping the error view both trigger the same retry.
        switch (view.getId()) {
            case R.id.error_layout:
            case R.id.empty_layout:
                reloadHistory();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_clear:
                clearAllHistory();
                break;
        }
    }

    /**
     * The remote call is made only for a signed-in user whose object is present, but local
     * deletion always runs. The two run independently and are not chained.
     */
    private void clearAllHistory() {
        if (loggedIn) {
            UserInfo userInfo = AppContext.getInstance().getCurrentUser();
            if (userInfo != null) {
                deleteRemoteHistory(String.valueOf(userInfo.getUid()));
            }
        }
        deleteLocalHistory();
    }


    @SuppressLint("CheckResult")
    private void deleteLocalHistory() {
        // Deletes whatever rows are currently listed. On completion the list is emptied and only
        // the empty view is shown; a failure is only printed.
        bookInfoModel.deleteReadHistoryList(historyList)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    historyList.clear();
                    adapter.notifyDataSetChanged();
                    hideViews(refreshLayout, errorLayout, loadingLayout);
                    emptyLayout.setVisibility(View.VISIBLE);
                }, Throwable::printStackTrace);
    }

    /**
     * Does nothing for a guest or when no current user object exists, so tapping the empty or
     * error view in those states has no effect.
     */
    private void reloadHistory() {
        if (loggedIn) {
            UserInfo userInfo = AppContext.getInstance().getCurrentUser();
            if (userInfo != null) {
                String userId = String.valueOf(userInfo.getUid());
                hideViews(errorLayout, emptyLayout, refreshLayout);
                loadingLayout.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivLoadingImage.getDrawable()).start();
                fetchHistory(userId);
            }
        }
    }

    /**
     * Shared by the first load, pull-to-refresh and retry. Calls that arrive while loading is true
     * are dropped, not queued.
     */
    private void fetchHistory(String userId) {
        if (!loading) {
            loading = true;
            EngineRegistry.getInstance().getUserEngine().getUserBooks(userId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseResult<List<BookInfo>>>() {
                        @Override
                        public void onNext(BaseResult<List<BookInfo>> value) {
                            loading = false;
                            dismissLoadingPop();
                            // Ends the pull spinner only if this request came from a pull. A
                            // request from the first load or a retry leaves it alone.
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                            // A null result, null data or a list of size 0 all lead to the empty
                            // view.
                            if (value != null && value.getData() != null && value.getData().size() > 0) {
                                hideViews(emptyLayout, errorLayout, loadingLayout);
                                refreshLayout.setVisibility(View.VISIBLE);
                                // This local name shadows the field, which is why the field is
                                // reached through HistoryActivity.this.
                                List<BookInfo> historyList = value.getData();
                                HistoryActivity.this.historyList.clear();
                                for (int i = 0; i < historyList.size(); i++) {
                                    // Each BookInfo is wrapped in a ReadHistory and the server's
                                    // order is kept. Unlike the guest path, this list is not
                                    // sorted here.
                                    HistoryActivity.this.historyList.add(new ReadHistory(historyList.get(i)));
                                }
                                adapter.notifyDataSetChanged();
                            } else {
                                hideViews(refreshLayout, errorLayout, loadingLayout);
                                emptyLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingPop();
                            // Resetting the flag lets the error view's retry start a new request.
                            loading = false;
                            ToastUtils.show(activity, R.string.load_data_error);
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                            hideViews(emptyLayout, loadingLayout, refreshLayout);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

    /**
     * Shows the loading pop while it queries getUserToken with the user id. If checkParams passes,
     * the empty view is shown; if not, a toast shows the server message, or load_data_error when
     * the message is empty. A null result only closes the pop.
     */
    private void deleteRemoteHistory(String userId) {
        showLoadingPop();
        EngineRegistry.getInstance().getUserEngine().getUserToken(userId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult<String>>() {
                    @Override
                    public void onNext(BaseResult<String> stringBaseResult) {
                        dismissLoadingPop();
                        if (stringBaseResult != null) {
                            if (stringBaseResult.checkParams()) {
                                hideViews(refreshLayout, errorLayout, loadingLayout);
                                emptyLayout.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtils.show(activity, !TextUtils.isEmpty(stringBaseResult.getMsg()) ?
                                        stringBaseResult.getMsg() : getString(R.string.load_data_error));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingPop();
                        ToastUtils.show(activity, R.string.load_data_error);
                    }
                });
    }

    private class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(HistoryActivity.this).inflate(R.layout.item_history_book, parent, false);
            return new HistoryViewHolder(itemView);
        }

        @Override
        @SuppressLint("CheckResult")
        public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
            // Rows are not bound once the activity is destroyed, which keeps later binds from
            // starting Glide loads or setting listeners for a dead activity.
            if (!isDestroyed()) {
                ReadHistory readHistory = historyList.get(position);
                holder.nameText.setText(nullToEmpty(readHistory.getName()));
                holder.authorText.setText(nullToEmpty(readHistory.getAuthor()));
                // With no chapter name, the label is built from the zero-based index plus one, so
                // index 4 is shown as chapter 5.
                String lastChapterName = TextUtils.isEmpty(readHistory.getLastChapterName()) ?
                        getString(R.string.chapter_position, readHistory.getLastChapterIndex() + 1) :
                        readHistory.getLastChapterName();
                holder.chapterText.setText(" \u00b7 " + getString(R.string.recommend_last_update,
                        lastChapterName));
                // Passes elapsed milliseconds since the last read; a record read 90000 ms ago
                // passes 90000.
                holder.timeText.setText(TimeUtils.formatElapsedTime(
                        System.currentTimeMillis() - readHistory.getTime()));
                com.bumptech.glide.Glide.with(activity)
                        .load(readHistory.getCover())
                        .into(holder.coverImage);

                // A book already on the shelf gets a disabled "added" button. Other rows are reset
                // to an enabled button, which matters because holders are reused across positions.
                if (shelfBookIds.contains(readHistory.getId())) {
                    holder.addShelfButton.setText(R.string.added);
                    holder.addShelfButton.setEnabled(false);
                } else {
                    holder.addShelfButton.setText(getString(R.string.add_shelf));
                    holder.addShelfButton.setEnabled(true);
                }

                // Captures the ReadHistory bound at this time and converts it to a BookInfo only
                // when the row is tapped.
                holder.itemView.setOnClickListener(view -> {
                    BookInfo bookInfo = readHistory.toBookInfo();
                    bookInfo.setFrom(307);  //阅读历史点击书籍
                    Navigator.openReader(activity, bookInfo);
                });

                holder.addShelfButton.setOnClickListener(view -> {
                    MobclickAgent.onEvent(activity, "history_add_shelf_click");
                    showLoadingPop();
                    // Resolved again on each tap, falling back to 0L like onResume does.
                    long userId = Result.from(() -> AppContext.getInstance().getCurrentUser().getUid()).getOrElse(0L);
                    shelfViewModel.addBookToShelf(userId, readHistory.toBookInfo())
                            .compose(bindToLifecycle())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .doFinally(HistoryActivity.this::dismissLoadingPop)
                            .subscribe(shelfInfo -> {
                                // The row's current position is read when the result arrives. Only rows whose returned
                                // book is non-null are marked added, and only those get the
                                // success toast.
                                if (shelfInfo.getBookInfo() != null) {
                                    shelfBookIds.add(shelfInfo.getBookInfo().getId());
                                    int currentPosition = holder.getAdapterPosition();
                                    // getAdapterPosition returns NO_POSITION when the holder is no
                                    // longer tied to an item. Then no row is refreshed, but the id
                                    // stays in shelfBookIds, so any later bind still shows the
                                    // book as added.
                                    if (currentPosition != RecyclerView.NO_POSITION) {
                                        adapter.notifyItemChanged(currentPosition);
                                    }
                                    ToastUtils.show(activity, getString(R.string.add_shelf_success));
                                }
                            }, error -> ToastUtils.show(activity, getString(R.string.add_shelf_failed)));
                });
            }
        }


        @Override
        public int getItemCount() {
            // Sized straight from historyList, so every change to that list must be followed by a
            // notify call, as each loader does.
            return historyList.size();
        }
    }

    /**
     * Looks up each row's views once when the row is inflated, so binding only sets their content.
     */
    private class HistoryViewHolder extends RecyclerView.ViewHolder {

        final ImageView coverImage;
        final TextView nameText;
        final TextView chapterText;
        final TextView timeText;
        final TextView authorText;
        final TextView addShelfButton;

        HistoryViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.iv_cover_image);
            nameText = itemView.findViewById(R.id.tv_book_name);
            chapterText = itemView.findViewById(R.id.tv_last_read);
            timeText = itemView.findViewById(R.id.tv_last_read_time);
            authorText = itemView.findViewById(R.id.tv_author);
            addShelfButton = itemView.findViewById(R.id.tv_add_shelf);
        }
    }

    /**
     * Keeps null names and authors from reaching setText.
     */
    private String nullToEmpty(String str) {
        return str == null ? "" : str;
    }

}

/*
 * Runs the book search screen: typing shows a keyword-suggestion fragment, and submitting loads
 * results ten at a time into one list of typed rows. Each submit path clears the shared result
 * state (searchBookList, resultItems, titleItemPosition, pageShownCount) before calling
 * performSearch, which starts paging at page 1. loadSearchPage cancels the previous request,
 * appends rows on the main thread and records the keyword in a newline-joined history preference.
 * The scroll listener loads further pages at the list end and reports exposure of the
 * recommendation block. ViewDisplayer makes one of five panes visible and hides the other four.
 */
package com.yr.cdread.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.coder.mario.android.utils.ScreenUtil;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.SearchAllListInfo;
import com.yr.cdread.bean.data.SearchKeyListInfo;
import com.yr.cdread.bean.result.InitSearchResult;
import com.yr.cdread.fragment.SearchKeyFragment;
import com.yr.cdread.holder.NullSearchResultHolder;
import com.yr.cdread.holder.RecommendTitleHolder;
import com.yr.cdread.holder.book.BookVerticalHolder;
import com.yr.cdread.navigation.EventTracker;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.utils.ToastUtils;
import com.yr.common.ad.R;
import com.yr.corelib.adapter.SimpleTextWatcher;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.rv.manager.FlowLayoutManager;
import com.yr.corelib.util.Lists;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements SearchKeyFragment.KeySelectListener {

    /**
     * Icons for the recommendation grid, indexed by adapter position; the grid's count is capped
     * at 10, so positions 0 to 9 map onto these ten entries in the order written.
     */
    private static final int[] recommendIconIds = {
            R.drawable.search_recommend_icon_0,
            R.drawable.search_recommend_icon_2,
            R.drawable.search_recommend_icon_3,
            R.drawable.search_recommend_icon_4,
            R.drawable.search_recommend_icon_5,
            R.drawable.search_recommend_icon_6,
            R.drawable.search_recommend_icon_7,
            R.drawable.search_recommend_icon_8,
            R.drawable.search_recommend_icon_9,
            R.drawable.search_recommend_icon_1,
    };

    /**
     * Intent extra holding the search type; 1 (also the default) selects the title hint and random
     * default keyword, and any other value selects the author hint; the value is passed unchanged
     * to getBooksByType.
     */
    public static String EXTRA_SEARCH_TYPE = "search_type";
    /**
     * Intent extra with a keyword to prefill; the first global layout pass then searches it at
     * once.
     */
    public static String EXTRA_SEARCH_KEYWORD = "search_keyword";
    @BindView(R.id.rvSearchBooks)
    RecyclerView rvSearchBooks;
    @BindView(R.id.rvSearchHistory)
    RecyclerView rvSearchHistory;
    @BindView(R.id.rvRecommendBooks)
    RecyclerView rvRecommendBooks;
    @BindView(R.id.editSearch)
    EditText editSearch;
    @BindView(R.id.imgDelete)
    ImageView imgDelete;
    @BindView(R.id.searchHistoryLayout)
    ViewGroup searchHistoryLayout;
    @BindView(R.id.recommendLayout)
    ViewGroup recommendLayout;
    @BindView(R.id.emptyScrollView)
    NestedScrollView emptyScrollView;
    @BindView(R.id.historyAndRecommendLayout)
    ViewGroup historyAndRecommendLayout;
    @BindView(R.id.networkErrorLayout)
    ViewGroup networkErrorLayout;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.text_view_apply_entrance)
    TextView mTextViewApplyEntrance;

    /**
     * Assigned in initViews; calling show(v) makes v visible and sets the other four panes of the
     * list to GONE.
     */
    private ViewDisplayer viewSwitcher;

    /**
     * Copy of the app-wide search recommendations, shown in the two-column grid on the history
     * pane.
     */
    private final List<BookInfo> recommendBooks = new ArrayList<>();
    /**
     * Persisted history, most recent first; historyItems mirrors it and backs the history adapter,
     * so both must be updated together.
     */
    private List<String> historyList = new ArrayList<>();
    /**
     * Books from every page loaded so far; its size drives the next page number, the
     * apply-entrance visibility and the recommended-row index.
     */
    private List<BookInfo> searchBookList = new ArrayList<>();
    private List<String> historyItems = new ArrayList<>();
    private int searchType = 1;
    private InitSearchResult searchResult;
    private String keyword;
    private String defaultKeyword;
    /**
     * Set by the delete button before it clears the text, so the text watcher skips its own
     * fragment removal; the click handler removes the fragment itself right after. Cleared when
     * text is typed again.
     */
    private boolean deleteTriggered = false;
    private Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * Rows backing rvSearchBooks; the type of each row picks its holder: 0 result book, 1
     * recommendation title, 2 recommended book, 3 empty-result marker.
     */
    private List<SearchAllListInfo> resultItems = new ArrayList<>();
    /**
     * Subscription of the latest page request, disposed before a new request starts so only the
     * newest response updates the list.
     */
    private Disposable disposable;

    /**
     * Raised around programmatic setText calls so the watcher does not open the suggestion
     * fragment or switch to the content pane.
     */
    private boolean ignoreTextChange = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initViews() {

        applyStatusBarPadding(findViewById(R.id.layoutTitle));

        // The prefilled keyword is set quietly; the search itself runs from the global layout
        // listener below.
        if (getIntent().hasExtra(EXTRA_SEARCH_KEYWORD) && !TextUtils.isEmpty(getIntent().getStringExtra(EXTRA_SEARCH_KEYWORD))) {
            ignoreTextChange = true;
            editSearch.setText(getIntent().getStringExtra(EXTRA_SEARCH_KEYWORD));
            ignoreTextChange = false;
        }


        // The init result is app-wide and may be null; then the grid stays empty.
        searchResult = AppContext.getInstance().getInitSearchResult();
        if (searchResult != null && searchResult.getSearchRecommendList() != null && !searchResult.getSearchRecommendList().isEmpty()) {
            recommendBooks.addAll(searchResult.getSearchRecommendList());
        }

        if (getIntent().hasExtra(EXTRA_SEARCH_TYPE)) {
            searchType = getIntent().getIntExtra(EXTRA_SEARCH_TYPE, 1);
            if (searchType == 1) {

                // Picks a random recommended book as hint and as defaultKeyword, which
                // onSearchClick uses when the box is empty; with five books nextInt(5) gives an
                // index from 0 to 4.
                if (searchResult != null && Lists.nonEmpty(searchResult.getSearchRecommendList())) {
                    int index = (new Random()).nextInt(searchResult.getSearchRecommendList().size());
                    BookInfo bookInfo = searchResult.getSearchRecommendList().get(index);
                    defaultKeyword = bookInfo.getName();
                    editSearch.setHint(defaultKeyword);

                } else {
                    editSearch.setHint(R.string.title_hint);
                }

            } else {
                editSearch.setHint(R.string.authors_hint);
            }
        }

        // The apply entrance shows only while the results pane is visible with at least one real
        // result; the 52dp bottom padding leaves room for it, and both are undone otherwise.
        final View[] views = new View[]{rvSearchBooks, emptyScrollView, networkErrorLayout, historyAndRecommendLayout, content};
        viewSwitcher = child -> {
            for (View view : views) {
                view.setVisibility(view == child ? View.VISIBLE : View.GONE);
                if (view == rvSearchBooks) {
                    if (view.getVisibility() == View.VISIBLE && searchBookList != null && searchBookList.size() > 0) {
                        mTextViewApplyEntrance.setVisibility(View.VISIBLE);
                        rvSearchBooks.setPadding(0, 0, 0, ScreenUtil.dp2px(this, 52.0F));
                    } else {
                        mTextViewApplyEntrance.setVisibility(View.GONE);
                        rvSearchBooks.setPadding(0, 0, 0, 0);
                    }
                }
            }
        };

        // Loads the stored history into the persisted list and the adapter copy.
        historyList.clear();
        List<String> items = SearchActivity.loadSearchHistory();
        historyList.addAll(items);
        historyItems.clear();
        historyItems.addAll(historyList);

        findViewById(R.id.tvClearHistory).setOnClickListener(v -> {
            MobclickAgent.onEvent(v.getContext(), "search_history_clean_clicked");
            clearHistory();
            viewSwitcher.show(historyAndRecommendLayout);
        });

        // Order matters: the flag goes up first so the watcher, fired by the text reset, leaves
        // fragment removal to the next call.
        imgDelete.setOnClickListener(v -> {
            MobclickAgent.onEvent(getApplicationContext(), "search_clear_edit_click");
            deleteTriggered = true;
            resetSearchState();
            removeSearchKeyFragment();
        });
        findViewById(R.id.tvSearch).setOnClickListener(v -> onSearchClick());


        rvRecommendBooks.setNestedScrollingEnabled(false);
        rvRecommendBooks.setLayoutManager(new GridLayoutManager(this, 2));
        ItemViewHolder.ItemViewAdapter recommendAdapter = new ItemViewHolder.ItemViewAdapter();
        // At most ten recommendations are shown, matching the ten icons.
        recommendAdapter.setCountProvider(() -> Math.min(recommendBooks.size(), 10));
        recommendAdapter.setHolderFactory((parent, viewType) -> {
            ItemViewHolder holder = new ItemViewHolder(parent, R.layout.item_search_recommend_book);
            TextView tvBookName = holder.itemView.findViewById(R.id.tvBookName);
            ImageView imgRecommend = holder.itemView.findViewById(R.id.imgRecommend);
            holder.setBindListener((theHolder, position) -> {
                BookInfo bookInfo = recommendBooks.get(position);
                tvBookName.setText(bookInfo.getName());
                imgRecommend.setImageResource(recommendIconIds[position]);
                theHolder.itemView.setOnClickListener(v -> Navigator.openBookDetail(activity, bookInfo));
            });
            return holder;
        });
        rvRecommendBooks.setAdapter(recommendAdapter);

        rvSearchHistory.setLayoutManager(new FlowLayoutManager());
        ItemViewHolder.ItemViewAdapter historyAdapter = new ItemViewHolder.ItemViewAdapter();
        historyAdapter.setCountProvider(historyItems::size);
        historyAdapter.setHolderFactory((parent, viewType) -> {
            ItemViewHolder holder = new ItemViewHolder(parent, R.layout.item_search_history);
            TextView tvHistory = holder.itemView.findViewById(R.id.tvHistory);
            holder.setBindListener((theHolder, position) -> {
                // Tapping a history chip clears earlier results, fills the box without triggering
                // suggestions and searches the chip's text.
                final String item = historyItems.get(position);
                if (!TextUtils.isEmpty(item)) {
                    tvHistory.setText(item);
                }
                theHolder.itemView.setOnClickListener(v -> {
                    MobclickAgent.onEvent(v.getContext(), "search_history_item_clicked");
                    searchBookList.clear();
                    resultItems.clear();
                    // -10 marks that no recommendation title row has been bound for the current
                    // result set.
                    titleItemPosition = -10;
                    pageShownCount = 0;
                    rvSearchBooks.getAdapter().notifyDataSetChanged();
                    ignoreTextChange = true;
                    editSearch.setText(tvHistory.getText().toString());
                    ignoreTextChange = false;
                    performSearch(tvHistory.getText().toString());

                });
            });
            return holder;
        });
        rvSearchHistory.setAdapter(historyAdapter);


        rvSearchBooks.setLayoutManager(new LinearLayoutManager(this));
        rvSearchBooks.setItemAnimator(new DefaultItemAnimator());
        // Row types come from SearchAllListInfo; types 0, 2 and any unknown type use
        // BookVerticalHolder, 1 uses RecommendTitleHolder and 3 NullSearchResultHolder.
        rvSearchBooks.setAdapter(new RecyclerView.Adapter() {

            @Override
            public int getItemCount() {
                return resultItems.size();
            }

            @Override
            public int getItemViewType(int position) {
                SearchAllListInfo searchAllListInfo = resultItems.get(position);
                return searchAllListInfo.getType();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {


                // Remembers where the first bound title row sits; the scroll listener uses it for
                // exposure reporting and show counting.
                if (titleItemPosition < 0 && holder.getItemViewType() == 1) {
                    titleItemPosition = holder.getAdapterPosition();
                }

                if (holder instanceof BookVerticalHolder) {
                    BookInfo bookInfo = resultItems.get(position).getBookInfo();
                    bookInfo.setFrom(305);

                    BookVerticalHolder verticalHolder = (BookVerticalHolder) holder;
                    verticalHolder.bind(bookInfo);
                    ((BookVerticalHolder) holder).getClickView().setOnClickListener(v -> {
                        MobclickAgent.onEvent(getApplicationContext(), "search_result_item_clicked");
                        // Recommended rows report an index counted from the title row: with 3
                        // results the title is row 3 and the first recommendation row 4, giving 4
                        // - 3 = 1; with no results the empty marker is row 0, the title row 1, the
                        // first recommendation row 2, giving 2 - 1 = 1.
                        if (holder.getItemViewType() == 2) {
                            int size = searchBookList.size() == 0 ? 1 : searchBookList.size();
                            int index = position - size;
                            EventTracker.INSTANCE.trackEvent("rec_search_bottom_column","click",null);
                            EngineRegistry.getInstance().getReportEngine().reportPairAlt(getString(R.string.search_activity), "位置" + index);
                            MobclickAgent.onEvent(getApplicationContext(), "search_recommend_book_click");
                        }
                        Navigator.openBookDetail(SearchActivity.this, bookInfo);
                    });
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                RecyclerView.ViewHolder bookVerticalHolder;
                switch (viewType) {
                    case 0:
                        bookVerticalHolder = new BookVerticalHolder(parent);
                        break;
                    case 1:
                        bookVerticalHolder = new RecommendTitleHolder(parent);
                        break;
                    case 2:
                        bookVerticalHolder = new BookVerticalHolder(parent);
                        break;
                    case 3:
                        bookVerticalHolder = new NullSearchResultHolder(parent);
                        break;
                    default:
                        bookVerticalHolder = new BookVerticalHolder(parent);
                        break;
                }
                return bookVerticalHolder;
            }


        });


        rvSearchBooks.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    // More is loaded only at the list end, with at least ten results and
                    // noMoreData unset; the page is size/10 plus 1 when size is a multiple of ten,
                    // else plus 2, so 20 results ask for page 3 and 15 also ask for page 3.
                    if (isAtEnd(recyclerView) && searchBookList.size() >= 10 && !noMoreData) {
                        loadSearchPage(editSearch.getText().toString(), searchBookList.size() / 10 + ((searchBookList.size() % 10 == 0) ? 1 : 2));
                    }

                    try {
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        if (layoutManager instanceof LinearLayoutManager) {
                            // The test does not depend on p, so it is one check whether the title
                            // row lies in the visible range, reporting at most once per idle
                            // state; layout errors here are swallowed.
                            int[] visiblePositionInfo = visiblePositions((LinearLayoutManager) layoutManager);
                            for (int p = visiblePositionInfo[0]; p <= visiblePositionInfo[1]; p++) {

                                if (titleItemPosition >= visiblePositionInfo[0] && titleItemPosition <= visiblePositionInfo[1]) {
                                    EngineRegistry.getInstance().getReportEngine().reportSingle(getString(R.string.search_activity));
                                    break;
                                }

                            }
                        }
                    } catch (Exception e) {
                        // ignored
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i1) {
                super.onScrolled(recyclerView, i, i1);
                // Counts shows of the recommendation tail: the first time the last row becomes
                // visible counts once; scrolling back until the title is below the last visible
                // row arms pendingPageShow, so reaching the end again counts once more.
                if (titleItemPosition > 0) {
                    RecyclerView.LayoutManager layoutManager = rvSearchBooks.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        int lastItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        if (pageShownCount > 0 && titleItemPosition > lastItemPosition) {
                            pendingPageShow = true;
                        }

                        if (lastItemPosition == resultItems.size() - 1 && (pageShownCount == 0 || pendingPageShow)) {
                            pageShownCount++;
                            MobclickAgent.onEvent(activity, "search_recommend_book_show");
                            pendingPageShow = false;
                        }
                    }
                }
            }

            private boolean isAtEnd(RecyclerView recyclerView) {
                // True when the visible extent plus the scroll offset reaches the total range,
                // meaning the list cannot scroll further down.
                return recyclerView != null && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
            }

            private int[] visiblePositions(LinearLayoutManager manager) {
                return new int[]{manager.findFirstVisibleItemPosition(), manager.findLastVisibleItemPosition()};
            }

        });

        editSearch.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {

                // Text of 30 characters or more only triggers a tip; it is not cut.
                if (s != null && s.toString().length() >= 30) {
                    ToastUtils.show(activity, R.string.search_size_tip);
                }
                // Empty text returns to history and recommendations; non-empty text stores the
                // keyword and, unless set by code, shows suggestions in the content pane.
                if (s == null || TextUtils.isEmpty(s.toString())) {
                    imgDelete.setVisibility(View.GONE);
                    if (!deleteTriggered) {
                        removeSearchKeyFragment();
                    }
                    viewSwitcher.show(historyAndRecommendLayout);
                } else {
                    imgDelete.setVisibility(View.VISIBLE);
                    deleteTriggered = false;
                    keyword = s.toString();
                    if (!ignoreTextChange) {
                        showSearchKeyFragment(keyword);
                        viewSwitcher.show(content);
                    }
                }
            }
        });

        editSearch.setOnEditorActionListener((v, actionId, event) -> event == null || event.getKeyCode() == KeyEvent.KEYCODE_ENTER);


        // On focus, a stored keyword brings back the suggestion pane, otherwise the history pane.
        editSearch.setOnFocusChangeListener((v, hasFocus) -> {

            if (hasFocus) {
                if (!TextUtils.isEmpty(keyword)) {
                    viewSwitcher.show(content);
                } else {
                    viewSwitcher.show(historyAndRecommendLayout);
                }
            }
        });

        // The keyboard search action runs the same path as the search button; other actions return
        // false so normal handling continues.
        editSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                onSearchClick();
                return true;
            }
            return false;
        });

        editSearch.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                // Removed first so this runs only after the first layout pass.
                editSearch.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (!TextUtils.isEmpty(editSearch.getText().toString().trim())) {

                    // A prefilled keyword is searched once the views are laid out; otherwise the
                    // history block is hidden when there is no history.
                    performSearch(editSearch.getText().toString());
                } else {
                    viewSwitcher.show(historyAndRecommendLayout);
                    searchHistoryLayout.setVisibility(historyItems.isEmpty() ? View.GONE : View.VISIBLE);
                }
            }

        });


    }

    @OnClick(R.id.text_view_apply_entrance)
    public void onApplyBookEntranceClicked(View view) {
        MobclickAgent.onEvent(SearchActivity.this, "search_result_apply_book_test_clicked");
        Navigator.openApplyBook(SearchActivity.this);
    }

    @OnClick(R.id.imgBack)
    void onBackClicked() {

        // Back leaves the screen only from the history pane; from results or suggestions it
        // returns to an empty box with the keyboard shown.
        if (historyAndRecommendLayout.getVisibility() == View.VISIBLE) {
            finish();
        } else {
            resetSearchState();
        }
    }

    @Override
    public void onBackPressed() {
        onBackClicked();
    }


    @OnClick(R.id.tvSearch)
    void onSearchClick() {

        String keyWord = editSearch.getText().toString().trim();

        if (!TextUtils.isEmpty(keyWord)) {
            searchBookList.clear();
            resultItems.clear();
            titleItemPosition = -10;
            pageShownCount = 0;
            rvSearchBooks.getAdapter().notifyDataSetChanged();
            performSearch(keyWord);
        } else if (!TextUtils.isEmpty(defaultKeyword)) {
            MobclickAgent.onEvent(getApplicationContext(), "default_search_click");
            searchBookList.clear();
            resultItems.clear();
            titleItemPosition = -10;
            pageShownCount = 0;
            rvSearchBooks.getAdapter().notifyDataSetChanged();
            ignoreTextChange = true;
            editSearch.setText(defaultKeyword);
            ignoreTextChange = false;
            performSearch(defaultKeyword);
        }

        editSearch.clearFocus();
    }

    @OnClick(R.id.networkErrorLayout)
    void onTryAgainClicked() {
        onSearchClick();
    }

    /**
     * Resets the end-of-data flag before loading page 1; callers clear the result lists
     * beforehand.
     */
    private void performSearch(String keyword) {
        noMoreData = false;
        loadSearchPage(keyword, 1);

        EngineRegistry.getInstance().getReportEngine().reportName(keyword);
    }

    /**
     * Stores history as one newline-joined string with the trailing newline trimmed; a keyword
     * holding a newline would load back as two entries.
     */
    private static void saveSearchHistory(List<String> keywords) {
        String keywordsJoined;
        StringBuilder sb = new StringBuilder();
        for (String keyword : keywords) {
            sb.append(keyword).append('\n');
        }
        keywordsJoined = sb.toString();
        AppContext.Companion.putStringPref("search_history", keywordsJoined.trim());
    }

    /**
     * An empty preference gives an empty list, and blank segments are skipped.
     */
    private static List<String> loadSearchHistory() {
        List<String> keywords = new ArrayList<>();
        String keywordsJoined = AppContext.Companion.getStringPref("search_history", "");
        if (!TextUtils.isEmpty(keywordsJoined)) {
            for (String keyword : keywordsJoined.trim().split("\n")) {
                if (!TextUtils.isEmpty(keyword)) {
                    keywords.add(keyword);
                }
            }
        }
        return keywords;
    }


    /**
     * Clearing the text also fires the watcher, which shows the history pane; the explicit show
     * and history visibility below follow it.
     */
    private void resetSearchState() {

        keyword = "";
        editSearch.setText("");
        searchBookList.clear();
        resultItems.clear();
        titleItemPosition = -10;
        pageShownCount = 0;
        rvSearchBooks.getAdapter().notifyDataSetChanged();
        viewSwitcher.show(historyAndRecommendLayout);
        searchHistoryLayout.setVisibility(historyItems.isEmpty() ? View.GONE : View.VISIBLE);

        editSearch.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.showSoftInput(editSearch, 0);
    }

    private void clearHistory() {
        // Saving the empty list writes an empty string, which loads back as no history.
        historyList.clear();
        saveSearchHistory(historyList);
        historyItems.clear();
        searchHistoryLayout.setVisibility(View.GONE);
        rvSearchHistory.getAdapter().notifyDataSetChanged();
    }

    /**
     * Reuses a fragment found by its class-name tag and only updates its keyword; otherwise a new
     * one gets the keyword as argument "key" and replaces the content container, committed
     * allowing state loss.
     */
    private void showSearchKeyFragment(String keyword) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();


        SearchKeyFragment fragment = (SearchKeyFragment) fragmentManager.findFragmentByTag(SearchKeyFragment.class.getName());
        if (fragment != null) {
            fragment.setKeyword(keyword);
        } else {
            fragment = new SearchKeyFragment();

            Bundle bundle = new Bundle();
            bundle.putString("key", keyword);
            fragment.setArguments(bundle);
            transaction.replace(R.id.content, fragment, SearchKeyFragment.class.getName());
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Removes the suggestion fragment if present; this uses commit, which throws when the activity
     * state has already been saved.
     */
    private void removeSearchKeyFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentByTag(SearchKeyFragment.class.getName());
        if (fragment != null) {
            transaction.remove(fragment);
            transaction.commit();
        }
    }

    /**
     * -10 until a title row is bound; reset to -10 whenever results are cleared.
     */
    private int titleItemPosition = -10;

    /**
     * Number of times the recommendation tail was counted as shown, and whether another show may
     * be counted; both drive the scroll-based event.
     */
    int pageShownCount = 0;
    boolean pendingPageShow = false;

    /**
     * Requests up to ten books of the given page on an io thread, bound to the activity lifecycle,
     * and handles them on the main thread; history is updated right away, without waiting for the
     * response.
     */
    private void loadSearchPage(String keyword, int page) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        keyword = keyword.trim();

        showLoadingPop();

        EngineRegistry.getInstance().getBookEngine().getBooksByType(keyword, searchType, page, 10).compose(bindToLifecycle()).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseResult<List<BookInfo>>>() {


            @Override
            public void onError(Throwable e) {
                ToastUtils.show(activity, R.string.failed_to_load_search_result);
                // A failed first page shows the network error pane; a failed later page keeps the
                // results already shown.
                viewSwitcher.show(page == 1 ? networkErrorLayout : rvSearchBooks);
                dismissLoadingPop();
            }

            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onNext(BaseResult<List<BookInfo>> payload) {

                dismissLoadingPop();

                // An empty or invalid response ends paging; on page 1 it adds the empty marker row
                // first, and in both cases the recommendation rows follow.
                if (payload == null || !payload.checkParams() || payload.getData() == null || payload.getData().size() <= 0) {
                    if (page == 1) {
                        SearchAllListInfo searchAllListInfo = new SearchAllListInfo();
                        searchAllListInfo.setType(3);
                        resultItems.add(searchAllListInfo);
                        rvSearchBooks.getAdapter().notifyDataSetChanged();
                        rvSearchBooks.scrollToPosition(0);
                        noMoreData = true;
                    } else {
                        rvSearchBooks.requestFocus();
                        noMoreData = true;
                    }
                    appendEmptyRecommendations();
                } else {

                    searchBookList.addAll(payload.getData());

                    for (int index = 0; index < payload.getData().size(); index++) {
                        SearchAllListInfo searchAllListInfo = new SearchAllListInfo();
                        searchAllListInfo.setType(0);
                        searchAllListInfo.setBookInfo(payload.getData().get(index));
                        resultItems.add(searchAllListInfo);
                    }
                    // Fewer than ten rows in total means no more data: a first page of 7 books
                    // gives 7 rows, so recommendations follow at once.
                    if (resultItems.size() < 10) {
                        noMoreData = true;
                        appendEmptyRecommendations();
                    }
                    rvSearchBooks.getAdapter().notifyDataSetChanged();
                    rvSearchBooks.requestFocus();
                    if (page == 1) {
                        rvSearchBooks.scrollToPosition(0);
                    }
                }
                viewSwitcher.show(rvSearchBooks);
            }
        });

        // Moves the keyword to the front, dropping the last entry when ten remain: searching "c"
        // in [a..j] gives [c,a,b,d..j], while a new "k" drops j. Only title searches are saved and
        // shown.
        historyList.remove(keyword);
        if (historyList.size() >= 10) {
            historyList.remove(historyList.size() - 1);
        }
        if (searchType == 1) {
            historyList.add(0, keyword);

            saveSearchHistory(historyList);
            historyItems.clear();
            historyItems.addAll(historyList);
            rvSearchHistory.getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * Fires the show event even when no recommendation list exists; otherwise appends a title row
     * then one type-2 row per book.
     */
    private void appendEmptyRecommendations() {
        EventTracker.INSTANCE.trackEvent("rec_search_bottom_column","show",null);
        InitSearchResult searcherResult = AppContext.getInstance().getInitSearchResult();
        if (searcherResult != null && searcherResult.getEmptyRecommendList() != null && searcherResult.getEmptyRecommendList().size() > 0) {
            SearchAllListInfo tipItem = new SearchAllListInfo();
            tipItem.setType(1);
            resultItems.add(tipItem);

            List<BookInfo> books = searcherResult.getEmptyRecommendList();
            for (int index = 0; index < books.size(); index++) {
                SearchAllListInfo searchAllListInfo = new SearchAllListInfo();
                searchAllListInfo.setType(2);
                searchAllListInfo.setBookInfo(books.get(index));
                resultItems.add(searchAllListInfo);
            }
            rvSearchBooks.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Set once a page is empty or total rows stay under ten; stops scroll paging until
     * performSearch resets it.
     */
    private boolean noMoreData = false;

    @Override
    public void onKeySelected(SearchKeyListInfo searchKeyListInfo) {
        editSearch.setText(searchKeyListInfo.getTitle());
        onSearchClick();
    }

    /**
     * Shows one of the five panes; the lambda in initViews hides the rest.
     */
    @FunctionalInterface
    private interface ViewDisplayer {

        void show(View view);
    }

}

/*
 * Shows a two-pane ranking screen: a left list of four category rows and a right list of ranked
 * books for the selected row. Tapping a row updates selectedIndex, redraws the rows and calls
 * loadBooks. loadBooks either reuses the cached list for that category name or fetches the ranking
 * over the network and stores the result in booksByCategory. rankBooks is the list the book
 * adapter reads, and SimpleAdapterDecorator swaps in loading, error or empty views around it.
 * Pull-to-refresh and the first layout of the book list both force a network reload.
 */
package com.yr.cdread.fragment;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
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

import com.yr.cdread.R;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.holder.book.BookItemHolder;
import com.yr.cdread.holder.book.BookVerticalHolder;
import com.yr.cdread.widget.SuperSwipeRefreshLayout;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.decorator.SimpleAdapterDecorator;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Lists;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class RankingFragment extends BaseFragment {
    /**
     * Badge images for the top ranks: positions 0, 1 and 2 take entries 0, 1 and 2, and any later
     * position hides the badge.
     */
    private static final int[] rankIcons = new int[]{
            R.drawable.icon_no1,
            R.drawable.icon_no2,
            R.drawable.icon_no3,
    };
    @BindView(R.id.rvRankBooks) RecyclerView rvRankBooks;
    @BindView(R.id.rvBookNames) RecyclerView rvBookNames;
    @BindView(R.id.refreshLayout) SuperSwipeRefreshLayout refreshLayout;
    /**
     * Wraps the book adapter so loadBooks can switch between the book rows and the state views
     * with setState.
     */
    SimpleAdapterDecorator<RecyclerView.ViewHolder, RecyclerView.Adapter<RecyclerView.ViewHolder>> rankAdapter;
    /**
     * Filled from string resources in initViews; the index into this array is also the category
     * number sent to getBooksRank.
     */
    private final String[] categoryNames = new String[4];
    /**
     * Row of categoryNames that is currently highlighted and whose books are shown.
     */
    private int selectedIndex = 0;
    /**
     * Backing list of the book adapter; it is cleared and refilled as a whole on each category
     * change or load.
     */
    private final List<BookInfo> rankBooks = new Vector<>();
    /**
     * Per-category cache keyed by the name in categoryNames; it is written when a load is accepted
     * and read when a row is tapped.
     */
    private final Map<String, List<BookInfo>> booksByCategory = new HashMap<>();

    public RankingFragment() {
        for (String catName: categoryNames) {
            booksByCategory.put(catName, new ArrayList<>());
        }
    }

    @Override
    protected int getLayoutId() {
        return 2131427461;
    }

    @Override
    protected void initViews() {
        categoryNames[0] = getString(2131689767);
        categoryNames[1] = getString(2131689907);
        categoryNames[2] = getString(2131689708);
        categoryNames[3] = getString(2131689815);

        rvBookNames.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        ItemViewHolder.ItemViewAdapter nameAdapter = new ItemViewHolder.ItemViewAdapter();
        // The bind listener below runs on every bind, so colors, icon, background and typeface are
        // recomputed from selectedIndex each time a row is redrawn.
        nameAdapter.setHolderFactory((parent, viewType) -> {
                    ItemViewHolder holder = new ItemViewHolder(parent, 2131427502);
                    TextView titleView = holder.itemView.findViewById(R.id.tvCategoryName);
                    ImageView iconView = holder.itemView.findViewById(R.id.iv_category_icon);
                    holder.setBindListener((holder1, position) -> {
                        titleView.setText(categoryNames[position]);
                        titleView.setTextColor(getResources().getColor(selectedIndex == position ? R.color.free_color : R.color.color_4a));
                        iconView.setImageResource(selectedIndex == position ? R.color.free_color : R.color.white);
                        holder1.itemView.setBackground(getResources().getDrawable(selectedIndex == position ? R.color.white : R.color.color_f5));
                        titleView.setTypeface(Typeface.create(titleView.getTypeface(), selectedIndex == position ? Typeface.BOLD : Typeface.NORMAL));
                        // A tap on the already selected row does nothing. Otherwise the whole name
                        // list is redrawn so the old and new rows swap styles, then books load
                        // from the cache when it has them.
                        holder1.itemView.setOnClickListener(view -> {
                            if (selectedIndex != position) {
                                selectedIndex = position;
                                rvBookNames.getAdapter().notifyDataSetChanged();
                                loadBooks(false);
                            }
                        });

                    });
                    return holder;
                });
        // The row count is fixed at the length of categoryNames, which is four.
        nameAdapter.setCountProvider(() -> categoryNames.length);
        rvBookNames.setAdapter(nameAdapter);

        rankAdapter = new SimpleAdapterDecorator<>(
                new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return rankBooks.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof BookVerticalHolder) {
                    // Badge visibility is set in both branches because holders are reused; without
                    // the GONE branch, a recycled row that showed a top-three badge would keep it
                    // further down the list.
                    BookInfo info = rankBooks.get(position);
                    ((BookItemHolder)holder).bind(info);
                    holder.itemView.setOnClickListener(view -> Navigator.openBookDetail(getActivity(), info));
                    // the first ranks get a badge image
                    if (position < rankIcons.length) {
                        ((BookVerticalHolder)holder).getRankIconView().setVisibility(View.VISIBLE);
                        ((BookVerticalHolder) holder).getRankIconView().setImageResource(rankIcons[position]);
                    }
                    else {
                        ((BookVerticalHolder)holder).getRankIconView().setVisibility(View.GONE);
                    }
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Every book row uses BookVerticalHolder, which supplies the rank badge view.
                return new BookVerticalHolder(parent, 0);
            }
        },
                (parent, viewType) -> {
                    // This state view restarts the ivProgress frame animation each time it is
                    // bound; the two below are plain holders built from fixed layouts.
                    ItemViewHolder vh = new SimpleAdapterDecorator.DefaultItemHolder(parent, 2131427494);
                    vh.setBindListener((holder, pos) -> ((AnimationDrawable)((ImageView)holder.itemView.findViewById(R.id.ivProgress)).getDrawable()).start());
                    return vh;
                },
                (parent, viewType) -> new SimpleAdapterDecorator.DefaultViewHolder(parent, 2131427488),
                (parent, viewType) -> new SimpleAdapterDecorator.DefaultViewHolder(parent, 2131427483)
        );

        rvRankBooks.setItemAnimator(new DefaultItemAnimator());
        rvRankBooks.setFocusable(false);
        rvRankBooks.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rvRankBooks.setAdapter(rankAdapter);

        // The header icon must hold an AnimationDrawable, since the listener below casts it to
        // start, rewind and stop the animation.
        View headerView = LayoutInflater.from(getActivity()).inflate(2131427473, refreshLayout, false);
        final ImageView headerIcon = headerView.findViewById(R.id.iv_refresh);
        final TextView headerText = headerView.findViewById(R.id.refresh_text);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing true skips the cache, so the current category is always fetched again;
                // the spinner stops in onNext or onError.
                headerText.setText(2131689735);
                ((AnimationDrawable)headerIcon.getDrawable()).start();
                loadBooks(true);
            }

            @Override
            public void onPullDistance(int headerHeight) {
                // When the header is pulled fully back, the animation is rewound to its first
                // frame and stopped, so the next pull starts from the beginning.
                if (headerHeight <= 0) {
                    ((AnimationDrawable)headerIcon.getDrawable()).selectDrawable(0);
                    ((AnimationDrawable)headerIcon.getDrawable()).stop();
                }
            }

            @Override
            public void onPullEnable(boolean isPullEnable) {
                // While a refresh runs, the text set in onRefresh is kept instead of switching
                // between the pull prompts.
                if (!refreshLayout.isRefreshing()) {
                    headerText.setText(isPullEnable ? 2131689736 : 2131689734);
                }
            }
        });

        rvRankBooks.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the initial load runs once after the list
                // is first laid out and not on every later layout pass.
                rvRankBooks.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                loadBooks(true);
            }
        });

    }

    // adapter states: STATE_NORMAL shows the books, STATE_LOADING while loading,
    // STATE_ERROR after a failure, STATE_EMPTY when the list is empty
    private void loadBooks(boolean reload) {
        // An out-of-range selection loads nothing and leaves the list as it is.
        if (selectedIndex >= 0 && selectedIndex < categoryNames.length) {
            List<BookInfo> currentBooks = booksByCategory.get(categoryNames[selectedIndex]);
            // On a cache hit, such as returning to category 1 after it has loaded once, its books
            // are copied into rankBooks without a request. A reload, or an empty or missing cache
            // entry, takes the network branch.
            if (!Lists.isEmpty(currentBooks) && !reload) {
                rankBooks.clear();
                rankBooks.addAll(currentBooks);
                // The state change is posted, so it runs on a later pass of the UI loop, after the
                // notify below.
                rvRankBooks.post(() -> rankAdapter.setState(SimpleAdapterDecorator.STATE_NORMAL));
                rvRankBooks.getAdapter().notifyDataSetChanged();
            }
            else {
                rankAdapter.setState(SimpleAdapterDecorator.STATE_LOADING);
                // Copies the selection at request time so the response can tell whether another
                // category has been tapped since.
                final int category = selectedIndex;
                // The request runs on an io thread and no observeOn is applied, so each callback
                // below posts its UI work to the main thread through a view.
                EngineRegistry.getInstance().getBookEngine()
                        .getBooksRank(category)
                        .compose(bindToLifecycle())
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(new BaseObserver<BaseResult<List<BookInfo>>>() {
                            @Override
                            public void onError(Throwable e) {
                                // Stops the refresh spinner, shows a failure toast and switches
                                // the list to its error view.
                                rvRankBooks.post(()-> {
                                    refreshLayout.setRefreshing(false);
                                    showToast(getActivity(), getString(2131689917));
                                    rankAdapter.setState(SimpleAdapterDecorator.STATE_ERROR);
                                });
                            }

                            @Override
                            public void onNext(BaseResult<List<BookInfo>> booksResult) {
                                // The spinner is stopped for every response, accepted or not.
                                refreshLayout.post(() -> refreshLayout.setRefreshing(false));
                                // A response is applied only if it is non-null, passes checkParams
                                // and still matches the selected category. For example, if
                                // category 0 is requested and category 2 is tapped before the
                                // reply arrives, category 0's result is neither shown nor cached.
                                if (booksResult != null && booksResult.checkParams() && category == selectedIndex) {
                                    rvRankBooks.post(() -> {
                                        // Caches the raw data, even when it is null, under the
                                        // category's name.
                                        booksByCategory.put(categoryNames[category], booksResult.getData());
                                        rankBooks.clear();
                                        if (booksResult.getData() != null) {
                                            rankBooks.addAll(booksResult.getData());
                                        }
                                        rankAdapter.notifyDataSetChanged();
                                        // An empty result, such as zero books, shows the empty
                                        // view; any other count shows the rows.
                                        rankAdapter.setState(rankBooks.isEmpty() ? SimpleAdapterDecorator.STATE_EMPTY : SimpleAdapterDecorator.STATE_NORMAL);
                                    });
                                }
                                else {
                                    // Every response not applied above ends in the error view.
                                    rvRankBooks.post(() -> rankAdapter.setState(SimpleAdapterDecorator.STATE_ERROR));
                                }
                            }
                        });
            }
        }

    }
}

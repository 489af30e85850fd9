/*
 * Shows a vertically scrolling, paged list of books whose source depends on the dataType argument.
 * One type asks for books matching the user's interest types, another asks by tag, and any other
 * type loads a mall group by dataId. The list is wrapped in a decorator that can show loading,
 * empty and error rows, while the inner adapter always appends one footer row after the books. The
 * first page loads once the list has been laid out, and later pages load when scrolling stops at
 * the bottom. The shared loading and noMore flags keep requests from overlapping and stop paging
 * once a short or empty page arrives.
 */
package com.yr.cdread.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.holder.book.BookVerticalHolder;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.decorator.SimpleAdapterDecorator;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Result;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Matcher;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BookInfoListFragment extends BaseFragment {

    @BindView(R.id.rv_book_list)
    RecyclerView rvBookList;

    private SimpleAdapterDecorator adapterDecorator;
    /**
     * Books loaded so far, appended page by page. Its size also fixes the footer's position and
     * the next page number.
     */
    private List<BookInfo> bookList = new ArrayList<>();
    private int dataId;
    private int dataType;
    private int showType;
    /**
     * Set after a short page, after an empty later page, or after any page from the interest-type
     * source. The footer then shows its no-more text and scrolling stops requesting.
     */
    private boolean noMore = false;
    /**
     * True from the start of loadBooks until the stream finishes, so a second idle scroll at the
     * bottom does not start an overlapping request.
     */
    private boolean loading = false;

    /**
     * The arguments go into the Bundle so they survive the fragment being recreated. onCreate
     * reads them back under the same keys.
     */
    public static BookInfoListFragment newInstance(int dataId, int dataType, int showType) {
        BookInfoListFragment fragment = new BookInfoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("data:id:key", dataId);
        bundle.putInt("data:id:type", dataType);
        bundle.putInt("data:show:type", showType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_info_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dataId = getArguments().getInt("data:id:key");
            dataType = getArguments().getInt("data:id:type");
            // showType defaults to -1 when absent, so only an explicit 10 picks the alternate
            // holder in onCreateViewHolder.
            showType = getArguments().getInt("data:show:type", -1);
        }
    }

    @Override
    protected void initViews() {
        adapterDecorator = new SimpleAdapterDecorator<>(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                // One extra row for the load-more footer, so an empty list still reports a count
                // of 1.
                return bookList.size() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                // Type 1 marks the footer, which always sits at index bookList.size(). Every
                // earlier index is a book.
                return position >= bookList.size() ? 1 : 0;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof BookVerticalHolder) {
                    // The info is captured for each binding, so a click opens the book bound to
                    // this row even after the holder is reused.
                    final BookInfo info = bookList.get(position);
                    ((BookVerticalHolder) holder).bind(info);
                    holder.itemView.setOnClickListener(v -> Navigator.openBookDetail(getActivity(), info));
                } else if (holder instanceof ItemViewHolder) {
                    ((ItemViewHolder) holder).bindPosition(position);
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    if (showType == 10) {
                        return new BookVerticalHolder(parent, 12);
                    } else {
                        return new BookVerticalHolder(parent);
                    }
                }
                // Footer row. Its text is rebound from noMore each time it binds, which is why
                // loadBooks notifies the footer position after appending.
                ItemViewHolder viewHolder = new ItemViewHolder(parent, R.layout.layout_base_loadmore_item);
                viewHolder.setBindListener((holder, position) -> {
                    TextView tv = holder.itemView.findViewById(R.id.tv_loading_text);
                    tv.setText(getString(noMore ? R.string.text_book_group_load_more_no_more : R.string.text_book_group_load_more));
                });
                return viewHolder;
            }
        }, (parent, viewType) -> {
            // The second argument builds the rotating loading row and restarts its frame animation
            // on every bind. The last two arguments build the empty and error rows from their
            // layouts.
            ItemViewHolder viewHolder = new SimpleAdapterDecorator.DefaultItemHolder(parent, R.layout.layout_base_loading_item_rotate);
            viewHolder.setBindListener((holder, position) -> {
                ImageView rotateImage = holder.itemView.findViewById(R.id.iv_rotate);
                AnimationDrawable animationDrawable = (AnimationDrawable) rotateImage.getDrawable();
                animationDrawable.start();
            });
            return viewHolder;
        }, (parent, viewType) -> new SimpleAdapterDecorator.DefaultViewHolder(parent, R.layout.layout_base_empty_item), (parent, viewType) -> new SimpleAdapterDecorator.DefaultViewHolder(parent, R.layout.layout_base_error_item));
        rvBookList.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rvBookList.setAdapter(adapterDecorator);
        rvBookList.setHasFixedSize(true);
        rvBookList.addOnScrollListener(new RecyclerView.OnScrollListener() {

            private boolean scrollLastItemIntoView(RecyclerView recyclerView) {
                // If the last visible position is the footer (index bookList.size()), the list
                // snaps to it and counts as having reached the end, even when the pixel check in
                // isAtBottom falls short.
                int lastVisibalePos = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                if (lastVisibalePos >= bookList.size()) {
                    recyclerView.scrollToPosition(lastVisibalePos);
                    return true;
                }
                return false;
            }

            private boolean isAtBottom(RecyclerView recyclerView) {
                if (recyclerView == null) {
                    return false;
                }
                // The list is at the bottom when the visible extent plus the scrolled offset
                // covers the whole range. For example, extent 800 plus offset 1200 against a range
                // of 2000 counts as the bottom.
                return ((recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset()) >= recyclerView.computeVerticalScrollRange());
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only once scrolling settles. The || short-circuits, so
                // scrollLastItemIntoView runs only when the pixel check fails.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && (isAtBottom(recyclerView) || scrollLastItemIntoView(recyclerView))) {
                    if (!noMore && !loading) {
                        // next page number, 20 books per page
                        int page = ((bookList.size() / 20) + (bookList.size() % 20 == 0 ? 1 : 2));
                        // With 40 books, 40/20 + 1 gives page 3. With 45 books, 45/20 + 2 gives
                        // page 4.
                        loadBooks(page);
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        rvBookList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so this runs once. A global layout callback fires on every layout
                // pass and would otherwise reload page 1 repeatedly.
                rvBookList.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Waiting for the first layout means the list is attached and measured before the
                // loading row is shown and page 1 is requested.
                adapterDecorator.setState(SimpleAdapterDecorator.STATE_LOADING);
                loadBooks(1);
            }
        });
    }

    private void loadBooks(int page) {
        loading = true;
        // The Matcher chain pairs dataType 8 and 3 with their own requests and hands a fallback to
        // get(). The resulting observable is bound to the fragment lifecycle, run on the io
        // scheduler and delivered on the main thread.
        Matcher.of(dataType)
                .mapIfEqual(8, (sex) ->{
                    // Interest types come from the current user first. When that list is empty,
                    // they come from the comma-separated saved label preference instead, or become
                    // an empty list if reading or splitting that preference fails or yields
                    // nothing.
                    List interestTypeList = AppContext.getInstance().getCurrentUserOptional()
                            .map(UserInfo::getInterestTypeList)
                            .orElse(Collections.emptyList());
                    if (!Lists.nonEmpty(interestTypeList)) {
                        interestTypeList = Result.from(() ->
                                AppContext.Companion.getStringPref("sp_key_label_selected_info", "").split(","))
                                .filter(list -> list != null && list.length > 0)
                                .map(Arrays::asList)
                                .getOrElse(Collections.emptyList());
                    }
                    // With no current user, the sex passed to the engine is 0.
                    int bookSex = AppContext.getInstance().getCurrentUserOptional()
                            .map(UserInfo::getSex)
                            .orElse(0);
                    // This request takes no page number, which is why onNext turns noMore on for
                    // dataType 8 after its first non-empty result.
                    return EngineRegistry.getInstance().getBookEngine().getBooksByIds(interestTypeList, bookSex).toObservable();
                })
                .mapIfEqual(3, (sex) -> EngineRegistry.getInstance().getBookEngine().getBooksByTag("", "", true, page, 20))
                .get((sex) -> EngineRegistry.getInstance().getBookEngine().getMallGroup(dataId, 20, page).map(new MallGroupToBookListMapper(this)))
                .compose(bindToLifecycle())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> loading = false)
                .subscribe(new BaseObserver<BaseResult<List<BookInfo>>>() {
                    @Override
                    public void onNext(BaseResult<List<BookInfo>> result) {
                        // A null or rejected result is dropped without any state change. doFinally
                        // still clears loading, so a later scroll can retry.
                        if (result == null || !result.checkParams()) {
                            return;
                        }
                        // rvBookList is checked because the view binding clears it on unbind.
                        if (Lists.nonEmpty(result.getData()) && rvBookList != null) {
                            adapterDecorator.setState(SimpleAdapterDecorator.STATE_NORMAL);
                            // Fewer than 20 books marks the last page. For example, 12 new books
                            // set noMore, while 20 leave paging open.
                            noMore = (dataType == 8) || result.getData().size() < 20;
                            int start = bookList.size();
                            bookList.addAll(result.getData());
                            // Inserts are announced for the new range, then the footer at the new
                            // end is rebound. For example, with 20 books and 20 new ones,
                            // positions 20 to 39 are inserted and the footer at 40 is refreshed so
                            // its text follows noMore.
                            rvBookList.getAdapter().notifyItemRangeInserted(start, result.getData().size());
                            rvBookList.getAdapter().notifyItemChanged(bookList.size());
                        } else if (rvBookList != null) {
                            // An empty first page switches the decorator to its empty row. An
                            // empty later page keeps the books, marks the end and refreshes
                            // everything so the footer shows its no-more text.
                            if (bookList.size() == 0) {
                                adapterDecorator.setState(SimpleAdapterDecorator.STATE_EMPTY);
                                BaseObserver.showToast(getActivity(), getString(R.string.frag_book_cate_load_book_failure));
                            } else {
                                noMore = true;
                                rvBookList.getAdapter().notifyDataSetChanged();
                                ToastUtils.show(activity, R.string.text_toast_no_netowrk);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Books already loaded stay visible after a failure. Only an empty list is
                        // replaced by the error row.
                        if (bookList.isEmpty()) {
                            adapterDecorator.setState(SimpleAdapterDecorator.STATE_ERROR);
                        }
                        BaseObserver.showToast(getActivity(), getString(R.string.text_toast_network_error));
                    }
                });
    }
}

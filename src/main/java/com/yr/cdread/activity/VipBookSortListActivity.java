/*
 * Shows a paged, filterable list of member books whose filter header can also be pinned at the top
 * while scrolling. After the first layout pass, loadTypes fetches the categories and builds two
 * filter tab widgets that share one typeList and mirror each other's selections, then requests
 * page 1. loadBooks turns each response into sortItems rows (filter header, book rows, footer),
 * and the adapter reads those rows through providers. Scrolling to the bottom asks for the next
 * page, and pull-to-refresh or any filter change reloads page 1. A request sequence counter lets
 * only the newest request's response change the screen.
 */
package com.yr.cdread.activity;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.yr.cdread.R;
import com.yr.cdread.R2;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.BookSortBean;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.TypeInfo;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.utils.ToastUtils;
import com.yr.cdread.widget.BookSortTabLayout;
import com.yr.cdread.widget.SuperSwipeRefreshLayout;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.holder.ItemViewHolder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class VipBookSortListActivity extends BaseActivity {

   
    @BindView(R2.id.img_back)
    ImageView imgBack;
    @BindView(R2.id.title)
    TextView titleView;
    @BindView(R2.id.iv_loading_image)
    ImageView ivLoadingImage;
    @BindView(R2.id.loading_layout)
    LinearLayout loadingLayout;
    @BindView(R2.id.tv_empty_desc)
    TextView tvEmptyDesc;
    @BindView(R2.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R2.id.error_layout)
    LinearLayout errorLayout;
    @BindView(R2.id.rv_vip_books)
    RecyclerView rvVipBooks;
    @BindView(R2.id.layout_title)
    RelativeLayout layoutTitle;

    /**
     * Holds floatingTabLayout. updateStickyTitle hides it again on the next scroll while the list
     * is away from its top, and shows the pinned label in its place.
     */
    @BindView(R2.id.book_sort_framelayout)
    FrameLayout bookSortFramelayout; //点击吸顶标题时显示的筛选控件
    @BindView(R2.id.sort_title_tv)
    TextView sortTitleTv;
    /**
     * Visible only while the first visible row position is above 0, which means the inline filter
     * header row has scrolled out of view.
     */
    @BindView(R2.id.sort_title_layout)
    LinearLayout sortTitleLayout; //吸顶标签
    @BindView(R2.id.sort_title_relativelayout)
    RelativeLayout sortTitleRelativelayout;

    @BindView(R2.id.refresh_layout)
    SuperSwipeRefreshLayout refreshLayout;

    /**
     * Reads its count, view types and bound data from sortItems. Any change to sortItems must be
     * followed by notifyDataSetChanged so the rows and the footer text are rebound.
     */
    ItemViewHolder.ItemViewAdapter adapter;

    /**
     * 书籍列表状态
     * */
    private int listType = 0;//0-全部 1-连载 2-完本
    /**
     * Last page that returned books; a scroll-triggered load asks for pageIndex + 1. It is set
     * only on a non-empty result, so an empty or failed page leaves it unchanged.
     */
    private int pageIndex = 1;
    /**
     * Shared by reference with both tab layouts, so it is refilled in place and never replaced.
     * typeIndex indexes into it, and loadBooks sends the id of the entry at typeIndex.
     */
    List<TypeInfo> typeList = new ArrayList<>();
    /**
     * Each of these three indexes is sent only when it is non-zero, and then as its number in
     * text. For example, sexIndex 2 becomes series "2", while 0 becomes an empty string, meaning
     * no filter.
     */
    private int sexIndex = 0;//书籍类别，0-全部 1-男生 2-女生
    private int processIndex = 0;//连载状态，0-全部 1-连载 2-完本
    private int typeIndex = 0;//书籍分类，0-全部
    /**
     * Category name from the intent; once the types load it is matched against typeList entry
     * names to preselect typeIndex.
     */
    private String bookType = null;
    /**
     * Books loaded so far for the current filters. When it is empty, an empty result shows the
     * empty layout and a failure shows the error layout.
     */
    private List<BookInfo> bookList = new ArrayList<>();
    /**
     * Set when a page returns fewer than 30 books or when a later page comes back empty. While
     * true, scrolling to the bottom requests nothing and the footer shows the no-more text.
     */
    private boolean noMoreData = false;
    /**
     * Row order is kept as: one type 2 header at index 0, then type 0 book rows, then at most one
     * type 1 footer at the end.
     */
    private List<BookSortBean> sortItems = new ArrayList<>();

    /***两个key模块的筛选控件，默认inline显示，像顶后显示floating*/
    private BookSortTabLayout inlineTabLayout;//筛选控件1
    private BookSortTabLayout floatingTabLayout;//筛选控件2

    /**
     * Set when a request starts and cleared in its current callbacks. While it is set, loadBooks
     * ignores requests for any page other than 1.
     */
    private volatile boolean isLoading = false;
    /**
     * Decides whether a retry tap reloads only the books or fetches the categories again.
     */
    private boolean hasLoadedTypes = false;
    /**
     * Incremented for each request sent. A callback whose captured seq no longer matches returns
     * early, so a page-1 reload that replaced an in-flight request is the one whose result is
     * shown.
     */
    private int requestSeq = 0;



    /**
     * Pull-to-refresh is disabled until the categories arrive. A null, failed-check or empty
     * result, or an error, shows the error layout and leaves hasLoadedTypes false, so a retry
     * calls this again.
     */
    private void loadTypes() {
        refreshLayout.setEnabled(false);

        EngineRegistry.getInstance().getBookEngine()
                .getTypeList(0)
                .compose(bindToLifecycle())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseResult<List<TypeInfo>>>() {
            @Override
            public void onNext(BaseResult<List<TypeInfo>> result) {
                if (result != null && result.checkParams() && result.getData() != null && !result.getData().isEmpty()) {
                    hasLoadedTypes = true;
                    typeList.clear(); //不要重新new typeList，这种方式添加到inlinetabLayout的typeList会断开
                    typeList.addAll(result.getData());
                    //向typelist前面添加item
                    typeList.add(0, new TypeInfo("", getString(R.string.bookstore_type_all)));
                    //向typelist后面添加一个空白项
                    typeList.add(new TypeInfo("", "   "));

                    // After padding, N server categories give N + 2 entries: index 0 is "all" with
                    // an empty id, 1..N are the server entries, and N + 1 is a blank entry. For
                    // example, 5 categories give 7 entries, and typeIndex 0 sends an empty type
                    // id.
                    inlineTabLayout = new BookSortTabLayout(activity,typeList,1, processIndex);
                    inlineTabLayout.setItemSelectListener(new BookSortTabLayout.OnItemSelectListener() {
                        @Override
                        public void onItemSelected(int keyType, int dataIndex) {
                            // keyType 1 sets sex, 2 sets serial state and 3 sets category; the
                            // value is copied into the other widget so both show the same choice.
                            // The list is then cut back to the header row, so the inline filter
                            // stays visible, and page 1 is reloaded.
                            if(keyType == 1){
                                sexIndex = dataIndex;
                                floatingTabLayout.setSexIndex(sexIndex);
                            }else if(keyType == 2){
                                processIndex = dataIndex;
                                floatingTabLayout.setProcessSelIndex(processIndex);
                            }else if(keyType == 3){
                                typeIndex = dataIndex;
                                floatingTabLayout.setTypeSelIndex(typeIndex);
                            }
                            resetSortItems();
                            hideViews(errorLayout, emptyLayout);
                            loadingLayout.setVisibility(View.VISIBLE);
                            bookList.clear();
                            adapter.notifyDataSetChanged();
                            loadBooks(1);
                        }
                    });

                    // Same handling as the inline listener, mirrored the other way, so either
                    // widget can drive the filters.
                    floatingTabLayout = new BookSortTabLayout(activity,typeList,2, processIndex);
                    floatingTabLayout.setItemSelectListener(new BookSortTabLayout.OnItemSelectListener() {
                        @Override
                        public void onItemSelected(int keyType, int dataIndex) {
                            if(keyType == 1){
                                sexIndex = dataIndex;
                                inlineTabLayout.setSexIndex(sexIndex);
                            }else if(keyType == 2){
                                processIndex = dataIndex;
                                inlineTabLayout.setProcessSelIndex(processIndex);
                            }else if(keyType == 3){
                                typeIndex = dataIndex;
                                inlineTabLayout.setTypeSelIndex(typeIndex);
                            }
                            resetSortItems();
                            hideViews(errorLayout, emptyLayout);
                            loadingLayout.setVisibility(View.VISIBLE);
                            bookList.clear();
                            adapter.notifyDataSetChanged();
                            loadBooks(1);
                        }
                    });

                    // Only the floating widget is attached here. The inline widget is attached
                    // when the header row is bound.
                    bookSortFramelayout.addView(floatingTabLayout);


                    // If no entry name matches, typeIndex stays 0 (all). processIndex needs no
                    // step like this because it was passed to both constructors.
                    if(!TextUtils.isEmpty(bookType)){//根据传入的分类名找到对应的下标
                        for(int i=0; i<typeList.size(); i++) {
                            TypeInfo entity = typeList.get(i);
                            if (bookType.equals(entity.getName())) {
                                typeIndex = i;
                                inlineTabLayout.setTypeSelIndex(typeIndex);
                                floatingTabLayout.setTypeSelIndex(typeIndex);
                                break;
                            }
                        }
                    }

                    if(sexIndex != 0){
                        inlineTabLayout.setSexIndex(sexIndex);
                        floatingTabLayout.setSexIndex(sexIndex);
                    }


                    // At this point the rows hold only the header, and notifying makes it bind and
                    // show inlineTabLayout above the loading view.
                    resetSortItems();

                    rvVipBooks.getAdapter().notifyDataSetChanged();

                    hideViews(emptyLayout, errorLayout);
                    loadingLayout.setVisibility(View.VISIBLE);
                    rvVipBooks.setVisibility(View.VISIBLE);
                    refreshLayout.setEnabled(true);
                    loadBooks(1);

                } else {
                    hideViews(emptyLayout, loadingLayout, rvVipBooks);
                    errorLayout.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onError(Throwable e) {
                hideViews(emptyLayout, loadingLayout, rvVipBooks);
                errorLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Leaves a single header row; loadBooks appends the book rows and the footer after it.
     */
    private void resetSortItems(){
        sortItems.clear();
        sortItems.add(new BookSortBean(2));//0-item包含bookinfo 1-item显示加载更多或没有更多 2-item显示筛选控件
    }

    /**
     * Joins the active filters with '·' in the order sex, category, serial state, then drops the
     * trailing separator. For example, sexIndex 1, a category named X and processIndex 2 give
     * "man·X·complete" (from string resources); with no filters it shows "all".
     */
    private void updateSortTitle(){
        StringBuilder sb = new StringBuilder();

        if(sexIndex != 0){
            sb.append(sexIndex == 1 ? getString(R.string.vip_book_filter_title_man_type) : getString(R.string.vip_book_filter_title_woman_type));
            sb.append('·');
        }
        if(typeIndex != 0){
            if(typeList != null ){
                // The blank padding entry trims to empty, so choosing it adds nothing to the
                // label.
                if( typeList.size() > 0 && !TextUtils.isEmpty(typeList.get(typeIndex).getName().trim())){
                    sb.append(typeList.get(typeIndex).getName() + '·');
                }
            }
        }
        if(processIndex != 0){
            sb.append(processIndex == 1 ? getString(R.string.bookstore_type_serialize) :getString(R.string.bookstore_type_complete));
            sb.append('·');
        }

        if(sb.length() > 0){
            sb.deleteCharAt(sb.length()-1);
            sortTitleTv.setText(sb.toString());
        }else{
            sortTitleTv.setText(getString(R.string.bookstore_type_all));
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_book_sort_list;
    }

    /**
     * Reads the intent extras "type", "sexIndex" and "bookType". The loading itself is deferred to
     * the first global layout.
     */
    @Override
    protected void initViews() {
        applyStatusBarPadding(findViewById(R.id.bookstore_tabs));
        setHanSerifTypeface(R.id.title_view);
        titleView.setText("会员书库");
        listType = getIntent().getIntExtra("type", 0);
        sexIndex = getIntent().getIntExtra("sexIndex", 0);
        bookType = getIntent().getStringExtra("bookType");

        // For example, type 2 preselects processIndex 2 (complete), which both tab layouts receive
        // when they are built.
        if (listType == 1) {
            processIndex = 1;
        } else if (listType==2) {
            processIndex = 2;
        }

        tvEmptyDesc.setText(R.string.vip_sub_empty_desc);


        /**
         * 每次加载30条，滑动到底部时加载下一页*/
        rvVipBooks.setNestedScrollingEnabled(false);
        rvVipBooks.setLayoutManager(new LinearLayoutManager(this));
        ItemViewHolder.ItemViewAdapter itemAdapter = new ItemViewHolder.ItemViewAdapter();
        itemAdapter.setHolderFactory((parent, viewType) -> {
            // The footer text depends on noMoreData at bind time, so it changes only when the
            // adapter is notified.
            if (viewType == 1) {
                ItemViewHolder holder = new ItemViewHolder(parent, R.layout.cd_book_content_footer);
                holder.setBindListener((viewHolder, position) ->
                        ((TextView) viewHolder.itemView.findViewById(R.id.load_more_tv))
                                .setText(getString(noMoreData ? R.string.cdread_module_book_store_no_more_data : R.string.cdread_module_book_store_load_more)));
                return holder;
            } else if (viewType == 2) {
                // The container is cleared before inlineTabLayout is added, so rebinding this
                // holder does not add the widget a second time.
                ItemViewHolder holder = new ItemViewHolder(parent, R.layout.cd_book_sort_header);
                holder.setBindListener((viewHolder, position) -> {
                    FrameLayout frameLayout = viewHolder.itemView.findViewById(R.id.tab_container);
                    frameLayout.removeAllViews();
                    frameLayout.addView(inlineTabLayout);
                });
                return holder;
            } else {
                ItemViewHolder holder = new ItemViewHolder(parent, R.layout.cd_book_store_item);
                holder.setBindListener((viewHolder, position) -> {
                    // The book comes from the row at this position, and a tap opens the detail
                    // page for that same book.
                    BookInfo info = sortItems.get(position).getBookInfo();
                    ((TextView) viewHolder.itemView.findViewById(R.id.tv_book_name)).setText(info.getName());
                    ((TextView) viewHolder.itemView.findViewById(R.id.tv_book_author)).setText(info.getAuthor());
                    ((TextView) viewHolder.itemView.findViewById(R.id.tv_book_desc)).setText(info.getDescription());
                    Glide.with(activity)
                            .load(info.getCover())
                            .into(((ImageView) viewHolder.itemView.findViewById(R.id.img_book_coverw_recommend)));

                    viewHolder.setOnClickListener(v -> Navigator.openBookDetail(activity, info));
                });
                return holder;
            }
        });
        // A row's view type is its bean type: 0 for a book, 1 for the footer, 2 for the filter
        // header.
        itemAdapter.setViewTypeProvider(position -> sortItems.get(position).getType());
        itemAdapter.setCountProvider(() -> sortItems.size());
        adapter = itemAdapter;
        rvVipBooks.setAdapter(adapter);
        rvVipBooks.setItemAnimator(new DefaultItemAnimator());

        rvVipBooks.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // True once the last visible position reaches the last row (the footer), and the list
            // is also scrolled to that position. For example, with a header, 30 books and a footer
            // (32 rows), last visible position 31 ≥ 31 gives true.
            private boolean isLastItemVisible(RecyclerView recyclerView) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int pos = manager.findLastVisibleItemPosition();
                if (pos >= sortItems.size() - 1) {
                    recyclerView.scrollToPosition(pos);
                    return true;
                }
                return false;
            }

            // True when the visible extent plus the scroll offset reaches the full scroll range,
            // i.e. nothing more lies below.
            private boolean isScrolledToBottom(RecyclerView recyclerView){
                return recyclerView != null && recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >=
                        recyclerView.computeVerticalScrollRange();
            }


            // The label text is rebuilt only when the label first appears or when it replaces the
            // open floating filter, not on every scroll step.
            private void updateStickyTitle(RecyclerView recyclerView){
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if(manager.findFirstVisibleItemPosition() > 0){//列表不在最顶部

                    if(sortTitleLayout.getVisibility() == View.GONE){
                        //防止连续向上滑动时多次调用updateSortTitle()
                        updateSortTitle();
                        sortTitleLayout.setVisibility(View.VISIBLE);
                    }

                    if(bookSortFramelayout.getVisibility() == View.VISIBLE){//筛选控件显示时，更新吸顶标签内容，隐藏筛选控件，显示吸顶标签
                        updateSortTitle();
                        sortTitleRelativelayout.setVisibility(View.VISIBLE);
                        bookSortFramelayout.setVisibility(View.GONE);
                    }

                }else{
                    sortTitleLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The next page is requested only after the scroll comes to rest (state 0), at the
                // bottom, while more data may exist.
                super.onScrollStateChanged(recyclerView, newState);
                //newState = 0: 空闲，newState = 1: 拖动，newState = 2: 惯性滑动
                if (newState == 0 && !noMoreData && ( isScrolledToBottom(recyclerView) || isLastItemVisible(recyclerView))) {
                    showLoadingPop();
                    loadBooks(pageIndex + 1);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Pull-to-refresh is enabled only while the header row is fully visible, so a
                // downward drag inside the list scrolls it instead of refreshing.
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int pos = manager.findFirstCompletelyVisibleItemPosition();
                refreshLayout.setEnabled(pos == 0);

                updateStickyTitle(recyclerView);
            }
        });
        // The listener removes itself on its first call, so the category fetch runs once, after
        // the views have been laid out.
        rvVipBooks.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rvVipBooks.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                hideViews(rvVipBooks, emptyLayout, errorLayout);
                loadingLayout.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivLoadingImage.getDrawable()).start();
                loadTypes();
            }
        });

        // onRefresh reloads page 1, which takes over from any request in flight through
        // requestSeq. The refreshing state is cleared in the loadBooks callbacks.
        View headerView = LayoutInflater.from(this).inflate(R.layout.cd_clt_book_shelf_head, refreshLayout, false);
        ImageView headImg = headerView.findViewById(R.id.head_iv);
        TextView tipTv = headerView.findViewById(R.id.title_tv);
        refreshLayout.setHeaderView(headerView);
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {
                tipTv.setText(R.string.refreshing_tip);
                ((AnimationDrawable) headImg.getDrawable()).start();
                loadBooks(1);
            }

            @Override
            public void onPullDistance(int percent) {
                // A pull distance of zero or less puts the header animation back on its first
                // frame and stops it.
                if (percent <= 0) {
                    ((AnimationDrawable) headImg.getDrawable()).selectDrawable(0);
                    ((AnimationDrawable) headImg.getDrawable()).stop();
                }
            }

            @Override
            public void onPullEnable(boolean downPull) {
                // While a refresh runs, the refreshing tip is left in place instead of switching
                // to the pull or release text.
                if (!refreshLayout.isRefreshing()) {
                    tipTv.setText(downPull ? R.string.loosen_tip : R.string.pull_tip);
                }
            }
        });
    }

    /**
     * Both the retry button and a tap on the empty layout come here. Once the categories exist
     * only the books are reloaded; otherwise the category fetch is repeated.
     */
    @OnClick({R2.id.tv_error_retry, R2.id.empty_layout})
    void onTryAgainClicked() {
        if (hasLoadedTypes) {
            hideViews(errorLayout, emptyLayout);
            loadingLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable) ivLoadingImage.getDrawable()).start();
            loadBooks(1);
        } else {
            hideViews(errorLayout, emptyLayout, rvVipBooks);
            loadingLayout.setVisibility(View.VISIBLE);
            ((AnimationDrawable) ivLoadingImage.getDrawable()).start();
            loadTypes();
        }
    }

    @OnClick(R2.id.img_back)
    public void onViewClicked() {
        finish();
    }

    /**
     * Tapping the pinned label swaps it for the floating filter. The next scroll away from the top
     * swaps them back.
     */
    @OnClick(R2.id.sort_title_relativelayout)
    void sortTitleClick(){
        sortTitleRelativelayout.setVisibility(View.GONE);
        bookSortFramelayout.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the type id at typeIndex plus series and state, with 30 books per page; the boolean
     * argument is passed through as it stands.
     */
    private void loadBooks(int page) {
        String type = typeList.get(typeIndex).getId();
        String series = sexIndex == 0 ? "" : (sexIndex + "");
        String state = processIndex == 0 ? "" : (processIndex + "");
        // Only one request runs at a time; a later page asked for while another is in flight is
        // dropped, not queued, while page 1 takes over from the request in flight.
        if (!isLoading || page == 1) {
            isLoading = true;
            final int seq = ++requestSeq;
            EngineRegistry.getInstance().getBookEngine().getBooksByKeywordFiltered(type, state, page, 30, series, true)                    .compose(bindToLifecycle())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseResult<List<BookInfo>>>() {
                        @Override
                        public void onNext(BaseResult<List<BookInfo>> listBaseResult) {
                            // A stale response changes nothing, not even isLoading, which now
                            // belongs to the newer request.
                            if (seq != requestSeq) return;
                            isLoading = false;
                            dismissLoadingPop();
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }

                            if (listBaseResult != null && listBaseResult.getData() != null && listBaseResult.getData().size() > 0) {
                                // Page 1 replaces the books and rows; a later page is appended
                                // after the old footer is removed.
                                pageIndex = page;
                                if (page == 1) {
                                    bookList.clear();
                                    resetSortItems();
                                }

                                hideViews(emptyLayout, errorLayout, loadingLayout);


                                rvVipBooks.setVisibility(View.VISIBLE);
                                // For example, 30 books mean another page may exist, while 12
                                // books set noMoreData.
                                noMoreData = listBaseResult.getData().size() < 30;

                                //删除末尾的“加载更多/没有更多数据”的item项
                                if(sortItems != null && sortItems.size()>0 && sortItems.get(sortItems.size()-1).getType()==1){
                                    sortItems.remove(sortItems.get(sortItems.size()-1));
                                }

                                //数据添加到不同type的view上，此处将list数据添加到type = 0 的view
                                List<BookInfo> tempList = listBaseResult.getData();
                                bookList.addAll(tempList);

                                // Each book becomes a type 0 row, and a new footer is added last.
                                // A second page of 30 books grows the rows from 32 to 62.
                                for (int i = 0; i < tempList.size(); i++) {
                                    BookSortBean entity = new BookSortBean(0);
                                    entity.setBookInfo(tempList.get(i));
                                    sortItems.add(entity);
                                }

                                //添加加载更多或没有更多数据的item项
                                sortItems.add(new BookSortBean(1));
                                adapter.notifyDataSetChanged();

                            }else {
                                // An empty first page or an empty result with nothing shown yet
                                // means no books match the filters; an empty later page only marks
                                // the end of the list.
                                if(page == 1 || bookList.size() == 0){//列表为空时显示空布局
                                    bookList.clear();
                                    resetSortItems();
                                    adapter.notifyDataSetChanged();
                                    hideViews(errorLayout, loadingLayout);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                }else{//加载更多时返回空
                                    // Books already shown stay on screen, and the footer switches
                                    // to its no-more text.
                                    noMoreData = true;
                                    adapter.notifyDataSetChanged();
                                    ToastUtils.show(activity, R.string.vip_book_no_more);
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // When some books are already shown, they stay and pageIndex is
                            // unchanged, so the next scroll to the bottom asks for the same page
                            // again. With no books, the error layout is shown and the rows are
                            // reset to the header.
                            if (seq != requestSeq) return;
                            dismissLoadingPop();
                            isLoading = false;
                            ToastUtils.show(activity, R.string.bookstore_load_failure);
                            if (refreshLayout.isRefreshing()) {
                                refreshLayout.setRefreshing(false);
                            }
                            hideViews(emptyLayout, loadingLayout);
                            if (bookList.isEmpty()) {
                                errorLayout.setVisibility(View.VISIBLE);
                                resetSortItems();
                            }
                            adapter.notifyDataSetChanged();
                            rvVipBooks.setVisibility(View.VISIBLE);
                        }
                    });
        }
    }

}

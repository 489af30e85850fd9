/*
 * Shows a filterable, paged list of books. After the first layout it loads the type list and
 * builds two tab bars from it, one drawn in the list's header row and one floating over the list,
 * then requests pages of 30 books filtered by the sex, progress and type indexes. Both tab bars
 * write the same three index fields and copy each selection to the other bar; every selection
 * resets the list and requests page 1. itemList drives the RecyclerView as a header row, book rows
 * and a trailing footer; scrolling to the end asks for pageNum + 1, while pull-to-refresh and
 * retry ask for page 1.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.yr.cdread.R;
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

import java.util.ArrayList;
import java.util.List;

public class BookSortListActivity extends BaseActivity {

	@BindView(R.id.iv_loading_image)
	ImageView ivLoadingImage;
	@BindView(R.id.img_back) ImageView imgBack;
	@BindView(R.id.title_view) TextView titleView;
	@BindView(R.id.layout_title) RelativeLayout layoutTitle;
	@BindView(R.id.book_sort_framelayout) FrameLayout bookSortFramelayout;
	@BindView(R.id.rv_vip_books) RecyclerView rvVipBooks;
	@BindView(R.id.refresh_layout) SuperSwipeRefreshLayout refreshLayout;
	@BindView(R.id.sort_title_layout)
	LinearLayout sortTitleLayout;
	@BindView(R.id.sort_title_tv)
	TextView sortTitleTv;
	@BindView(R.id.sort_title_relativelayout)
	RelativeLayout sortTitleRelativelayout;
	/**
	 * Created in initViews before loadTypes can run, so the network callbacks can always notify
	 * it.
	 */
	ItemViewHolder.ItemViewAdapter itemAdapter;

	@BindView(R.id.error_layout)
	LinearLayout errorLayout;
	@BindView(R.id.tv_empty_desc)
	TextView tvEmptyDesc;
	@BindView(R.id.empty_layout) LinearLayout emptyLayout;
	@BindView(R.id.loading_layout) LinearLayout loadingLayout;

	/**
	 * One instance is shared by every bind of the header row; the bind listener clears the row's
	 * frame and re-adds this view.
	 */
	private BookSortTabLayout headerTabLayout;
	private BookSortTabLayout stickyTabLayout;

	/**
	 * Last page that returned books; it is not advanced by empty or failed pages.
	 */
	private int pageNum = 1;
	/**
	 * Read from the "type" intent extra: 1 preselects progress index 1, 2 preselects index 2,
	 * anything else leaves 0.
	 */
	private int sortType;
	/**
	 * After loading, index 0 is the "all" entry with an empty id and the last entry is a blank
	 * filler; typeIndex indexes into this list, so loadBooks needs it filled first.
	 */
	List<TypeInfo> typeList = new ArrayList<TypeInfo>();
	/**
	 * For these three indexes, 0 means no filter; loadBooks sends sex and progress as the index
	 * number in text, or an empty string for 0.
	 */
	private int sexIndex = 0;
	private int processIndex = 0;
	private int typeIndex = 0;
	private List<BookInfo> bookList = new ArrayList<>();

	/**
	 * Set when a page returns fewer than 30 books or a later page returns none; it stops scroll
	 * paging and switches the footer text.
	 */
	private boolean noMoreData = false;
	/**
	 * After resetItems the list holds only the header (type 2); loadBooks appends book rows (type
	 * 0) and keeps one footer (type 1) last.
	 */
	private List<BookSortBean> itemList = new ArrayList<>();
	/**
	 * Set while a book request is in flight. loadBooks ignores later-page calls until the response
	 * or error clears it. A page 1 call always starts, and any older response is then dropped.
	 */
	private volatile boolean isLoading = false;
	/**
	 * Incremented for each started book request; callbacks compare their captured value with it to
	 * drop stale responses.
	 */
	private int requestSeq = 0;
	/**
	 * Lets retry skip straight to loadBooks once the type list exists.
	 */
	private boolean typesLoaded = false;

	/**
	 * Pull-to-refresh stays disabled until the type list arrives, since a refresh calls loadBooks,
	 * which needs typeList. A null, invalid or empty result, or an error, shows the error layout;
	 * success builds both tab bars and requests page 1.
	 */
	private void loadTypes(){
		refreshLayout.setEnabled(false);
		EngineRegistry.getInstance().getBookEngine().getTypeList(0)
				.compose(bindToLifecycle())
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<BaseResult<List<TypeInfo>>>() {
					@Override
					public void onNext(BaseResult<List<TypeInfo>> listBaseResult) {
						if (listBaseResult == null || !listBaseResult.checkParams() || listBaseResult.getData() == null || listBaseResult.getData().isEmpty()) {
							hideViews(emptyLayout, loadingLayout, rvVipBooks);
							errorLayout.setVisibility(View.VISIBLE);
						} else {
							typesLoaded = true;
							typeList.clear();
							typeList.addAll(listBaseResult.getData());
							// The "all" entry has an empty id, so typeIndex 0 requests books of
							// every type.
							typeList.add(0, new TypeInfo("", getString(R.string.sort_char_all)));
							typeList.add(new TypeInfo("","   "));//占位item，为了铺满，不要删
							// Mode 1 is the header bar; it starts on processIndex, so an
							// intent-preselected progress filter is shown as selected.
							headerTabLayout = new BookSortTabLayout(activity, typeList, 1/*表示是头部的tab栏*/, processIndex);
							headerTabLayout.setItemSelectListener(new BookSortTabLayout.OnItemSelectListener() {
								@Override
								public void onItemSelected(final int tabType, int position) {
									// Mirrors the change into the sticky bar so both bars show the
									// same selection.
									if (tabType==1){//性别点击
										sexIndex = position;
										stickyTabLayout.setSexIndex(sexIndex);
									}else if (tabType==2){//进度点击
										processIndex = position;
										stickyTabLayout.setProcessSelIndex(processIndex);
									}else if (tabType==3){//类型点击
										typeIndex = position;
										stickyTabLayout.setTypeSelIndex(typeIndex);
									}
									//选择重置，重新去请求
									resetItems();
									hideViews(errorLayout, emptyLayout);
									loadingLayout.setVisibility(View.VISIBLE);
									// Clearing now empties the screen at once, so old results do
									// not stay visible while the filtered page 1 loads.
									bookList.clear();
									itemAdapter.notifyDataSetChanged();
									loadBooks(1);
								}
							});
							// Mode 2 is the floating bar; its listener mirrors changes back into
							// the header bar.
							stickyTabLayout = new BookSortTabLayout(activity, typeList, 2/*表示是浮动的tab栏*/, processIndex);
							stickyTabLayout.setItemSelectListener(new BookSortTabLayout.OnItemSelectListener() {
								@Override
								public void onItemSelected(final int tabType, int position) {
									if (tabType==1){//性别点击
										sexIndex = position;
										headerTabLayout.setSexIndex(sexIndex);
									}else if (tabType==2){//进度点击
										processIndex = position;
										headerTabLayout.setProcessSelIndex(processIndex);
									}else if (tabType==3){//类型点击
										typeIndex = position;
										headerTabLayout.setTypeSelIndex(typeIndex);
									}
									//选择重置，重新去请求
									resetItems();
									hideViews(errorLayout, emptyLayout);
									loadingLayout.setVisibility(View.VISIBLE);
									bookList.clear();
									itemAdapter.notifyDataSetChanged();
									loadBooks(1);
								}
							});
							// Only the sticky bar goes in the frame; the header bar is attached
							// when the header row binds.
							bookSortFramelayout.addView(stickyTabLayout);
							resetItems();
							// Rebinding the header row is what places the new headerTabLayout into
							// the list.
							rvVipBooks.getAdapter().notifyDataSetChanged();
							hideViews(emptyLayout, errorLayout);
							loadingLayout.setVisibility(View.VISIBLE);
							rvVipBooks.setVisibility(View.VISIBLE);
							refreshLayout.setEnabled(true);
							loadBooks(1);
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
	 * Only itemList is reset here; callers clear bookList themselves where needed.
	 */
	private void resetItems(){
		itemList.clear();
		BookSortBean headerBean = new BookSortBean(2);
		itemList.add(headerBean);
	}
	
	/**
	 * Joins the active filters with '·' and drops the trailing separator. For example, sexIndex 1
	 * and processIndex 2 give the sha_male and serial_whole strings as "<male>·<serial>". With no
	 * filter active it shows the "all" string. The blank filler type is skipped because its
	 * trimmed name is empty.
	 */
	private void updateSortTitle(){
		StringBuilder sortTitle = new StringBuilder();
		if (sexIndex!=0){
			String sex = sexIndex == 1 ? getString(R.string.sha_male) : getString(R.string.sha_female);
			sortTitle.append(sex);
			sortTitle.append('·');
		}
		if (typeIndex!=0){
			if (typeList!=null && typeList.size()>0 && !TextUtils.isEmpty(typeList.get(typeIndex).getName().trim())){
				sortTitle.append(typeList.get(typeIndex).getName()+'·');
			}
		}
		if (processIndex!=0){
			String process = processIndex == 1 ? getString(R.string.serial_serial) : getString(R.string.serial_whole);
			sortTitle.append(process);
			sortTitle.append('·');
		}
		if (sortTitle.length()>0){
			sortTitle.deleteCharAt(sortTitle.length()-1);
			sortTitleTv.setText(sortTitle.toString());
		}else{
			sortTitleTv.setText(getString(R.string.sort_char_all));
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_books_vip;
	}

	@Override
	protected void initViews() {
		applyStatusBarPadding(findViewById(R.id.vip_books));
		setHanSerifTypeface(R.id.title_view);
		titleView.setText("书库");
		// Maps the entry choice onto the progress filter before any tab bar or request exists.
		this.sortType = getIntent().getIntExtra("type", 0);
		if (sortType == 1) {
			processIndex = 1;
		} else if (sortType == 2) {
			processIndex = 2;
		}
		tvEmptyDesc.setText(R.string.empty_message);
		rvVipBooks.setNestedScrollingEnabled(false);
		rvVipBooks.setLayoutManager(new LinearLayoutManager(this));
		ItemViewHolder.ItemViewAdapter adapter = new ItemViewHolder.ItemViewAdapter();
		// View type 1 is the load-more footer, 2 is the header with the tab bar, and any other
		// type is a book row.
		adapter.setHolderFactory((parent, type) -> {
			if (type == 1) {
				ItemViewHolder holder = new ItemViewHolder(parent, R.layout.item_load_more);
				holder.setBindListener((h, position) -> {
					TextView tv = h.itemView.findViewById(R.id.load_more_tv);
					// The text is read at bind time, so a notifyDataSetChanged after noMoreData
					// changes updates the footer.
					tv.setText(getString(noMoreData ? R.string.no_more_data : R.string.loading_more));
				});
				return holder;
			} else if (type == 2) {
				ItemViewHolder holder = new ItemViewHolder(parent, R.layout.item_third_sort_header);
				holder.setBindListener((h, position) -> {
					FrameLayout fl = h.itemView.findViewById(R.id.item_header_frl_tab);
					if (fl.getChildCount() > 0) {
						fl.removeAllViews();
					}
					fl.addView(headerTabLayout);
				});
				return holder;
			} else {
				ItemViewHolder holder = new ItemViewHolder(parent, R.layout.item_books_vip);
				holder.setBindListener((h, position) -> {
					// Book rows always carry a BookInfo, because loadBooks sets one on every type
					// 0 bean.
					BookInfo bean = itemList.get(position).getBookInfo();
					TextView tvBookName = h.itemView.findViewById(R.id.vipbook_book_name);
					TextView tvBookAuthor = h.itemView.findViewById(R.id.vipbook_book_author);
					TextView tvBookRecommend = h.itemView.findViewById(R.id.vipbook_book_recommend);
					tvBookName.setText(bean.getName());
					String author = bean.getAuthor();
					tvBookAuthor.setText(author);
					String description = bean.getDescription();
					tvBookRecommend.setText(description);
					Glide.with(activity).load(bean.getCover()).into((ImageView) h.itemView.findViewById(R.id.vipbook_book_pic));
					h.setOnClickListener(v -> Navigator.openBookDetail(activity, bean));
				});
				return holder;
			}
		});
		// Row types come straight from itemList, so its order is the on-screen order.
		adapter.setViewTypeProvider(position -> itemList.get(position).getType());
		adapter.setCountProvider(() -> itemList.size());
		itemAdapter = adapter;
		rvVipBooks.setAdapter(adapter);
		rvVipBooks.setItemAnimator(new DefaultItemAnimator());
        rvVipBooks.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// True when the last visible position is the final index. For a header, 30 books and a
			// footer (size 32), position 31 counts. It also scrolls to that position.
			private boolean isLastItemVisible(RecyclerView recyclerView) {
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
				if (lastVisibleItemPosition >= itemList .size() - 1) {
					recyclerView.scrollToPosition(lastVisibleItemPosition);
					return true;
				}
				return false;
			}

			// Counts as the bottom when the visible extent plus the scroll offset reaches the
			// total scroll range.
			private boolean isScrolledToBottom(RecyclerView recyclerView) {
				return recyclerView != null && recyclerView.computeVerticalScrollExtent()
						+ recyclerView.computeVerticalScrollOffset()
						>= recyclerView.computeVerticalScrollRange();
			}

			// Once the header row scrolls away (first visible > 0), it shows the filter summary.
			// If the floating bar was open, it collapses to the summary row; at the top the
			// summary is hidden again.
			private void updateStickyTitle(RecyclerView recyclerView) {
				LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
				int pos = layoutManager.findFirstVisibleItemPosition();
				if (pos > 0){
					if (sortTitleLayout.getVisibility() == View.GONE){
						updateSortTitle();
						sortTitleLayout.setVisibility(View.VISIBLE);
					}
					if (bookSortFramelayout.getVisibility() == View.VISIBLE) {
						updateSortTitle();
						sortTitleRelativelayout.setVisibility(View.VISIBLE);
						bookSortFramelayout.setVisibility(View.GONE);
					}
				}else {
					sortTitleLayout.setVisibility(View.GONE);
				}
			}

			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Pages only when scrolling stops and more data may exist; loadBooks itself
				// ignores the call while a request is in flight.
				if (newState == RecyclerView.SCROLL_STATE_IDLE && !noMoreData) {
					if (isScrolledToBottom(recyclerView)){
						showLoadingPop();
						loadBooks(pageNum + 1);
					}else if (isLastItemVisible(recyclerView)) {
						showLoadingPop();
						loadBooks(pageNum + 1);
					}
				}
			}

			@Override
			public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
				super.onScrolled(rv, dx, dy);
				LinearLayoutManager layoutManager =  (LinearLayoutManager) rv.getLayoutManager();
				int pos = layoutManager.findFirstCompletelyVisibleItemPosition();
				// Pull-to-refresh is allowed only while the header row at position 0 is fully
				// visible.
				refreshLayout.setEnabled(pos == 0);
				updateStickyTitle(rv);
			}
		});
		// Runs once after the first layout, removing itself first, then shows the loading
		// animation and starts the type request.
		rvVipBooks.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				rvVipBooks.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				hideViews(rvVipBooks, emptyLayout, errorLayout);
				loadingLayout.setVisibility(View.VISIBLE);
				((AnimationDrawable)ivLoadingImage.getDrawable()).start();
				loadTypes();
			}
		});

		View view = LayoutInflater.from(this).inflate(R.layout.head_loading_footer, refreshLayout, false);
		final ImageView headerImage = view.findViewById(R.id.img_header);
		final TextView tipView = view.findViewById(R.id.tv_pull_refresh);
		refreshLayout.setHeaderView(view);
        refreshLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
			@Override
			public void onRefresh() {
				tipView.setText(R.string.freshing);
				((AnimationDrawable) headerImage.getDrawable()).start();
				// The response or error of this page 1 request ends the refreshing state.
				loadBooks(1);
			}

			@Override
			public void onPullDistance(int pullProgress) {
				// Pulling back to zero resets the header animation to its first frame.
				if (pullProgress <= 0){
					((AnimationDrawable) headerImage.getDrawable()).selectDrawable(0);
					((AnimationDrawable) headerImage.getDrawable()).stop();
				}
			}

			@Override
			public void onPullEnable(boolean readyToRefresh) {
				// Keeps the refreshing text while a refresh is running.
				if (refreshLayout.isRefreshing()) {
					return;
				}
				tipView.setText(readyToRefresh ? R.string.draging_refresh : R.string.draging_tip);
			}
		});

	}

	/**
	 * With types present, only page 1 is reloaded; otherwise the type request runs again and then
	 * loads page 1 itself.
	 */
	@OnClick({R.id.retry_btn, R.id.empty_layout})
    void onTryAgainClicked(){
		if (typesLoaded) {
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

	@OnClick(R.id.img_back)
	public void onViewClicked() {
		finish();
	}

	/**
	 * Expands the summary back into the floating tab bar; updateStickyTitle collapses it again on
	 * the next scroll past the header.
	 */
	@OnClick(R.id.sort_title_relativelayout)
	void sortTitleClick(){
		sortTitleRelativelayout.setVisibility(View.GONE);
		bookSortFramelayout.setVisibility(View.VISIBLE);
	}

	private void loadBooks(final int pageid){
		// typeIndex 0 picks the "all" entry, whose id is empty.
		String typeId = typeList.get(typeIndex).getId();

		String sex = sexIndex == 0 ? "" : ("" + sexIndex);

		String serial = processIndex == 0 ? "" : ("" + processIndex);
		// Page 1 always starts and bumps requestSeq, so the response of any older request is
		// discarded. A later page is skipped while any request is loading.
		if (!isLoading || pageid == 1){
			isLoading = true;
			final int seq = ++requestSeq;
			EngineRegistry.getInstance().getBookEngine().getBooksByKeyword(typeId, serial, pageid, 30, sex)
					.compose(bindToLifecycle())
					.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(new BaseObserver<BaseResult<List<BookInfo>>>() {
						@Override
						public void onNext(BaseResult<List<BookInfo>> bookStoreVipResponseBaseResult) {
							// A newer request owns isLoading and the views, so a stale response
							// changes nothing.
							if (seq != requestSeq) return;
							isLoading = false;
							dismissLoadingPop();
							if (refreshLayout.isRefreshing())
								refreshLayout.setRefreshing(false);
							if (bookStoreVipResponseBaseResult != null && bookStoreVipResponseBaseResult.getData() != null && bookStoreVipResponseBaseResult.getData().size() > 0){
								pageNum = pageid;
								if (pageid == 1){
									bookList.clear();
									resetItems();
								}
								hideViews(emptyLayout, errorLayout, loadingLayout);
								rvVipBooks.setVisibility(View.VISIBLE);
								// A full page of 30 may be followed by more; a page of 12, for
								// example, marks the end.
								noMoreData = bookStoreVipResponseBaseResult.getData().size() < 30;
								// The old footer is removed before appending, so exactly one
								// footer stays at the end.
								if (itemList != null && itemList.size() > 0 && itemList.get(itemList.size() - 1).getType() == 1) {
									itemList.remove(itemList.get(itemList.size() - 1));
								}
								List<BookInfo> books = bookStoreVipResponseBaseResult.getData();
								bookList.addAll(books);
								for (int i = 0; i < books.size(); i++) {
									BookSortBean bookSortBean = new BookSortBean(0);
									bookSortBean.setBookInfo(books.get(i));
									itemList.add(bookSortBean);
								}
								BookSortBean loadMoreBean = new BookSortBean(1);//最后加载更多
								itemList.add(loadMoreBean);
								itemAdapter.notifyDataSetChanged();
							}else {
								//没有返回数据：第一页或列表为空时显示空页面，否则提示没有更多
								if (bookList.size() == 0 || pageid == 1){
									// An empty first page, or an empty result with nothing loaded,
									// leaves only the header and shows the empty layout.
									bookList.clear();
									resetItems();
									itemAdapter.notifyDataSetChanged();
									hideViews(errorLayout, loadingLayout);
									emptyLayout.setVisibility(View.VISIBLE);
								}else {
									// An empty later page keeps the list and only marks the end;
									// the notify updates the footer text.
									noMoreData = true;
									itemAdapter.notifyDataSetChanged();
									ToastUtils.show(activity, R.string.toast_nomoredata);
								}
							}
						}
						@Override
						public void onError(Throwable e) {
							if (seq != requestSeq) return;
							dismissLoadingPop();
							isLoading = false;
							ToastUtils.show(activity, R.string.req_err);
							if (refreshLayout.isRefreshing())
								refreshLayout.setRefreshing(false);
							hideViews(emptyLayout, loadingLayout);
							// A failed later page keeps the books already shown; the error layout
							// appears only when nothing was loaded.
							if (bookList.isEmpty()) {
								errorLayout.setVisibility(View.VISIBLE);
								resetItems();
							}
							itemAdapter.notifyDataSetChanged();
							rvVipBooks.setVisibility(View.VISIBLE);
						}
					});
		}
	}
}

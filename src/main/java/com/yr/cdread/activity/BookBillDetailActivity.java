/*
 * Shows one book list passed in by intent: a header with title, description and counts, a paged
 * list of its books, a collect toggle and a share action. Page 1 loads after the RecyclerView's
 * first layout, and later pages load when the outer NestedScrollView reaches its bottom. Each
 * page's books are appended to bookInfoList, which backs the adapter together with one footer row.
 * The flags loading, noMoreData and collected are shared between scroll paging, the footer text
 * and the collect button. Each page response refreshes the collect state and may replace bookBill.
 * Requests run on the io scheduler and their results are handled on the main thread, where one of
 * the loading, empty, error or content containers is made visible.
 */
package com.yr.cdread.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.AppUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookBill;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.result.BillInfoResult;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.holder.book.BookItemHolder;
import com.yr.cdread.holder.book.BookVerticalHolder;
import com.yr.cdread.pop.SharePopupDialog;
import com.yr.cdread.share.ShareListenerBuilder;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Result;
import com.yr.readerlibrary.ReaderConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BookBillDetailActivity extends BaseActivity {

    /**
     * Intent extra key under which start() stores the BookBill and initViews() reads it back as a
     * Serializable.
     */
    private static final String BOOK_BILL_KEY = "bda:bill:key";
    /**
     * The bill on screen. It starts as the intent's copy and is replaced by the server's bill
     * whenever a page response carries one. loadPage, share and collect all read its position id.
     */
    private BookBill bookBill;
    /**
     * Books from every page loaded so far, in arrival order. The adapter reads it directly and
     * shows one footer row after it.
     */
    private final List<BookInfo> bookInfoList = new ArrayList<>();

    @BindView(R.id.tv_book_bill_name)
    TextView tvBookBillName;
    @BindView(R.id.tv_book_bill_desc)
    TextView tvBookBillDesc;
    @BindView(R.id.tv_book_bill_nums)
    TextView tvBookBillNums;

    @BindView(R.id.rv_book_list)
    RecyclerView rvBookList;

    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;

    @BindView(R.id.tv_collect)
    TextView tvCollect;

    @BindView(R.id.tv_collect_icon)
    TextView tvCollectIcon;

    @BindView(R.id.empty_layout)
    ViewGroup emptyLayout;

    @BindView(R.id.error_layout)
    ViewGroup errorLayout;

    @BindView(R.id.loading_layout)
    ViewGroup loadingLayout;

    @BindView(R.id.iv_loading_image)
    ImageView ivLoadingImage;

    /**
     * Mirrors the server's collect state. It is set on each page response and flipped after a
     * successful collect or cancel request.
     */
    private boolean collected = false;
    /**
     * Set once a page comes back empty after some books were already loaded. It stops scroll
     * paging and switches the footer text.
     */
    private boolean noMoreData = false;
    /**
     * True while a page request is in flight, so further scroll events don't start another
     * request.
     */
    private boolean loading = false;

    /**
     * Opens the detail screen for the given bill and does nothing when either argument is null.
     */
    public static void start(Activity activity, BookBill item) {
        if (item != null && activity != null) {
            Intent intent = new Intent(activity, BookBillDetailActivity.class);
            intent.putExtra(BOOK_BILL_KEY, item);
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_bill_detail;
    }

    @Override
    protected void initViews() {
        applyStatusBarPadding(findViewById(R.id.layout_status_bar));

        Intent intent = getIntent();
        // loadPage relies on this bill being present, so start() is the expected way to open the
        // screen.
        bookBill = (BookBill) intent.getSerializableExtra(BOOK_BILL_KEY);
        rvBookList.setFocusable(false);
        // With nested scrolling off, the outer NestedScrollView scrolls the whole page, which is
        // why paging is driven by its scroll listener and not by the RecyclerView.
        rvBookList.setNestedScrollingEnabled(false);
        rvBookList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvBookList.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                // One footer row follows the books, so the count is at least 1 even with an empty
                // list.
                return bookInfoList.size() + 1;
            }

            @Override
            public int getItemViewType(int position) {
                // Type 0 is a book and type 1 is the footer. For example, with 3 books, positions
                // 0 to 2 are type 0 and position 3 is type 1.
                return position >= bookInfoList.size() ? 1 : 0;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                if (holder instanceof BookItemHolder) {
                    BookInfo bookInfo = bookInfoList.get(position);
                    ((BookItemHolder) holder).bind(bookInfo);
                    // bookInfo is captured on each bind, so the click opens the book bound to that
                    // row at the time.
                    holder.itemView.setOnClickListener(v -> Navigator.openBookDetail(activity, bookInfo));
                } else if (holder instanceof ItemViewHolder) {
                    ((ItemViewHolder) holder).bindPosition(position);
                }
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder holder;
                if (viewType == 0) {
                    holder = new BookVerticalHolder(parent, 0);
                } else {
                    holder = new ItemViewHolder(parent, R.layout.item_bottom_status);
                    ((ItemViewHolder) holder).setBindListener((h, position) -> {
                        TextView textView = h.itemView.findViewById(R.id.tv_info);
                        // The text is chosen at bind time, so it only changes to no_more when the
                        // footer is rebound, for example by the notifyDataSetChanged after a page
                        // load.
                        textView.setText(getString(noMoreData ? R.string.no_more : R.string.loading_data));
                    });
                }
                return holder;
            }
        });
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {

            // True when the visible bottom edge has reached the end of the scroll view's single
            // child. For example, child height 2000, view height 800 and scrollY 1200 gives 2000
            // <= 2000.
            private boolean isAtBottom() {
                int scrollY = scrollView.getScrollY();
                int scrollHeight = scrollView.getChildAt(0).getHeight();
                int viewHeight = scrollView.getHeight();
                return scrollHeight <= scrollY + viewHeight;
            }

            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (isAtBottom() && !noMoreData && !loading) {
                    // Next page number from the count already loaded, at 20 per page. For example,
                    // 40 books give 40/20 + 1 = 3, while 45 books give 45/20 + 2 = 4.
                    int nextPage = bookInfoList.size() / 20 + (bookInfoList.size() % 20 == 0 ? 1 : 2);
                    showLoadingPop();
                    loadPage(nextPage);
                }
            }

        });

        rvBookList.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first so the initial load runs once, after the first
                // layout pass, and not on every later layout.
                rvBookList.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // Shows only the animated loading layout while page 1 loads. The cast requires the
                // loading image's drawable to be an AnimationDrawable.
                hideViews(scrollView, emptyLayout, errorLayout);
                loadingLayout.setVisibility(View.VISIBLE);
                ((AnimationDrawable) ivLoadingImage.getDrawable()).start();
                loadPage(1);
            }
        });
    }

    @OnClick(R.id.tv_back_icon)
    void onBackIconClicked() {
        finish();
    }


    @OnClick(R.id.tv_share)
    void onShareBtnClicked() {
        // Sharing needs a bill because the text and link come from it. The count request below is
        // fire-and-forget and its result is ignored.
        if (bookBill != null) {
            //分享统计
            EngineRegistry.getInstance().getBookEngine().getBookCount(String.valueOf(bookBill.getPositionId()))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new BaseObserver<>());
            SharePopupDialog dialog = new SharePopupDialog(this);

            // Uses the configured book-list share URL and falls back to the built-in default when
            // that value is empty.
            String shareUrl = Result.from(() -> AppContext.getInstance().getCommonConfig().getShareInfo().getBookListShareUrl())
                    .filter(url -> !TextUtils.isEmpty(url)).getOrElse("http://wap.bookapp.example/h5/detail.html");

            // Builds the action once the user picks a platform. The link is the share URL with the
            // bill's position id as a query parameter, and the thumbnail is the first cover, or
            // none when there are no covers.
            dialog.setShareListener(shareMedia -> {
                ShareAction shareAction = new ShareAction(this)
                        .setPlatform(shareMedia)
                        .withText(bookBill.getTitle())
                        .withMedia(new UMWeb(String.format(Locale.CHINA, shareUrl + "?position_id=%d", bookBill.getPositionId()),
                                bookBill.getTitle(), bookBill.getDesc(), Lists.isEmpty(bookBill.getCovers()) ? null : new UMImage(this, bookBill.getCovers().get(0))));

                // Shows a toast on start and on success. On error it picks the message as the
                // inner comment describes, styled by ReaderConfig's night mode.
                ShareListenerBuilder builder = new ShareListenerBuilder();
                builder.setErrorCallback((s, throwable) -> {
                    // For WEIXIN or WEIXIN_CIRCLE, when AppUtils.getAppInfo returns null for the package this
                    // shows weixin_not_installed; for QQ or QZONE the same test shows
                    // qq_not_installed; all other failures show share_failed.
                    if (s != SHARE_MEDIA.WEIXIN && s != SHARE_MEDIA.WEIXIN_CIRCLE || AppUtils.getAppInfo("com.tencent.mm") != null) {
                        if (s != SHARE_MEDIA.QQ && s != SHARE_MEDIA.QZONE || AppUtils.getAppInfo("com.tencent.mobileqq") != null) {
                            ToastUtils.show(activity, ReaderConfig.getInstance().isNightMode(), R.string.share_failed);
                        } else {
                            ToastUtils.show(activity, ReaderConfig.getInstance().isNightMode(), R.string.qq_not_installed);
                        }
                    } else {
                        ToastUtils.show(activity, ReaderConfig.getInstance().isNightMode(), R.string.weixin_not_installed);
                    }
                });
                builder.setResultCallback(share_media -> ToastUtils.show(activity, R.string.share_success));
                builder.setStartCallback(share_media -> ToastUtils.show(activity, R.string.waiting_for_share));
                shareAction.setCallback(builder.build()).share();
            });
            dialog.show();
        }
    }

    @OnClick(R.id.layout_collect)
    void onCollectBtnClicked() {
        // Needs both a logged-in user and a bill; otherwise the click does nothing.
        UserInfo user = AppContext.getInstance().getCurrentUser();
        if (user != null && bookBill != null) {
            // Chooses the request from the current state: getBookExtra when already collected,
            // submitBookComment otherwise. Both are keyed by user id and bill position id.
            showLoadingPop();
            (collected
                    ? EngineRegistry.getInstance().getBookEngine().getBookExtra(String.valueOf(user.getUid()), String.valueOf(bookBill.getPositionId()))
                    : EngineRegistry.getInstance().getBookEngine().submitBookComment(String.valueOf(user.getUid()), String.valueOf(bookBill.getPositionId())))
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new BaseObserver<BaseResult<String>>() {
                @Override
                public void onNext(BaseResult<String> value) {
                    dismissLoadingPop();
                    if (value != null && value.checkParams()) {
                        // Only data "1" counts as success. The toast is chosen from the old state
                        // before collected flips, and the label then follows the new selected
                        // state.
                        if ("1".equals(value.getData())) {
                            ToastUtils.show(activity, collected ? R.string.cancel_collect_success : R.string.collect_success);
                            collected = !collected;
                            tvCollect.setSelected(collected);
                            tvCollectIcon.setSelected(collected);
                            tvCollect.setText(tvCollect.isSelected() ? R.string.already_collect : R.string.collect);
                        } else {
                            ToastUtils.show(activity, value.getMsg());
                        }
                    } else {
                        // A null or invalid response leaves the collect state unchanged.
                        BaseObserver.showToast(activity, getString(R.string.connect_server_failed));
                    }
                }

                @Override
                public void onError(Throwable t) {
                    dismissLoadingPop();
                    BaseObserver.showToast(activity, getString(R.string.connect_server_failed));
                }

            });
        }
    }

    @OnClick({R.id.error_layout, R.id.empty_layout})
    void onTryArainClicked() {
        // Clears the list and refreshes the adapter so old rows disappear, then repeats the
        // initial page-1 load with the loading layout shown.
        bookInfoList.clear();
        rvBookList.getAdapter().notifyDataSetChanged();
        hideViews(scrollView, emptyLayout, errorLayout);
        loadingLayout.setVisibility(View.VISIBLE);
        ((AnimationDrawable) ivLoadingImage.getDrawable()).start();
        loadPage(1);
    }

    /**
     * Requests one page of 20 books for the bill and updates the collect state, header, list and
     * visible container from the response. Without a logged-in user it does nothing, and loading
     * stays false.
     */
    public void loadPage(int page) {
        UserInfo user = AppContext.getInstance().getCurrentUser();
        if (user != null) {
            loading = true;
            EngineRegistry.getInstance().getBookEngine().getBillInfo(String.valueOf(user.getUid()), String.valueOf(bookBill.getPositionId()), page, 20)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<BaseResult<BillInfoResult>>() {
                        @Override
                        public void onNext(BaseResult<BillInfoResult> value) {
                            // Cleared first so a later scroll can request again, whatever the
                            // outcome.
                            loading = false;
                            dismissLoadingPop();

                            // A response counts as a success only if it passes checkParams and
                            // carries data.
                            if (value != null && value.checkParams() && value.getData() != null) {
                                //收藏状态
                                collected = value.getData().isCollect();
                                tvCollect.setSelected(collected);
                                tvCollect.setText(tvCollect.isSelected() ? R.string.already_collect : R.string.collect);
                                tvCollectIcon.setSelected(collected);

                                // The server's bill replaces the one from the intent. If it is
                                // null, the header, share, collect and paging keep the old bill.
                                BookBill bill = value.getData().getBookBill();  //书单信息
                                if (bill != null) {
                                    bookBill = bill;
                                    tvBookBillDesc.setText(bookBill.getDesc());
                                    tvBookBillName.setText(bookBill.getTitle());
                                    tvBookBillNums.setText(String.format(Locale.CHINA, "%d本 · %d收藏", bookBill.getBookCount(), bookBill.getCollectCount()));
                                }

                                //书单列表
                                if (!Lists.isEmpty(value.getData().getBookInfoList())) {
                                    // A non-empty page is appended. An empty page marks the end
                                    // only when books were already loaded, so an empty first page
                                    // leaves noMoreData false and shows the empty layout.
                                    bookInfoList.addAll(value.getData().getBookInfoList());
                                } else if (!bookInfoList.isEmpty()) {
                                    noMoreData = true;
                                }
                                if (bookInfoList.isEmpty()) {
                                    hideViews(scrollView, errorLayout, loadingLayout);
                                    emptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    hideViews(errorLayout, emptyLayout, loadingLayout);
                                    scrollView.setVisibility(View.VISIBLE);
                                    // This also rebinds the footer, so it picks up the current
                                    // noMoreData.
                                    rvBookList.getAdapter().notifyDataSetChanged();
                                }
                            } else {
                                // A failed or invalid response on any page hides the list and
                                // shows the error layout, whose click restarts from page 1.
                                ToastUtils.show(activity, getString(R.string.connect_server_failed));
                                hideViews(scrollView, emptyLayout, loadingLayout);
                                errorLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            // Handled the same way as an invalid response, and loading is cleared
                            // so paging can be tried again.
                            loading = false;
                            dismissLoadingPop();
                            BaseObserver.showToast(activity, getString(R.string.connect_server_failed));
                            hideViews(scrollView, emptyLayout, loadingLayout);
                            errorLayout.setVisibility(View.VISIBLE);
                        }
                    });
        }

    }
}

package com.yr.cdread.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.coder.mario.android.utils.ScreenUtil;
import com.yr.cdread.utils.TintUtils;
import com.qc.pudding.R;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.yr.cdread.AppContext;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.ChapterInfo;
import com.yr.cdread.bean.CommonADConfig;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.ShelfInfo;
import com.yr.cdread.bean.event.BackgroundEvent;
import com.yr.cdread.bean.event.CollectionEvent;
import com.yr.cdread.dao.BookInfoDatabaseDao;
import com.yr.cdread.dao.ReadHistoryDao;
import com.yr.cdread.dao.bean.BookInfoDatabase;
import com.yr.cdread.dao.bean.ReadHistory;
import com.yr.cdread.dao.helper.BookInfoModel;
import com.yr.cdread.fragment.BookChangeChannelFragmnet;
import com.yr.cdread.holder.book.BookDetailViewGroup02ViewHolder;
import com.yr.cdread.holder.book.BookHorizontalHolder;
import com.yr.cdread.holder.book.BookItemHolder;
import com.yr.cdread.navigation.ActivityStack;
import com.yr.cdread.navigation.ContentCache;
import com.yr.cdread.navigation.EventTracker;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.network.CoverImageOptions;
import com.yr.cdread.pop.SharePopupDialog;
import com.yr.cdread.qcad.QcAdClickHandler;
import com.yr.cdread.share.ShareListenerBuilder;
import com.yr.cdread.translate.UrlClickSpan;
import com.yr.cdread.utils.DeviceUtils;
import com.yr.cdread.utils.ResourceUtils;
import com.yr.cdread.utils.ToastUtils;
import com.yr.cdread.vm.ShelfViewModel;
import com.yr.cdread.vm.ViewModelFactoryProvider;
import com.yr.cdread.widget.GradeView;
import com.yr.cdread.widget.fastscroll.FastScrollRecyclerView;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADPresenter;
import com.yr.common.ad.ADType;
import com.yr.common.ad.facade.ADFacade;
import com.yr.common.ad.strategy.ADStrategyFactory;
import com.yr.corelib.adapter.DrawerAdapterListener;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.decorator.SimpleAdapterDecorator;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.ObjectUtils;
import com.yr.corelib.util.Result;
import com.yr.corelib.util.StringValue;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.SingleObserver;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives the channel chosen in the channel-switch sheet through onChannelSelected. The book
 * passed in the launching intent under "bookInfo" is the starting point for every load.
 */
public class BookInfoDetailActivity extends BaseActivity implements BookChangeChannelFragmnet.ChannelSelectListener {

    /**
     * Tapping this image opens the membership purchase screen; see onAdPlaceHolderLayoutClicked.
     */
    @BindView(R.id.id_book_detail_ad_super_layout)
    ImageView id_book_detail_ad_super_layout;
    @BindView(R.id.custom_scrollview_layout)
    LinearLayout customScrollviewLayout;
    @BindView(R.id.bottom_error_layout)
    ViewGroup bottomErrorLayout;
    /**
     * 底部content布局
     */
    @BindView(R.id.bottom_content_layout)
    ViewGroup bottomContentLayout;
    /**
     * 展开目录布局
     */
    @BindView(R.id.directory_layout)
    ViewGroup directoryLayout;
    /**
     * DrawerLayout
     */
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;

    @BindView(R.id.iv_cover_mask)
    ImageView ivCoverMask;

    @BindView(R.id.iv_index)
    ImageView ivIndex;

    /**
     * 序列升降序图标
     */
    @BindView(R.id.tv_chapter_order)
    TextView tvChapterOrder;

    /**
     * 章节进度文本
     */
    @BindView(R.id.tv_process)
    TextView tvProcess;

    @BindView(R.id.tv_update_process)
    TextView tvUpdateProcess;
    /**
     * 已更新多少集文本
     */
    @BindView(R.id.tv_chapter_count)
    TextView tvChapterCount;

    @BindView(R.id.tv_hit_num)
    TextView tvHitNum;

    @BindView(R.id.rv_other_read_books)
    RecyclerView rvOtherReadBooks;

    @BindView(R.id.gradeView)
    GradeView gradeView;

    @BindView(R.id.copy_right_layout)
    ViewGroup copyRightLayout;

    @BindView(R.id.title_layout)
    ViewGroup mTitleLayout;

    @BindView(R.id.title_layout_back)
    ImageView mTitleLayoutBack;

    @BindView(R.id.channel_name)
    TextView channelName;

    @BindView(R.id.channel_view)
    RelativeLayout channelView;

    @BindView(R.id.iv_share)
    ImageView ivShare;

    @BindView(R.id.tv_title_name)
    TextView tvTitleName;

    @BindView(R.id.tv_diractory_title)
    TextView tvDiractoryTitle;

    @BindView(R.id.id_text_view_ad_book_detail_info_01)
    TextView mTextViewBookDetailInfo01;
    @BindView(R.id.id_text_view_ad_book_detail_info_02)
    TextView mTextViewBookDetailInfo02;
    @BindView(R.id.id_text_view_ad_book_detail_info_03)
    TextView mTextViewBookDetailInfo03;
    @BindView(R.id.id_text_view_ad_book_detail_info_04)
    TextView mTextViewBookDetailInfo04;

    /**
     * Although it is named as a text view, this is an image: showReadButtonHint swaps its drawable
     * according to the VIP level, and tapping it starts reading.
     */
    @BindView(R.id.id_text_view_read_btn_hint)
    ImageView mTextViewReadBtnHint;

    @BindView(R.id.guess_like_layout)
    ViewGroup guessLikeLayout;

    @BindView(R.id.other_read_layout)
    ViewGroup otherReadLayout;

    @BindView(R.id.scrollView)
    NestedScrollView mScrollView;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.id_rl_ad)
    RelativeLayout mRlAd;

    @BindView(R.id.id_book_detail_view_more_and_update_time)
    TextView mUpdateTimeView;

    @BindView(R.id.book_words_view)
    TextView mBookWordsView;

    @BindView(R.id.id_book_detail_catalog)
    TextView mCatalogView;

    @BindView(R.id.id_book_detail_view_vip_entrance)
    View mViewVipEntranceView;
    @BindView(R.id.id_book_detail_update_view)
    TextView mBookUpdateView;
    @BindView(R.id.id_book_detail_limit_vip)
    TextView mBookLimitVipTag;

    @BindView(R.id.id_book_detail_image_view_cover)
    ImageView mCoverView;
    @BindView(R.id.id_book_detail_blur_image_view_cover)
    ImageView mBlurCoverView;
    @BindView(R.id.id_book_detail_text_view_name)
    TextView mNameView;
    @BindView(R.id.id_book_detail_text_view_author)
    TextView mAuthorView;

    @BindView(R.id.id_book_detail_frame_layout_description_off)
    FrameLayout mFrameLayoutDescriptionBlock;
    @BindView(R.id.id_book_detail_text_view_description)
    TextView mTextViewDescriptionView;
    @BindView(R.id.id_book_detail_view_description_off_btn)
    View mViewDescriptionOffBtn;
    @BindView(R.id.id_book_detail_frame_layout_description_on)
    View mFrameLayoutDescriptionOn;

    @BindView(R.id.id_btn_layout_add)
    TextView mBtnLayoutAdd;
    @BindView(R.id.id_btn_layout_add_container)
    ViewGroup mBtnLayoutAddContainer;
    @BindView(R.id.id_book_detail_view_ad_banner_layout_container)
    ViewGroup mViewGroupAdBannerLayout;
    @BindView(R.id.id_book_detail_view_ad_banner_gap)
    View mViewAdBannerGap;

    /**
     * Constraint group that shows or hides the limited-free countdown row as one unit.
     * CountdownSubscriber.onStart shows it, and it is hidden once the free window ends.
     */
    @BindView(R.id.id_book_detail_group_book_limit)
    Group mGroupBookLimit;
    @BindView(R.id.book_limit_hint)
    TextView mTextViewBookLimitHint;
    @BindView(R.id.book_limit_tag)
    ImageView mBookLimitTag;

    /**
     * The book currently shown. It starts as the intent extra and is replaced by each successful
     * server result, so list bindings and click handlers read this field at the moment they run.
     */
    BookInfo bookInfo;
    /**
     * Wraps the chapter adapter so the drawer list can show loading, error, empty or normal rows;
     * loadChapterList moves it between these states.
     */
    private SimpleAdapterDecorator<ItemViewHolder, RecyclerView.Adapter<ItemViewHolder>> adapterDecorator;
    private ADPresenter adPresenter;
    /**
     * Chapter ids, held as strings, that the user has already unlocked for this book. A chapter
     * whose id is in this set never shows a lock in the catalogue.
     */
    private final Set<String> unlockedChapterIds = new HashSet<>();
    /**
     * Backing data for the catalogue. The adapter reads its size through the method reference
     * chapterList::size, which is bound to this list object, so the list must be changed in place
     * with clear and addAll and never reassigned.
     */
    private List<ChapterInfo> chapterList = new ArrayList<>();
    /**
     * 猜你喜欢区域是否已上报展示
     */
    private boolean guessLikeShown;
    /**
     * 大家在看区域是否已上报展示
     */
    private boolean otherReadShown;
    /**
     * Inflated from a layout in initViews, added by code to customScrollviewLayout, and given
     * adapterDecorator as its adapter.
     */
    FastScrollRecyclerView fastScrollRecyclerView;
    /*猜你喜欢书籍列表*/
    final List<BookInfo> guessLikeBooks = new ArrayList<>();
    /*大家都在看书籍列表*/
    final List<BookInfo> otherReadBooks = new ArrayList<>();

    /**
     * Supplies shelf lookups and inserts. It is created in initViews, so shelf calls must not run
     * before that.
     */
    private ShelfViewModel shelfViewModel;


    /**
     * loadChannelBooks uses it to read the stored reading history when no channel is given.
     */
    private BookInfoModel bookInfoModel = new BookInfoModel();
    /**
     * 免费截止时间
     */
    private long freeEndTime;

    /**
     * The running countdown, or null before the first one starts. startCountdown disposes and
     * replaces it, and onStop and onDestroy dispose it; freeEndTime, in epoch millis, is 0 when
     * there is no active free window.
     */
    private CountdownSubscriber countdownSubscriber;

    /**
     * Refetches the book's details rather than its chapters. A null channel makes loadChannelBooks
     * use the channel saved in reading history, and false leaves the cover, name and description
     * as they are.
     */
    private void reloadChapters() {
        loadChannelBooks(null, false);
    }

    /**
     * Fetches the catalogue only once per book. A non-empty list or a missing book returns at
     * once, so reopening the drawer reuses the chapters already loaded; afterBookInfoLoaded clears
     * the list to force a new fetch.
     */
    private void loadChapterList() {
        if (!chapterList.isEmpty() || null == bookInfo) {
            return;
        }
        // 加载中
        adapterDecorator.setState(SimpleAdapterDecorator.STATE_LOADING);
        // The request is bound to DESTROY so it ends with the screen. The network call runs on the
        // io scheduler, and the result is handled on the main thread, where the views are touched.
        EngineRegistry.getInstance()
                .getBookEngine()
                .getTranslateChapters(bookInfo.getId(), bookInfo.getChannel())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult<List<ChapterInfo>>>() {
                    @Override
                    public void onNext(BaseResult<List<ChapterInfo>> baseResult) {
                        // A missing or invalid result shows the error row, and a valid result with
                        // no chapters shows the empty row. Only a non-empty list replaces
                        // chapterList.
                        if(baseResult == null || !baseResult.checkParams()){
                            // 加载失败
                            adapterDecorator.setState(SimpleAdapterDecorator.STATE_ERROR);
                        }else if(!Lists.isEmpty(baseResult.getData())){
                            chapterList.clear();
                            chapterList.addAll(baseResult.getData());
                            // 正常展示
                            adapterDecorator.setState(SimpleAdapterDecorator.STATE_NORMAL);
                        }else{
                            // 无数据
                            adapterDecorator.setState(SimpleAdapterDecorator.STATE_EMPTY);
                        }

                        // Maps process codes 1, 2 and 3 to their status strings; any other code
                        // keeps the empty-text string. The header is then formatted with that
                        // status and the number of chapters currently held, which is 0 after a
                        // failure.
                        String status =  getString(R.string.empty);
                        if (1 == bookInfo.getProcess()) {
                            status = getString(R.string.type1);
                        }
                        if (2 == bookInfo.getProcess()) {
                            status = getString(R.string.type2);
                        }
                        if (3 == bookInfo.getProcess()) {
                            status = getString(R.string.type3);
                        }
                        String countStr = getString(R.string.book_info_chapter_countlist,status,chapterList.size()+"");
                        // Only the single character at the first "/" of the formatted header is
                        // drawn smaller, at 0.48 of the normal size.
                        final int position = countStr.indexOf("/");
                        SpannableString ss = new SpannableString(countStr);
                        ss.setSpan(new RelativeSizeSpan(0.48f), position, position+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        tvChapterCount.setText(ss);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request shows the error row, whose text retries when tapped,
                        // and closes any loading popup still open.
                        e.printStackTrace();
                        dismissLoadingPop();
                        // 加载失败
                        adapterDecorator.setState(SimpleAdapterDecorator.STATE_ERROR);
                    }
                });
    }

    /**
     * After the book is loaded again on a chosen channel, the drawer's chapters are fetched anew.
     */
    void afterBookInfoLoaded() {
        // Clearing the list first is what lets loadChapterList pass its empty-list check and fetch
        // again.
        chapterList.clear();
        loadChapterList();
    }

    /**
     * Fills both status views only when the process code is positive. LOADING and COMPLETE build a
     * line that includes the latest chapter name (empty when missing), TERMINATE uses the plain
     * status, and any other positive code reuses the LOADING format with an empty status label.
     */
    private void showUpdateProcess(BookInfo bookInfo) {
        if (null == bookInfo) {
            return;
        }

        if (bookInfo.getProcess() > 0) {
            String chapter;
            if (TextUtils.isEmpty(bookInfo.getChapter())) {
                chapter = "";
            } else {
                chapter = bookInfo.getChapter();
            }

            SpannableString processString;

            if (bookInfo.getProcess() == BookInfo.LOADING) {
                processString = new SpannableString(getString(R.string.book_update_fmt1,chapter));
                tvUpdateProcess.setText(R.string.type1);
            } else if (bookInfo.getProcess() == BookInfo.COMPLETE) {
                processString = new SpannableString(getString(R.string.book_update_fmt2,chapter));
                tvUpdateProcess.setText(R.string.type2);
            } else if (bookInfo.getProcess() == BookInfo.TERMINATE) {
                processString = new SpannableString(getString(R.string.type3));
                tvUpdateProcess.setText(R.string.type3);
            } else {
                processString = new SpannableString(getString(R.string.book_update_fmt1,chapter));
                tvUpdateProcess.setText("");
            }
            // Translated books keep the progress line empty but still get the status label.
            if (bookInfo.isTranslate()) {
                tvProcess.setText("");
            } else {
                tvProcess.setText(processString);
            }

        }
    }

    /**
     * Stops the countdown if one was ever started. The field keeps the disposed subscriber, and
     * disposing it again has no further effect.
     */
    private void disposeCountdown() {
        if (null != countdownSubscriber) {
            countdownSubscriber.dispose();
        }
    }

    @Override
    protected void initViews() {
        // From Lollipop, the drawer and the title bar are padded down by the status bar height,
        // and the title bar is made as tall as the status bar plus 44dp. For example, a 72px bar
        // plus 132px gives 204px at density 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            directoryLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
            int paddingHorizontal = ScreenUtil.dp2px(this, 10);
            mTitleLayout.getLayoutParams().height =
                    ScreenUtil.getStatusBarHeight(this) + ScreenUtil.dp2px(this, 44);
            mTitleLayout.setPadding(paddingHorizontal, BarUtils.getStatusBarHeight(), paddingHorizontal, 0);

            ScreenUtils.setNonFullScreen(this);
            // A light status bar with dark icons needs API 23, so those versions get a white bar
            // in light mode and older versions get a light grey bar instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                BarUtils.setStatusBarColor(this, getResources().getColor(R.color.white), false);
                BarUtils.setStatusBarLightMode(this, true);
            } else {
                BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_F5F5F5), false);
            }

            BarUtils.setStatusBarVisibility(this, true);
        }
        // The home shortcut shows only when more than one detail screen is alive, as counted by
        // the static activityCount.
        ivIndex.setVisibility(activityCount > 1 ? View.VISIBLE : View.GONE);
        setSmeiBoldTypeface(new int[]{R.id.id_book_detail_catalog_title,
                R.id.id_book_detail_update_title,
                R.id.id_book_detail_limit_title,
                R.id.id_book_detail_this_week_ranking_value,
                R.id.titlename,
                R.id.book_name,
        });

        // Both flags start cleared so that the first time each recommendation section scrolls into
        // view it is reported.
        guessLikeShown = false;
        otherReadShown = false;
        this.bookInfo = (BookInfo) this.getIntent().getSerializableExtra("bookInfo");
        shelfViewModel = ViewModelProviders.of(this, ViewModelFactoryProvider.createViewModelFactory(this)).get(ShelfViewModel.class);
        // Keeps the VIP entrance at a 1029:96 width-to-height ratio, using the screen width minus
        // 32dp of margins. On a 1080px screen at density 3 this gives (1080 - 96) * 96 / 1029 ≈
        // 91px.
        mViewVipEntranceView.getLayoutParams().height = (int) (((0.0f + ScreenUtil.getScreenWidth(this) - ScreenUtil.dp2px(this, 32)) * 96) / (1029 + 0.0f));

        // Nested scrolling is turned off so the list moves with the outer NestedScrollView. It is
        // also made non-focusable so it does not take focus inside the scroll view.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusableInTouchMode(false);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setFocusable(false);
        mRecyclerView.setAdapter(new RecyclerView.Adapter<BookDetailViewGroup02ViewHolder>() {
            @Override
            public int getItemCount() {
                // Shows at most three guessed books even when more are held.
                return Math.min(guessLikeBooks.size(), 3);
            }

            @Override
            public void onBindViewHolder(@NonNull BookDetailViewGroup02ViewHolder holder, int position) {
                // Each recommended book takes the current book's source before binding, so the
                // book opened from it carries the same source value.
                BookInfo bookInfo = guessLikeBooks.get(position);
                if (BookInfoDetailActivity.this.bookInfo != null) {
                    // 记录书籍来源
                    bookInfo.setFrom(BookInfoDetailActivity.this.bookInfo.getFrom());
                }
                holder.bind(bookInfo);
                // A tap logs an analytics event and reports the section name with a 1-based
                // position, so row 0 reports "位置1". It then reports the current book's view once
                // through reportBookView and opens the reader directly on the tapped book.
                holder.itemView.setOnClickListener(v -> {
                    MobclickAgent.onEvent(getApplicationContext(), "guess_you_like_click");
                    EngineRegistry.getInstance().getReportEngine()
                            .reportPairAlt(getString(R.string.guess_you_like), "位置" + (position + 1));
                    reportBookView(BookInfoDetailActivity.this.bookInfo);
                    Navigator.openReader(activity, bookInfo);
                });
            }

            @NonNull
            @Override
            public BookDetailViewGroup02ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new BookDetailViewGroup02ViewHolder(parent);
            }
        });

        // Draws the separators between the guessed-book rows; see SectionDividerDecoration.
        mRecyclerView.addItemDecoration(new SectionDividerDecoration(this));

        // Three columns with at most six books gives at most two rows.
        rvOtherReadBooks.setLayoutManager(new GridLayoutManager(this, 3));
        rvOtherReadBooks.setNestedScrollingEnabled(false);
        rvOtherReadBooks.setFocusableInTouchMode(false);
        rvOtherReadBooks.setFocusable(false);
        rvOtherReadBooks.setHasFixedSize(true);
        rvOtherReadBooks.setAdapter(new RecyclerView.Adapter<BookItemHolder>() {
            @Override
            public int getItemCount() {
                return Math.min(otherReadBooks.size(), 6);
            }

            @Override
            public void onBindViewHolder(@NonNull BookItemHolder holder, int position) {
                BookInfo bookInfo = otherReadBooks.get(position);
                if (BookInfoDetailActivity.this.bookInfo != null) {
                    // 记录书籍来源
                    bookInfo.setFrom(BookInfoDetailActivity.this.bookInfo.getFrom());
                }
                holder.bind(bookInfo);
                holder.itemView.setOnClickListener(v -> {
                    MobclickAgent.onEvent(getApplicationContext(), "everyone_is_watching_click");
                    EngineRegistry.getInstance().getReportEngine()
                            .reportPairAlt(getString(R.string.far_is_watching), "位置" + (position + 1));
                    reportBookView(BookInfoDetailActivity.this.bookInfo);
                    Navigator.openReader(activity, bookInfo);
                });
            }

            @NonNull
            @Override
            public BookItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Uses the horizontal holder, but after the base binding runs it limits the name
                // to one line ending in an ellipsis.
                return new BookHorizontalHolder(parent) {
                    @Override
                    public void bind(@NonNull BookInfo bookInfo) {
                        super.bind(bookInfo);
                        this.nameView.setEllipsize(TextUtils.TruncateAt.END);
                        this.nameView.setMaxLines(1);
                    }
                };
            }
        });

        // 侧滑布局
        findViewById(R.id.hide_directory_img).setOnClickListener(v -> drawerLayout.closeDrawer(Gravity.END));
        // The drawer is locked closed so an edge swipe cannot open the catalogue; it opens only
        // from the catalogue buttons. While open it is unlocked so it can be swiped shut, and it
        // is locked again once closed.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.addDrawerListener(new DrawerAdapterListener() {
            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                // The activity's own swipe gesture is turned off while the drawer is open and back
                // on when it closes. Every opening calls loadChapterList, which fetches only while
                // the list is empty.
                setSwipeGestureEnabled(false);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                //加载章节目录列表
                loadChapterList();
            }

            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                setSwipeGestureEnabled(true);
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        });

        // 章节目录排序图标
        final Drawable sortDrawable = TintUtils.tintDrawable(
                ResourceUtils.getDrawable(
                        this,
                        R.drawable.icon_book_detail_chapter_order),
                Color.parseColor("#FF666666"), PorterDuff.Mode.SRC_IN
        );
        // The sort icon is tinted grey and sized to 12dp. The view starts selected, which means
        // first-to-last order, and its text follows that state.
        final int dimen = ScreenUtil.dp2px(this, 12);
        sortDrawable.setBounds(0, 0, dimen, dimen);
        tvChapterOrder.setCompoundDrawables(sortDrawable, null, null, null);
        tvChapterOrder.setSelected(true);
        tvChapterOrder.setText(tvChapterOrder.isSelected() ? R.string.order : R.string.positive_sequence);

        // 初始化目录列表
        fastScrollRecyclerView = (FastScrollRecyclerView) View.inflate(this, R.layout.layout_fastscroll_recyclerview, null);
        customScrollviewLayout.addView(fastScrollRecyclerView);
        fastScrollRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        fastScrollRecyclerView.setNestedScrollingEnabled(false);
        fastScrollRecyclerView.setHasFixedSize(true);
        // The count provider and the bind listener both read chapterList live, so changing the
        // list and then calling notify is enough to refresh the rows.
        ItemViewHolder.ItemViewAdapter normalItemViewAdapter = new ItemViewHolder.ItemViewAdapter();
        normalItemViewAdapter.setCountProvider(chapterList::size);
        normalItemViewAdapter.setHolderFactory((parent, viewType) -> {
            ItemViewHolder itemViewHolder = new ItemViewHolder(parent, R.layout.item_catalogue03);
            final TextView tvName = (TextView) itemViewHolder.itemView.findViewById(R.id.tv_catalog_name);
            final ImageView lockIv = (ImageView) itemViewHolder.itemView.findViewById(R.id.iv_catalog_lock);
            final ImageView vipIv =  (ImageView) itemViewHolder.itemView.findViewById(R.id.iv_catalog_vip);

            itemViewHolder.setBindListener((holder, position) -> {
                // In selected order, rows map straight to chapters; otherwise rows are reversed.
                // With 10 chapters, row 0 binds chapter index 9 and row 9 binds index 0.
                int currPosition = tvChapterOrder.isSelected() ? position : (chapterList.size() - 1 - position);
                ChapterInfo chapterInfo = chapterList.get(currPosition);
                int chapterIndex = currPosition;
                // A chapter is locked only when every test holds: the user is not VIP, the chapter
                // is not already unlocked, the user is not an ordinary VIP reading a junior-VIP
                // book, the book has a non-zero free count, and the chapter index is at or beyond
                // that count. With 20 free chapters, index 19 is open and index 20 is locked; a
                // free count of 0 locks nothing.
                boolean needUnlock = !UserInfo.isVip(AppContext.getInstance().getCurrentUser())
                        && !unlockedChapterIds.contains(String.valueOf(chapterInfo.getChapterID()))
                        && !(UserInfo.isOrdinaryVip(AppContext.getInstance().getCurrentUser()) && bookInfo.isJuniorVipBook())
                        && 0 != bookInfo.getChapterFreeNum()
                        && currPosition >= bookInfo.getChapterFreeNum();

                tvName.setText(chapterInfo.getChapterName());
                tvName.setTextColor(Color.parseColor(needUnlock ? "#FF999999" : "#FF555555"));
                lockIv.setVisibility(needUnlock ? View.VISIBLE : View.GONE);
                vipIv.setVisibility(View.GONE);
                // Closes the drawer first and opens the reader 240ms later. readChapter is set to
                // the chapter index plus one, whereas startReading passes 0, and readStarted stops
                // the later view report.
                holder.itemView.setOnClickListener(v -> {
                    drawerLayout.closeDrawer(Gravity.END);
                    this.bookInfo.setReadChapter(chapterIndex + 1);
                    drawerLayout.postDelayed(() -> {
                        readStarted = true;
                        Navigator.openReader(activity, this.bookInfo);
                    }, 240);
                });

                // Chapters that VIP users enjoy always show the VIP icon and never the lock,
                // overriding the visibility set above.
                if (chapterInfo.isVipEnjoy()) {
                    vipIv.setVisibility(View.VISIBLE);
                    lockIv.setVisibility(View.GONE);
                } else if (needUnlock) {
                    vipIv.setVisibility(View.GONE);
                    lockIv.setVisibility(View.VISIBLE);
                }

            });
            return itemViewHolder;
        });
        // 初始化AdapterDecorator
        SimpleAdapterDecorator.ViewHolderFactory loadingRender = (parent, viewType) -> {
            ItemViewHolder itemViewHolder = new SimpleAdapterDecorator.DefaultItemHolder(parent, R.layout.item_catalogue01);
            itemViewHolder.setBindListener((holder, position) -> {
                ImageView iv = (ImageView) holder.itemView.findViewById(R.id.iv_loading);
                ((AnimationDrawable)iv.getDrawable()).start();
            });
            return itemViewHolder;
        };
        SimpleAdapterDecorator.ViewHolderFactory errorRender = (parent, viewType) -> {
            ItemViewHolder itemViewHolder = new SimpleAdapterDecorator.DefaultItemHolder(parent, R.layout.item_catalogue04);
            itemViewHolder.setBindListener((holder, position) -> {
                holder.itemView.findViewById(R.id.tv_tip).setOnClickListener(v -> {
                    loadChapterList();
                });
            });
            return itemViewHolder;
        };
        SimpleAdapterDecorator.ViewHolderFactory emptyRender = (parent, viewType) -> {
            ItemViewHolder itemViewHolder = new SimpleAdapterDecorator.DefaultItemHolder(parent, R.layout.item_no_more);
            itemViewHolder.setBindListener((holder, position) -> {
                holder.itemView.findViewById(R.id.tv_no_more).setOnClickListener(v -> {
                    loadChapterList();
                });
            });
            return itemViewHolder;
        };
        // The decorator picks among these four renderers according to its current state.
        adapterDecorator = new SimpleAdapterDecorator<>(normalItemViewAdapter, loadingRender, errorRender, emptyRender);
        fastScrollRecyclerView.setAdapter(adapterDecorator);

        // Fades the title bar in over the first 136dp of scroll, and its title text over the next
        // 136dp. At density 3 the radius is 408px: scrollY 204 gives background alpha 0.5 and text
        // 0, scrollY 612 gives 1 and 0.5, and from 816 both are fully opaque.
        NestedScrollView.OnScrollChangeListener onScrollChangeListener = (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int radius = ScreenUtil.dp2px(this, 136);
            float absY = Math.abs(scrollY) * 1.0f;
            int backgroundColor = com.coder.mario.android.utils.ColorUtil.adjustAlpha(Color.WHITE, Math.min(1, absY / radius));
            mTitleLayout.setBackgroundColor(backgroundColor);
            float v1 = Math.min(1, (absY > radius ? absY - radius : 0) * 1.0f / radius);
            tvTitleName.setAlpha(v1);

            Rect rect = new Rect();
            // A section is reported once, when its bottom edge comes fully into view. Leaving the
            // viewport clears its flag, so scrolling it back in reports it again; the same Rect is
            // reused for both checks because isViewVisible overwrites it.
            if (isViewVisible(guessLikeLayout, rect)) {
                if (rect.bottom >= guessLikeLayout.getMeasuredHeight() && !guessLikeShown) {
                    guessLikeShown = true;
                    EngineRegistry.getInstance()
                            .getReportEngine()
                            .reportSingle(getString(R.string.guess_you_like));
                    MobclickAgent.onEvent(getApplicationContext(), "detail_guess_like_show");
                }
            } else {
                guessLikeShown = false;
            }

            if (isViewVisible(otherReadLayout, rect)) {
                if (rect.bottom >= otherReadLayout.getMeasuredHeight() && !otherReadShown) {
                    otherReadShown = true;
                    EngineRegistry.getInstance()
                            .getReportEngine()
                            .reportSingle(getString(R.string.far_is_watching));
                    MobclickAgent.onEvent(getApplicationContext(), "detail_other_read_show");
                }
            } else {
                otherReadShown = false;
            }
        };
        mScrollView.setOnScrollChangeListener(onScrollChangeListener);

        // Without a book id nothing further is set up: no shelf state, VIP entrance, ad or book
        // load.
        if (null == bookInfo || TextUtils.isEmpty(bookInfo.getId())) {
            return;
        }


        UserInfo ui = AppContext.getInstance().getCurrentUser();
        if (null != ui) {
            // Any shelf record found maps to true, and no record gives false through
            // defaultIfEmpty. The result selects the button and sets its added or add-to-shelf
            // text.
            shelfViewModel.searchShelfInfo(ui.getUid(), bookInfo.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).map(b -> true).defaultIfEmpty(false)
                    .subscribe(isAdded -> {
                        mBtnLayoutAddContainer.setSelected(isAdded);
                        mBtnLayoutAdd.setText(isAdded ? R.string.book_info_added_bookshelf : R.string.book_info_add_bookshelf);
                    }, Throwable::printStackTrace);

        }

        // The VIP entrance shows only for a non-VIP user viewing a VIP book. showBookInfo and the
        // UserInfo event check this again later.
        if (!UserInfo.isVip(ui) && BookInfo.isVip(bookInfo)) {
            mViewVipEntranceView.setVisibility(View.VISIBLE);
        } else {
            mViewVipEntranceView.setVisibility(View.GONE);
        }

        final ViewGroup adContainer = (ViewGroup) mRlAd.findViewById(R.id.id_container);
        adPresenter  = new ADPresenter(getApplicationContext());

        // The ad is the screen width minus 32dp wide and 0.5625 of that (16:9) tall. A 1080px
        // screen at density 3 gives 984 x 553px, and the container adds 26dp (78px), for a total
        // height of 631px.
        final int width = DeviceUtils.getScreenWidth(appContext) - DeviceUtils.dpToPx(appContext, 32);
        int height = (int) (width * 0.5625f);

        ViewGroup.LayoutParams layoutParams = mViewGroupAdBannerLayout.getLayoutParams();
        layoutParams.width = DeviceUtils.getScreenWidth(appContext);
        layoutParams.height = height + ScreenUtil.dp2px(appContext, 26);
        mViewGroupAdBannerLayout.setLayoutParams(layoutParams);
        // Runs once, after the first layout pass, and removes itself first. By then views such as
        // the description text have measured widths, which the line breaking in showDescription
        // reads.
        drawerLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                drawerLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                loadBookInfo();

                // Prefetches the chapter list. The result goes to a plain BaseObserver and is not
                // stored here; the drawer fetches its own copy through loadChapterList.
                EngineRegistry.getInstance()
                        .getBookEngine()
                        .getTranslateChapters(bookInfo.getId(), BookInfoDetailActivity.this.bookInfo.getChannel())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .subscribe(new BaseObserver());

                // Any null along the config chain falls back to true, so ads are switched off only
                // when the flag is present and differs from 1.
                boolean adNetSwitch = Result.from(() ->
                        AppContext.getInstance().getConfigInfo().getDeviceInfo().getShowADBookDetail() == 1)
                                        .getOrElse(Boolean.TRUE);
                final CommonADConfig adConfig = AppContext.getInstance().getCommonADConfig();
                // If the switch is off, or the config, the detail ad info or its source list is
                // missing, the placeholder gap stays visible and no ad is loaded.
                if (!adNetSwitch || adConfig == null
                        || adConfig.getBookDetailADInfo() == null
                        || adConfig.getBookDetailADInfo().getSourceList() == null) {
                    mViewAdBannerGap.setVisibility(View.VISIBLE);
                    return;
                }

                mViewAdBannerGap.setVisibility(View.GONE);
                adPresenter.setStrategy(ADStrategyFactory.create(adConfig.getBookDetailADInfo().getShowType(), "cdread_detail_ad"));

                // Each configured source becomes one candidate for the presenter, carrying its
                // weight (rate) and order (supply sort). Only the QC type gets a click handler,
                // and that handler holds the activity through a weak reference.
                for (CommonADConfig.ADSource source : adConfig.getBookDetailADInfo().getSourceList()) {
                    ADFacade facade = new ADFacade.Builder()
                            .setPosition(ADPosition.BOOK_DETAIL.getPosition())
                            .setRootView(mRlAd)
                            .setAppName(getString(com.qq.e.R.string.app_name))
                            .setAid(source.getAppID())
                            .setPid(source.getPlaceID())
                            .setType(source.getType())
                            .setHeight(DeviceUtils.pxToDp(BookInfoDetailActivity.this, height))
                            .setWidth(DeviceUtils.pxToDp(BookInfoDetailActivity.this, width + 2))
                            .setWeight(source.getRate())
                            .setOrder(source.getSupplySort())
                            .setQCADClickListener(source.getType() == ADType.QC.type
                                    ? new QcAdClickHandler(new WeakReference<>(BookInfoDetailActivity.this.activity))
                                    : null)
                            .build();
                    adPresenter.addADConfigInfo(facade);
                }
                adPresenter.setADListener(new ADListener.ADAdapterListener() {
                    @Override
                    public void onADClosed(ADFacade data) {
                        // A closed ad hides the whole banner block.
                        super.onADClosed(data);
                        mViewGroupAdBannerLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onADError(ADFacade data, Throwable throwable) {
                        super.onADError(data, throwable);
                    }

                    @Override
                    public void onADLoaded(ADFacade data) {
                        // A loaded ad reveals the banner. The inner container is shown only for
                        // the GDT type and hidden for every other type.
                        super.onADLoaded(data);
                        mViewGroupAdBannerLayout.setVisibility(View.VISIBLE);
                        if (data.getType() == ADType.GDT.type && null != adContainer) {
                            adContainer.setVisibility(View.VISIBLE);
                        } else if (null != adContainer) {
                            adContainer.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onNoAD(ADFacade data, Throwable throwable) {
                        super.onNoAD(data, throwable);
                    }
                });

                adPresenter.showAD(BookInfoDetailActivity.this.activity);
            }
        });
    }

    /**
     * Always opens at readChapter 0. Setting readStarted stops reportBookView from reporting when
     * the screen later closes.
     */
    public void startReading() {
        readStarted = true;
        EventTracker.INSTANCE.trackEvent("read_click", null, null);
        bookInfo.setReadChapter(0);
        Navigator.openReader(this, bookInfo);
    }

    /**
     * Asks for confirmation before reading a translated book. Back and outside taps cannot dismiss
     * it, "no" only closes it, and "yes" stores the agreement flag so later taps skip the dialog.
     */
    private void showTranslateDialog() {
        if (isFinishing()) {
            return;
        }
        final AlertDialog alertDialog = new AlertDialog
                .Builder(this, com.yr.common.ad.R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setCancelable(false)
                .create();

        final View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_translate, null);
        final TextView noTv = contentView.findViewById(R.id.tv_dialog_translate_no);
        final TextView yesTv = contentView.findViewById(R.id.tv_dialog_translate_yes);
        TextView tvDialogBookDetailsSigning = contentView.findViewById(R.id.tv_dialog_book_details_signing);
        String mString = getResources().getString(R.string.zhaoshang_details);
        // The span is attached only when the bracketed marker appears after the first character.
        // It covers the marker's six characters, and LinkMovementMethod makes that span tappable.
        int mIndex =mString.indexOf("《转码申明》");
        if (mIndex > 0){
            SpannableString mSpannableString = new SpannableString(mString);
            mSpannableString.setSpan(new UrlClickSpan(this,"http://app.example/h5/zmsm_MG.html"),mIndex,mIndex+6,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvDialogBookDetailsSigning.setText(mSpannableString);
            tvDialogBookDetailsSigning.setMovementMethod(LinkMovementMethod.getInstance());
        }
        noTv.setOnClickListener(v -> alertDialog.dismiss());
        yesTv.setOnClickListener(v -> {
            AppContext.Companion.putBooleanPref("sp_key_agree_translate", true);
            startReading();
            alertDialog.dismiss();
        });
        alertDialog.show();
        // Replaces the window content after show(), once the dialog has built its own layout. It
        // then sets a transparent background and a centred 300dp width with wrap-content height.
        Objects.requireNonNull(alertDialog.getWindow()).setContentView(contentView);
        Window w = alertDialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        w.setBackgroundDrawableResource(R.drawable.alpha00);
        lp.gravity = Gravity.CENTER;
        lp.width = DeviceUtils.dpToPx(getBaseContext(), 300);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        alertDialog.getWindow().setAttributes(lp);
    }

    /**
     * Set when the reader is opened from this screen; once it is true, reportBookView skips
     * reporting.
     */
    private boolean readStarted = false;

    /**
     * Translated books need the stored agreement flag, and without it the dialog asks first. Other
     * books open directly, and nothing happens when there is no book.
     */
    @OnClick(R.id.id_text_view_read_btn_hint)
    public void onBtnLayoutReadClicked(View view) {
        if (bookInfo != null) {
            if (bookInfo.isTranslate()) {
                if (!AppContext.Companion.getBooleanPref("sp_key_agree_translate", false)) {
                    showTranslateDialog();
                } else {
                    startReading();
                }
            } else {
                startReading();
            }
        }
    }

    /**
     * Both catalogue views open the drawer, and the drawer listener then fetches the chapters.
     */
    @OnClick({R.id.id_book_detail_catalog_button_catalog, R.id.id_book_detail_catalog})
    void onCatalogBtnClicked() {
        //目录按钮
        MobclickAgent.onEvent(getApplicationContext(), "detail_booklist_click");
        drawerLayout.openDrawer(Gravity.END);
    }

    @OnClick({R.id.id_btn_layout_add, R.id.id_btn_layout_add_icon})
    public void onBtnLayoutAddClicked(View view) {
        MobclickAgent.onEvent(getApplicationContext(), "add_bookshelf_click");
        UserInfo ui = AppContext.getInstance().getCurrentUser();
        // Adds the book only for a logged-in user and an unselected button, since a selected
        // button means the book is already on the shelf. The loading popup closes whichever way
        // the insert ends, a toast reports the outcome, and the button state is not changed here.
        if (null != ui && null != bookInfo && !view.isSelected()) {
            showLoadingPop();
            shelfViewModel.addBookToShelf(ui.getUid(), bookInfo)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .doFinally(this::dismissLoadingPop)
                    .subscribe(v -> ToastUtils.show(appContext, getString(R.string.book_info_add_bookshelf_success)),
                       th -> ToastUtils.show(appContext, getString(R.string.book_info_add_bookshelf_failed)));
        }
    }

    @OnClick(R.id.id_book_detail_frame_layout_description_off)
    public void onBookDetailDescriptionBlockClicked(View view) {
        if (null == mTextViewDescriptionView) {
            return;
        }

        // Reads the collapsed line count from the tag showDescription stored, defaulting to 3. At
        // that count the text expands without limit and the collapse button shows; otherwise it
        // collapses back and the expand indicator shows.
        int maxLines = 3;
        Object maxLinesProvider = mTextViewDescriptionView.getTag(R.id.id_tag_book_detail_max_desc_lines);
        if (maxLinesProvider instanceof Integer) {
            maxLines = (int) maxLinesProvider;
        }

        if (maxLines == mTextViewDescriptionView.getMaxLines()) {
            mTextViewDescriptionView.setMaxLines(Integer.MAX_VALUE);
            mViewDescriptionOffBtn.setVisibility(View.VISIBLE);
            mFrameLayoutDescriptionOn.setVisibility(View.GONE);
        } else {
            mTextViewDescriptionView.setMaxLines(maxLines);
            mViewDescriptionOffBtn.setVisibility(View.GONE);
            mFrameLayoutDescriptionOn.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.channel_view)
    public void onChannelClicked(View view) {
        // Fewer than two channels means there is nothing to switch to.
        if (bookInfo.getChannels().size() < 2) {
            ToastUtils.show("没有可以切换的渠道");
        } else {
            showLoadingPop();
            EngineRegistry.getInstance().getBookEngine()
                    .getTranslateChannels(bookInfo.getChannels(), bookInfo.getId())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<ArrayList<BookInfo.TranslateChannel>>() {
                        @Override
                        public void onSubscribe(io.reactivex.disposables.Disposable d) {

                        }

                        @Override
                        public void onSuccess(ArrayList<BookInfo.TranslateChannel> translateChannels) {
                            // The picker gets the current channel id and the book id parsed as an
                            // int. The loading popup closes after either outcome.
                            if (translateChannels != null && translateChannels.size() >= 1) {
                                final int currChannelId = bookInfo.getChannel().getChannelId();
                                BookChangeChannelFragmnet bookChangeChannelFragmnet =
                                        BookChangeChannelFragmnet.newInstance(
                                                currChannelId,
                                                Integer.parseInt(bookInfo.getId()),
                                                translateChannels
                                        );
                                bookChangeChannelFragmnet.show(getSupportFragmentManager(), "");
                            } else {
                                ToastUtils.show("没有可以切换的渠道");
                            }
                            dismissLoadingPop();
                        }

                        @Override
                        public void onError(Throwable e) {
                            dismissLoadingPop();
                        }
                    });
        }

    }

    private void reportBookView(BookInfo info) {
        if (null == info || readStarted || copyrightReported) {
            return;
        }
        copyrightReported = true;
        EngineRegistry.getInstance()
                .getReportEngine()
                .reportTriple(info.getId(),
                        info.getName(),
                        info.getCopyRight());
    }

    private boolean copyrightReported = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The count is raised before super.onCreate, so any setup that runs inside it already
        // counts this instance. Registering with EventBus enables the @Subscribe handlers until
        // onDestroy.
        activityCount += 1;
        super.onCreate(savedInstanceState);
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // The view report is tried before teardown, while bookInfo is still set. The count is then
        // lowered and the ad is closed if one was created.
        reportBookView(bookInfo);
        disposeCountdown();
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        activityCount -= 1;
        Maybe.ofNullable(adPresenter).ifPresent(ADPresenter::closeAD);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onStop stopped the countdown, so a free window that is still running restarts it. A
        // window that ended while the screen was away hides the free-limit views, clears
        // freeEndTime and refetches the book.
        if (System.currentTimeMillis() < freeEndTime) {
            startCountdown();
        } else if (0 < freeEndTime){
            mGroupBookLimit.setVisibility(View.GONE);
            mBookLimitVipTag.setVisibility(View.GONE);
            freeEndTime = 0;
            reloadChapters();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_detail01;
    }

    @OnClick(R.id.title_layout_back)
    void onTitleLayoutBackClicked() {
        finish();
    }

    /**
     * Flips the catalogue order and rebinds every row; the bind listener reads the selected state
     * to map rows to chapters.
     */
    @OnClick(R.id.tv_chapter_order)
    public void onChapterCountClicked(View view) {
        MobclickAgent.onEvent(view.getContext(), "book_detail_order_btn_clicked");
        tvChapterOrder.setSelected(!tvChapterOrder.isSelected());
        tvChapterOrder.setText(tvChapterOrder.isSelected() ? R.string.order : R.string.positive_sequence);
        adapterDecorator.notifyDataSetChanged();
    }

    @OnClick(R.id.iv_index)
    public void onTitleLayoutIndexClicked(View view) {
        MobclickAgent.onEvent(activity, "book_detail_home_clicked");
        Navigator.openMain(this);
    }

    @OnClick(R.id.iv_share)
    void onShareClicked() {
        // The cover lookup falls back to an empty string, and an empty cover ends the share before
        // anything is shown.
        final String cover = Result.from(() -> bookInfo.getCover()).getOrElse("");
        if (TextUtils.isEmpty(cover)) {
            return;
        }
        MobclickAgent.onEvent(getApplicationContext(), "share_imag_click");
        if (null != bookInfo) {
            SharePopupDialog sharePopupDialog = new SharePopupDialog(this);
            // Uses the configured share page, or the built-in fallback when the config is missing
            // or empty. The book id is appended as an id query parameter.
            final String shareUrl = Result.from(() -> AppContext.getInstance().getCommonConfig().getShareInfo().getBookShareUrl())
                    .filter(url -> !TextUtils.isEmpty(url))
                    .getOrElse("http://wap.app.example/h5/index.html");
            sharePopupDialog.setShareListener(data -> {
                if (data == SHARE_MEDIA.WEIXIN || data == SHARE_MEDIA.WEIXIN_CIRCLE) {
                    if (TextUtils.isEmpty("<SHARE_APP_ID>")) {
                        ToastUtils.show("功能还在开发中，敬请期待");
                        return;
                    }
                }
                if (data == SHARE_MEDIA.QQ|| data == SHARE_MEDIA.QZONE) {
                    if (TextUtils.isEmpty("<QQ_APP_ID>")) {
                        ToastUtils.show("功能还在开发中，敬请期待");
                        return;
                    }
                }
                if (data == SHARE_MEDIA.SINA) {
                    if (TextUtils.isEmpty("<SHARE_APP_ID>")) {
                        ToastUtils.show("功能还在开发中，敬请期待");
                        return;
                    }
                }
                // The share carries the book name as text, plus a web card with the name,
                // description and cover image.
                ShareAction shareAction = new ShareAction(this)
                        .setPlatform(data)
                        .withText(bookInfo.getName())
                        .withMedia(new UMWeb(String.format(shareUrl + "?id=%s", bookInfo.getId()), bookInfo.getName(), bookInfo.getDescription(), new UMImage(this, bookInfo.getCover())));
                ShareListenerBuilder builder = new ShareListenerBuilder();
                // Logs the failure. For the two chat platform groups it checks whether the
                // matching client app is installed, to choose between a not-installed notice and
                // the general error; any other platform gets the general error.
                builder.setErrorCallback((media, throwable) -> {
                    throwable.printStackTrace();
                    if (media == SHARE_MEDIA.WEIXIN || media == SHARE_MEDIA.WEIXIN_CIRCLE) {
                        if (com.blankj.utilcode.util.AppUtils.getAppInfo("com.tencent.mm") == null) {
                            ToastUtils.show(activity,R.string.no_wechat);
                        }else {
                            ToastUtils.show(activity,R.string.share_error);
                        }
                        return;
                    }

                    if (media == SHARE_MEDIA.QQ || media == SHARE_MEDIA.QZONE) {
                        if (com.blankj.utilcode.util.AppUtils.getAppInfo("com.tencent.mobileqq") == null) {
                            ToastUtils.show(activity,R.string.no_qq);
                        }else {
                            ToastUtils.show(activity,R.string.share_error);
                        }
                        return;
                    }
                    ToastUtils.show(activity,R.string.share_error);

                });
                builder.setResultCallback(media -> ToastUtils.show(activity,R.string.share_success));
                builder.setStartCallback(media -> ToastUtils.show(activity,R.string.share_start));
                shareAction.setCallback(builder.build()).share();
            });
            sharePopupDialog.show();

        }
    }

    /**
     * Stops the countdown while the screen is hidden; onResume restarts it from the stored end
     * time.
     */
    @Override
    protected void onStop() {
        disposeCountdown();
        super.onStop();
    }

    /**
     * Also serves as the retry action on the error layout. It shows the data already held,
     * including static views, at once, hides both bottom layouts and shows the loading popup,
     * which loadChannelBooks closes when its request ends.
     */
    @OnClick(R.id.bottom_error_layout)
    void loadBookInfo() {
        if (null == bookInfo) {
            return;
        }

        showBookInfo(bookInfo, true);
        bottomErrorLayout.setVisibility(View.GONE);
        bottomContentLayout.setVisibility(View.GONE);
        showLoadingPop();

        AppContext.getInstance().getCurrentUserOptional()
                .ifPresent(user -> {
                    // For a logged-in user, fetches the ids of chapters already unlocked. Only a
                    // valid, non-empty answer replaces the set, and the catalogue is then rebound
                    // so the locks update.
                    EngineRegistry.getInstance()
                            .getUserEngine()
                            .getUserIdList(user.getUid(), bookInfo.getId())
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .compose(bindUntilEvent(ActivityEvent.DESTROY))
                            .subscribe(result -> {
                                if (null != result && result.checkParams() && Lists.nonEmpty(result.getData())) {
                                    unlockedChapterIds.clear();
                                    unlockedChapterIds.addAll(result.getData());
                                    adapterDecorator.notifyDataSetChanged();
                                }
                            }, Throwable::printStackTrace);
                });
        reloadChapters();
    }

    private String formatDescription(String description) {
        if (null == description || description.trim().length() <= 0) {
            return description;
        }
        StringBuilder descBuilder = new StringBuilder();
        String[] lines = description.split("\n");
        if (lines.length <= 0) {
            return description;
        }
        for (String line : lines) {
            if (null == line) {
                continue;
            }
            //去除行首空格
            line = line.trim();
            if (line.startsWith("　　")) {
                descBuilder.append(String.format("%s\n", line.substring(2)));
            } else if (line.startsWith("　")) {
                descBuilder.append(String.format("%s\n", line.substring(1)));
            } else {
                descBuilder.append(String.format("%s\n", line));
            }
        }
        description = descBuilder.toString();
        //去除末尾换行
        int i = description.lastIndexOf("\n");
        if (i == (description.length() - 1)) {
            description = description.substring(0, i);
        }
        return description;
    }

    /**
     * freeEndTime is taken from the free plan before the countdown decision. A missing plan keeps
     * the earlier value, which is then zeroed if it has already passed.
     */
    void showBookInfo(BookInfo bookInfo, boolean reloadStaticViews) {
        showCatalog(bookInfo.getCatalogSet());
        showAuthorInfo(bookInfo);
        showUpdateTip(bookInfo);
        showUpdateProcess(bookInfo);
        showWordCount(bookInfo);
        showHitNum(bookInfo);

        if (bookInfo != null && bookInfo.getFreePlan() != null) {
            freeEndTime = bookInfo.getFreePlan().getEndTime();
        }

        if (freeEndTime > System.currentTimeMillis()) {
            startCountdown();
        } else {
            freeEndTime = 0;
        }

        // The VIP field is parsed as a number, with 0 for anything unparsable, so only exactly 1
        // marks a VIP book here.
        if (!UserInfo.isVip(AppContext.getInstance().getCurrentUser()) && 1 == com.coder.mario.android.utils.NumberUtils.parseInt(bookInfo.getVip(), 0)) {
            mViewVipEntranceView.setVisibility(View.VISIBLE);
        } else {
            mViewVipEntranceView.setVisibility(View.GONE);
        }

        showCopyright(bookInfo);
        showUpdateTime(bookInfo.getUpdateTime());

        ivShare.setVisibility(BookInfo.supportShare(bookInfo) ? View.VISIBLE : View.GONE);

        // Cover, name and description are redrawn only when asked, so the refetch on returning to
        // the screen leaves them as they are. The comment description wins over the plain
        // description when it is present.
        if (reloadStaticViews) {

            String description;
            if (TextUtils.isEmpty(bookInfo.getCommentDescription())) {
                description = bookInfo.getDescription();
            } else {
                description = bookInfo.getCommentDescription();
            }
            if (TextUtils.isEmpty(description)) {
                hideViews(mTextViewDescriptionView);
            } else {
                showViews(mTextViewDescriptionView);
                showDescription(description);
            }


            loadCover(bookInfo.getCover());
            showBookName(bookInfo.getName());
        }
        showReadButtonHint(bookInfo);
    }

    /**
     * The tip is written only while the current book's process is LOADING; otherwise the
     * update-time view keeps whatever text it has.
     */
    private void showUpdateTip(BookInfo bookInfo) {
        if (bookInfo != null && !TextUtils.isEmpty(bookInfo.getUpdateTip())) {
            if (BookInfoDetailActivity.this.bookInfo.getProcess() == BookInfo.LOADING) {
                mUpdateTimeView.setText(bookInfo.getUpdateTip());
            }
        }
    }

    /**
     * With no channel given, it uses the channel stored in reading history, or 0 when there is
     * none or the lookup fails; the lookup blocks the calling thread. The result goes to a
     * BookInfoObserver built with this activity and the static-view flag.
     */
    private void loadChannelBooks(Integer channel, boolean reloadStaticViews) {

        if (null == channel) {
            try {
                ReadHistory history = bookInfoModel.getReadHistory(bookInfo.getId()).blockingGet();
                channel = history == null ? 0 : history.getChannelId();
            } catch (Exception e) {
                channel = 0;
                e.printStackTrace();
            }
        }
        final int channelValue = channel;
        StringValue.from(bookInfo.getId())
                .parseLongInto(id -> EngineRegistry.getInstance().getBookEngine()
                        .getNovelInfo(id, true, channelValue)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doFinally(this::dismissLoadingPop)
                        .subscribe(new com.yr.cdread.activity.BookInfoObserver(this, reloadStaticViews)));
    }

    /**
     * Loads the sharp cover with corner radius 4 and crop position 0 from CoverImageOptions, with
     * a cross-fade. Separately, a blurred copy (radius 20) goes into the backdrop, which fades
     * from transparent to opaque over 1.5 s once ready.
     */
    private void loadCover(String cover) {
        //圆角半径
        final int cornerRadius = 4;
        //裁剪位置
        final int cropPosition = 0;
        final com.bumptech.glide.request.RequestOptions options = CoverImageOptions.coverOptions(cornerRadius, cropPosition);
        RequestBuilder<Drawable> mCoverGlideRequestBuilder = Glide.with(this)
                .load(cover)
                .apply(options);
        mCoverGlideRequestBuilder.transition(com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade()).into(mCoverView);
        final int radius = 20;
        final com.bumptech.glide.request.RequestOptions blurOptions = new com.bumptech.glide.request.RequestOptions().transform(new jp.wasabeef.glide.transformations.BlurTransformation(radius));
        Glide.with(this).load(cover).apply(blurOptions).into(new com.bumptech.glide.request.target.SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                mBlurCoverView.setImageDrawable(resource);
                mBlurCoverView.animate().alpha(1).setDuration(1500);
            }
        });
        // Resetting alpha on every call makes each new cover's backdrop fade in from 0.
        mBlurCoverView.setAlpha(0.0f);
    }

    /**
     * Checks run in order and the first match wins. An ordinary VIP on a junior-VIP book, or a
     * super or advanced VIP on a VIP book, gets the free hint; an ordinary VIP on a VIP book gets
     * the advance hint; any other super or advanced VIP gets free; everyone else gets the upgrade
     * hint. No user or no book leaves the image unchanged.
     */
    private void showReadButtonHint(BookInfo bookInfo) {
        final UserInfo userInfo = Objects.requireNonNull(AppContext.getInstance()).getCurrentUser();
        if (null != userInfo && null != bookInfo) {
            if (UserInfo.isOrdinaryVip(userInfo) && bookInfo.isJuniorVipBook()) {
                mTextViewReadBtnHint.setImageDrawable(getResources().getDrawable(R.drawable.vip_hint_book_free));
            } else if ((UserInfo.isSuperVip(userInfo) || UserInfo.isAdvancedVip(userInfo)) && bookInfo.isVipStatus()) {
                mTextViewReadBtnHint.setImageDrawable(getResources().getDrawable(R.drawable.vip_hint_book_free));
            } else if (UserInfo.isOrdinaryVip(userInfo) && bookInfo.isVipStatus()) {
                mTextViewReadBtnHint.setImageDrawable(getResources().getDrawable(R.drawable.vip_hint_book_advance));
            } else if (UserInfo.isSuperVip(userInfo) || UserInfo.isAdvancedVip(userInfo)) {
                mTextViewReadBtnHint.setImageDrawable(getResources().getDrawable(R.drawable.vip_hint_book_free));
            } else {
                mTextViewReadBtnHint.setImageDrawable(getResources().getDrawable(R.drawable.vip_hint_book_upgrade));
            }
        }
    }


    /**
     * Updates an existing history row from the new book data; no row is created when none exists.
     */
    final void saveReadHistory(final BookInfo bookInfo) {
        final ReadHistoryDao readHistoryDao = AppContext.getInstance().getDaoSession().getReadHistoryDao();
        final ReadHistory currentHistory = readHistoryDao.load(bookInfo.getId());
        Maybe.ofNullable(currentHistory)
                .ifPresent(readHistory -> {
                    readHistory.updateFrom(bookInfo);
                    readHistoryDao.insertOrReplace(readHistory);
                });
    }

    /**
     * Same rule for the stored book record: it is updated when present and never inserted.
     */
    void saveBookInfoToDatabase(final BookInfo bookInfo) {
        final BookInfoDatabaseDao bookInfoDatabaseDao = AppContext.getInstance().getDaoSession().getBookInfoDatabaseDao();
        final BookInfoDatabase bookInfoDatabase = bookInfoDatabaseDao.load(bookInfo.getId());
        Maybe.ofNullable(bookInfoDatabase)
                .ifPresent(bid -> {
                    bid.updateFrom(bookInfo);
                    bookInfoDatabaseDao.insertOrReplace(bid);
                });
    }

    /**
     * Lays the description out by hand to count its lines and find where the last line ends, so
     * the collapse button can sit right after that text.
     */
    private void showDescription(String description) {
        if (null == description || description.trim().length() <= 0) {
            mTextViewDescriptionView.setText(null);
            mFrameLayoutDescriptionBlock.setEnabled(false);
            return;
        }

        Paint.FontMetricsInt fontMetricsInt = mTextViewDescriptionView.getPaint().getFontMetricsInt();
        // The indicators are sized from the height of one text line. With a 45px line, the expand
        // indicator is 200px wide (45 * 40 / 9) and the collapse button is 45px square.
        int arrowSize = Math.abs(fontMetricsInt.ascent) + Math.abs(fontMetricsInt.descent);

        ViewGroup.LayoutParams layoutParams = mFrameLayoutDescriptionOn.getLayoutParams();
        layoutParams.height = arrowSize;
        layoutParams.width = (int) (arrowSize * 40.0f / 9.0f);
        mFrameLayoutDescriptionOn.setLayoutParams(layoutParams);

        layoutParams = mViewDescriptionOffBtn.getLayoutParams();
        layoutParams.height = arrowSize;
        layoutParams.width = arrowSize;
        mViewDescriptionOffBtn.setLayoutParams(layoutParams);

        // The configured line count is raised to at least 3 and stored as a tag for the click
        // handler.
        int maxLines = Result.from(() -> AppContext.getInstance().getCommonConfig().getConfig().getBookDescLineCount())
                .getOrElse(0);
        maxLines = Math.max(maxLines, 3);
        mTextViewDescriptionView.setTag(R.id.id_tag_book_detail_max_desc_lines, maxLines);
        float v = mTextViewDescriptionView.getMeasuredWidth();
        final String formattedDesc = formatDescription(description);

        final StringBuilder builder = new StringBuilder();
        int idx2 = 0;
        int line = 0;
        float[] measuredWidth = new float[2];
        final TextPaint paint = mTextViewDescriptionView.getPaint();
        // Each pass takes as many characters as fit in the view width, from idx2 up to the next
        // newline, and counts one line. For "AB\nC" with room for all of it, the first pass takes
        // "AB" and skips the newline (idx2 = 3), and the second takes "C" and ends at 5, giving
        // two lines.
        while (formattedDesc.length() > idx2) {
            int idx1 = formattedDesc.indexOf("\n", idx2);
            if (-1 == idx1) {
                idx1 = formattedDesc.length();
            }
            // 当前行能容纳的文字结束位置
            int end = idx2 + paint.breakText(formattedDesc, idx2, idx1, true, v, measuredWidth);
            String paragraph = formattedDesc.substring(idx2, end);
            line++;
            // A piece with text still following gets a line break. On the final piece, if there is
            // not room for two more full-width spaces after it, a break is added and the width
            // reset, so the collapse button starts on a fresh line.
            if (formattedDesc.length() - 1 > end) {
                builder.append(String.format("%s\n", paragraph));
            } else if (v < measuredWidth[0] + paint.measureText("　　")) {
                builder.append(String.format("%s\n", paragraph));
                measuredWidth[0] = 0f;
            } else {
                builder.append(String.format("%s", paragraph));
            }
            // When the piece ended at a newline, step over it so the next pass starts on the
            // following paragraph.
            if (end == idx1) {
                ++end;
            }
            idx2 = end;
        }
        mViewDescriptionOffBtn.setVisibility(View.GONE);
        mFrameLayoutDescriptionOn.setVisibility(View.GONE);
        // More lines than the limit collapses the text and enables the toggle; otherwise toggling
        // is disabled and both indicators stay hidden.
        if (maxLines < line) {
            mFrameLayoutDescriptionOn.setVisibility(View.VISIBLE);
            mFrameLayoutDescriptionBlock.setEnabled(true);
            mTextViewDescriptionView.setMaxLines(maxLines);
        } else {
            mFrameLayoutDescriptionBlock.setEnabled(false);
        }
        // Shifts the collapse button to the end of the last measured line, rounded up.
        mViewDescriptionOffBtn.setTranslationX((float) Math.ceil(measuredWidth[0]));
        mTextViewDescriptionView.setText(builder.toString());
    }

    /**
     * Reports the view when the app goes to the background while any detail screen is in the
     * activity stack; reportBookView still limits this to once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBackgroundEvent(BackgroundEvent event) {
        boolean isRunning = false;
        for (Activity activity : ActivityStack.activities) {
            if (activity instanceof BookInfoDetailActivity) {
                isRunning = true;
                break;
            }
        }
        if (isRunning) {
            reportBookView(bookInfo);
        }
    }

    @SuppressLint("CheckResult")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionEvent(CollectionEvent event) {
        if (null == event || null == bookInfo) {
            return;
        }

        // Gathers the books of every valid shelf entry, taking single books directly and groups
        // through their book lists, so the current book's id can be compared against all of them.
        Observable.fromIterable(Lists.filter((List<ShelfInfo>) event.getBundle().getSerializable("shelf"), ShelfInfo::isValid))
                .filter((io.reactivex.functions.Predicate<ShelfInfo>) ShelfInfo::isValid)
                .flatMap((io.reactivex.functions.Function<ShelfInfo, ObservableSource<? extends BookInfo>>) shelfInfo -> shelfInfo.getType() == ShelfInfo.TYPE_BOOK
                        ? Observable.just(shelfInfo.getBookInfo())
                        : Observable.fromIterable(shelfInfo.getGroupInfo().getBookInfoList()))
                .toList()
                .subscribe(bookInfos -> {
                    // An event with no valid books changes nothing.
                    if (Lists.isEmpty(bookInfos)) {
                        return;
                    }

                    // 288：加入书架
                    if (288 == event.getAction()) {
                        // For the add action, a matching id puts the button into its added state.
                        for (BookInfo sameBookInfo : bookInfos) {
                            if (ObjectUtils.equal(bookInfo.getId(), sameBookInfo.getId())) {
                                mBtnLayoutAddContainer.setSelected(true);
                                mBtnLayoutAdd.setText(R.string.book_info_added_bookshelf);
                            }
                        }
                    // 289：移出书架
                    } else if (289 == event.getAction()) {
                        // For the remove action, a matching id returns the button to its add
                        // state.
                        for (BookInfo sameBookInfo : bookInfos) {
                            if (ObjectUtils.equal(bookInfo.getId(), sameBookInfo.getId())) {
                                mBtnLayoutAddContainer.setSelected(false);
                                mBtnLayoutAdd.setText(R.string.book_info_add_bookshelf);
                            }
                        }
                    }
                }, Throwable::printStackTrace);

    }

    /**
     * A changed user triggers a fresh check of the VIP entrance and the read-button hint, using
     * the same rules as showBookInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionEvent(UserInfo userInfo) {
        if (!UserInfo.isVip(userInfo) && 1 == com.coder.mario.android.utils.NumberUtils.parseInt(bookInfo.getVip(), 0)) {
            mViewVipEntranceView.setVisibility(View.VISIBLE);
        } else {
            mViewVipEntranceView.setVisibility(View.GONE);
        }
        showReadButtonHint(bookInfo);
    }

    /**
     * Builds "author · type · tag · tag", skipping a blank type and blank tags; the empty-text
     * string stands in for a missing author.
     */
    private void showAuthorInfo(BookInfo bookInfo) {
        String author = bookInfo.getAuthor();
        if (null != author && author.trim().length() > 0) {
            author = String.format("%s", author.trim());
        } else {
            author = getString(R.string.empty);
        }
        final StringBuilder builder = new StringBuilder(author);
        String type = bookInfo.getType();
        if (type != null && type.trim().length() > 0) {
            builder.append(String.format(" · %s", type.trim()));
        }
        final List<String> tags = bookInfo.getTags();
        if (null != tags && tags.size() > 0) {
            for (String tag : tags) {
                if (tag != null && tag.trim().length() > 0) {
                    builder.append(String.format(" · %s", tag.trim()));
                }
            }
        }
        mAuthorView.setText(builder.toString());
    }

    /**
     * The same trimmed name appears on the page and as the drawer title.
     */
    private void showBookName(String name) {
        if (name != null && name.trim().length() > 0) {
            name = name.trim();
        } else {
            name = getString(R.string.empty);
        }
        mNameView.setText(name);
        tvDiractoryTitle.setText(name);
    }

    /**
     * Translated books keep whatever text is already there. Under an hour uses the show_time_just
     * string, 1 to 24 hours gives whole hours (5.5 h shows 5), and 1 to 30 days gives whole days;
     * 30 days or more returns and leaves the text unchanged.
     */
    private void showUpdateTime(final long updateTime) {
        if (null != mBookUpdateView && !bookInfo.isTranslate()) {
            if (0 >= updateTime) {
                mBookUpdateView.setText("");
                return;
            }
            final long bookInfoUpdateTime = bookInfo.getUpdateTime();
            // The age is measured from the current book's own update time; a future time gives a
            // negative age and falls into the first case.
            final long delta = System.currentTimeMillis() - bookInfoUpdateTime;
            String dateTime;
            if (delta < 60 * 60 * 1000) {
                //1小时以内
                dateTime = getString(R.string.show_time_just);
            } else if (delta >= 60 * 60 * 1000 && delta < 24 * 60 * 60 * 1000) {
                //----小时前
                dateTime = (delta / (60 * 60 * 1000)) + getString(R.string.show_time_hour);
            } else if (delta >= 24 * 60 * 60 * 1000 && delta < 30L * 24 * 60 * 60 * 1000) {
                //----天前
                dateTime = (delta / (24 * 60 * 60 * 1000)) + "天前";
            } else {
                return;
            }
            mBookUpdateView.setText(getString(R.string.book_info_update_time, " · " + dateTime));
        }
    }

    /**
     * Joins the catalogue entries one per line; an empty or missing list hides the view.
     */
    private void showCatalog(List<String> catalog) {
        if (!Lists.isEmpty(catalog) && null != mCatalogView) {
            StringBuilder builder = new StringBuilder();
            builder.append(catalog.get(0));
            for (int i = 1, size = catalog.size(); i < size; ++i) {
                builder.append("\n");
                String value = catalog.get(i);
                builder.append(String.format("%s", value));
            }
            mCatalogView.setText(builder.toString());
            mCatalogView.setVisibility(View.VISIBLE);
        } else if (null != mCatalogView) {
            mCatalogView.setText(null);
            mCatalogView.setVisibility(View.GONE);
        }
    }

    /**
     * Word text whose first space-separated part is "0" counts as missing. The part before the
     * first space is shown 1.4 times larger and bold, so "12 unit" enlarges "12"; text without a
     * space is shown plain.
     */
    private void showWordCount(final BookInfo bookInfo) {
        if (null != bookInfo && !TextUtils.isEmpty(bookInfo.getWords()) && !bookInfo.getWords().split(" ")[0].equals("0")) {
            final String value = bookInfo.getWords();
            int index = value.indexOf(" ");
            if (-1 != index) {
                RelativeSizeSpan bigSize = new RelativeSizeSpan(1.4f);
                StyleSpan bold = new StyleSpan(Typeface.BOLD);
                SpannableString spannableString = new SpannableString(value);
                spannableString.setSpan(bigSize, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(bold, 0, index, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                mBookWordsView.setText(spannableString);
            } else {
                mBookWordsView.setText(value);
            }
        } else {
            mBookWordsView.setText(R.string.empty);
        }
    }

    /**
     * Clamps the hit count to 216000–360000 and divides by 36000, so the grade always lies between
     * 6.0 and 10.0. A count of 300000 gives 8.33, shown as "8.3", and any count below the floor
     * shows "6.0".
     */
    private void showHitNum(BookInfo bookInfo) {
        Integer num = bookInfo.getHitOpt().toIntOr(0);
        if (num < (2160 * 100)) {
            num = 2160 * 100;
        } else if (num > (3600 * 100)) {
            num = 3600 * 100;
        }
        float temp = num / ((float) (3600 * 10));
        String avg = new DecimalFormat("#.0").format(temp);  //评分保留1位小数
        tvHitNum.setText(avg);
        gradeView.setGrade(temp);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer instead of leaving the screen.
        if (drawerLayout.isDrawerOpen(Gravity.END)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Deletes the cached chapter files for this book, then loads it on the new channel with static
     * views redrawn.
     */
    @Override
    public void onChannelSelected(BookInfo.TranslateChannel selectedChannel) {
        showLoadingPop();
        ContentCache.getInstance().deleteChapterFile(bookInfo.getId());
        loadChannelBooks(selectedChannel.getChannelId(), true);
    }

    /**
     * Handles a book result. Valid data replaces bookInfo, redraws the screen, updates the stored
     * book and history rows and the channel name, and shows the content; anything else shows the
     * error layout, whose tap retries.
     */
    private class BookInfoObserver extends BaseObserver<BaseResult<BookInfo>> {

        /**
         * 是否重新加载封面、书名与简介
         */
        private final boolean reloadStaticViews;

        BookInfoObserver(boolean reloadStaticViews) {
            this.reloadStaticViews = reloadStaticViews;
        }

        @Override
        public void onNext(BaseResult<BookInfo> result) {
            if (null != result && result.checkParams() && null != result.getData()) {
                bookInfo = result.getData();
                showBookInfo(bookInfo, reloadStaticViews);
                saveBookInfoToDatabase(bookInfo);
                saveReadHistory(bookInfo);
                channelName.setText(bookInfo.getChannel().getChannelName());
                bottomErrorLayout.setVisibility(View.GONE);
                bottomContentLayout.setVisibility(View.VISIBLE);
            } else {
                bottomContentLayout.setVisibility(View.GONE);
                bottomErrorLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onError(Throwable t) {
            t.printStackTrace();
            bottomContentLayout.setVisibility(View.GONE);
            bottomErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills rect with the scroll view's bounds, which getLocalVisibleRect then overwrites with the
     * part of the view visible on screen, in the view's own coordinates. Returns false when none
     * of the view is visible.
     */
    private boolean isViewVisible(View view, Rect rect) {
        mScrollView.getHitRect(rect);
        return view.getLocalVisibleRect(rect);
    }

    private void showCopyright(BookInfo book) {
        if (null == book) {
            return;
        }
        if (TextUtils.isEmpty(book.getCopyRight())) {
            copyRightLayout.setVisibility(View.GONE);
            return;
        }
        copyRightLayout.setVisibility(View.VISIBLE);
        mTextViewBookDetailInfo01.setText(String.format("%s%s", getResources().getString(R.string.ad_book_detail_info_01), book.getWords()));
        mTextViewBookDetailInfo02.setText(String.format("%s%s", getResources().getString(R.string.ad_book_detail_info_02), book.getCopyRight()));
        mTextViewBookDetailInfo03.setText(String.format("%s%s", getResources().getString(R.string.ad_book_detail_info_03),
                new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(book.getCreateTime())));
        mTextViewBookDetailInfo04.setText(String.format("%s%s", getResources().getString(R.string.ad_book_detail_info_04), getString(R.string.book_info_copyright_desc, book.getCopyRight())));

    }

    /**
     * Draws a light grey 1dp line between guessed-book rows, inset 104dp from the left, with 12dp
     * of space above and below.
     */
    private class SectionDividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;
        private final int paddingLeft;
        private final int paddingVertical;
        private final int height;

        SectionDividerDecoration(@NonNull Context context) {
            this.paddingLeft = ScreenUtil.dp2px(context, 52 * 2);
            this.paddingVertical = ScreenUtil.dp2px(context, 12);
            this.height = ScreenUtil.dp2px(context, 1.0f);
            final Drawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
            final Drawable colorDrawable = new ColorDrawable(Color.parseColor("#FFF5F5F5"));
            divider = new LayerDrawable(new Drawable[]{
                    transparentDrawable,
                    new InsetDrawable(colorDrawable, paddingLeft, paddingVertical, 0, paddingVertical)
            });
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Rows before the last reserve 1dp plus 24dp below them (75px at density 3); the last
            // row gets 16dp of bottom space.
            int position = parent.getChildAdapterPosition(view);
            if (parent.getAdapter().getItemCount() - 1 > position) {
                outRect.bottom = height + paddingVertical * 2;
            } else if (parent.getAdapter().getItemCount() - 1 == position) {
                outRect.bottom = ScreenUtil.dp2px(parent.getContext(), 16);
            }
        }

        @Override
        public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            final int childCount = parent.getChildCount();
            if (childCount <= 0) {
                return;
            }

            // Children are walked in layout order, and drawing stops at the first child that is
            // the last item.
            for (int i = 0; i < childCount; ++i) {
                final View child = parent.getChildAt(i);
                final int position = parent.getChildAdapterPosition(child);
                if (parent.getAdapter().getItemCount() - 1 > position) {
                    divider.setBounds(0, child.getBottom(),
                            parent.getMeasuredWidth(),
                            child.getBottom() + paddingVertical * 2 + height);
                    divider.draw(canvas);
                } else {
                    break;
                }
            }
        }
    }

    /**
     * 更新书籍的倒计时
     */
    private void startCountdown() {
        if (null != countdownSubscriber) {
            countdownSubscriber.dispose();
        }

        final long delta = freeEndTime - System.currentTimeMillis();

        // With a second or less left, the limit row and the VIP tag are hidden at once.
        if (1000 >= delta) {
            mGroupBookLimit.setVisibility(View.GONE);
            //限免倒计时完后隐藏mBookLimitVipTag
            mBookLimitVipTag.setVisibility(View.GONE);
            return;
        }

        countdownSubscriber = new CountdownSubscriber(delta / 1000);
        Observable.intervalRange(0L, delta / 1000, 10L, 1000, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(countdownSubscriber);
    }

    /**
     * Turns tick numbers into remaining seconds and shows them as hh:mm:ss.
     */
    private class CountdownSubscriber extends io.reactivex.observers.DisposableObserver<Long> {

        private DecimalFormat dec = new DecimalFormat("00");
        private final long left;

        CountdownSubscriber(long left) {
            this.left = left;
        }

        /**
         * Runs on subscription, before the first tick. It reveals the limit row, and shows the VIP
         * limit tag in place of the plain one when the free plan's VIP status is set.
         */
        @Override
        protected void onStart() {
            mGroupBookLimit.setVisibility(View.VISIBLE);

            if (null != bookInfo && null != bookInfo.getFreePlan() && bookInfo.getFreePlan().isVipStatus()) {
                mBookLimitVipTag.setVisibility(View.VISIBLE);
                mBookLimitTag.setVisibility(View.GONE);
            } else {
                mBookLimitVipTag.setVisibility(View.GONE);
            }
        }

        @Override
        public void onNext(Long time) {
            // Remaining seconds are left minus the tick number: with left at 3725, the first tick
            // shows 01:02:05 and the last shows 00:00:01.
            time = left - time;
            if(null!= bookInfo&&bookInfo.isVipStatus()){
                mTextViewBookLimitHint.setBackgroundResource(R.drawable.bg_shape_book_detail_limit_vip);
            }
            mTextViewBookLimitHint.setText(String.format(getString(R.string.book_limit_hint), dec.format(time / 60 / 60), dec.format(time % 3600 / 60), dec.format(time % 60)));
        }

        @Override
        public void onError(Throwable e) {
        }

        /**
         * Runs after the last tick: shows a toast and hides the limit row and the VIP tag.
         */
        @Override
        public void onComplete() {
            ToastUtils.show(appContext, R.string.book_limit_end);
            mGroupBookLimit.setVisibility(View.GONE);
            mBookLimitVipTag.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the charge screen, passing this placement's label as the source.
     */
    @OnClick(R.id.id_book_detail_ad_super_layout)
    public void onAdPlaceHolderLayoutClicked(View view) {
        Navigator.openCharge(activity,"会员底图");
    }

    /**
     * Opens the charge screen, passing this entrance's label as the source.
     */
    @OnClick(R.id.id_book_detail_view_vip_entrance)
    public void onVipEntranceViewClicked(View view) {
        //点击前往精彩领取Vip时
        MobclickAgent.onEvent(this, "book_detail_vip_entrance_clicked");
        Navigator.openCharge(this,"详情页开通");
    }

    /**
     * Shared by all instances: raised in onCreate, lowered in onDestroy, and read by initViews for
     * the home shortcut.
     */
    private static int activityCount = 0;
}

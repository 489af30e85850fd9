/*
 * Shows a full-screen popup at the end of reading with a cover, a title, two buttons and a
 * four-column grid of recommended books. The constructor builds the views, then fetches the detail
 * for bookId on the io scheduler and fills allBooks from it on the main thread. shownBooks holds
 * the page on screen and pageIndex the next page; the refresh row steps through pages of four and
 * wraps back to the first. Tapping a book notifies the OnBookSelectListener and then dismisses the
 * popup.
 */
package com.yr.cdread.pop;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.graphics.drawable.Drawable;

import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.qc.pudding.R;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.result.NovelInfoResult;
import com.yr.cdread.holder.book.BookHorizontalHolder;
import com.yr.cdread.holder.book.BookItemHolder;
import com.yr.cdread.navigation.EventTracker;
import com.yr.cdread.network.CoverImageOptions;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Lists;

import java.util.ArrayList;
import java.util.List;

public class ReadEndRecommendPopup extends PopupWindow {
    private View contentView;
    private View closeView;
    private View maskView;
    private TextView primaryButton;
    private TextView titleText;
    private TextView secondaryButton;
    private ImageView coverImage;
    private RecyclerView bookList;
    private OnBookSelectListener bookSelectListener;
    /**
     * Every recommendation from the fetch; it is filled only in onNext.
     */
    private List<BookInfo> allBooks = new ArrayList<>();
    /**
     * Backing list for the adapter; cleared and refilled on each refresh.
     */
    private List<BookInfo> shownBooks = new ArrayList<>();
    private LinearLayout refreshLayout;
    private ImageView refreshIcon;
    /**
     * Index of the page the next refresh shows; 0 means the next refresh starts again from the
     * first four books.
     */
    private int pageIndex = 0;

    public ReadEndRecommendPopup(@NonNull Context context, String cover, String title, long bookId) {
        this(context, cover, title, R.style.CenterPopWindowStyle, bookId);
    }

    public ReadEndRecommendPopup(@NonNull Context context, String cover, String title, @StyleRes int animStyle, long bookId) {
        super(context);
        contentView = View.inflate(context, R.layout.layout_read_end_recommend_popup, null);
        closeView = contentView.findViewById(R.id.iv_dialog_close);
        maskView = contentView.findViewById(R.id.mask_view);
        primaryButton = (TextView) contentView.findViewById(R.id.tv_discover_more);
        titleText = (TextView) contentView.findViewById(R.id.tv_dialog_title);
        secondaryButton = (TextView) contentView.findViewById(R.id.tv_follow_logo);
        coverImage = (ImageView) contentView.findViewById(R.id.iv_dialog_image);
        bookList = (RecyclerView) contentView.findViewById(R.id.view_book_list);
        refreshLayout = (LinearLayout) contentView.findViewById(R.id.ll_change_group);
        refreshIcon = (ImageView) contentView.findViewById(R.id.iv_refresh_icon);

        closeView.setOnClickListener(v -> dismiss());
        maskView.setOnTouchListener((v, event) -> {
            v.performClick();
            return true;
        });
        if (!TextUtils.isEmpty(cover)) {
            loadCoverImage(cover);
        }
        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        // The context is cast to Activity. With a visible navigation bar the mask gets a bottom
        // margin equal to the bar's height so it ends above the bar.
        if (BarUtils.isNavBarVisible((Activity) context)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
            layoutParams.bottomMargin = BarUtils.getNavBarHeight();
            maskView.setLayoutParams(layoutParams);
        }
        setContentView(contentView);
        setTouchable(true);
        setFocusable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(null);
        setAnimationStyle(animStyle);
        setClippingEnabled(false);

        refreshLayout.setOnClickListener(v -> {
            EventTracker.INSTANCE.trackEvent("rec_exit_top_column", "refresh", null);
            EventTracker.INSTANCE.trackEvent("rec_exit_top_column", "show", null);
            animateRefresh(refreshIcon);
            shownBooks.clear();
            // Pages hold four books. With 10 books, the load leaves pageIndex at 1; a refresh
            // shows 4..8 and sets 2; then 10 is not above 12, so the last chunk of 10%4=2 shows
            // 8..10 and pageIndex goes back to 0; the next refresh shows 0..4.
            if (allBooks.size() > 4 * (pageIndex + 1)) {
                shownBooks.addAll(allBooks.subList(4 * pageIndex, 4 * pageIndex + 4));
                pageIndex++;
            } else {
                // A remainder of 0 means the last page is full, e.g. 8 books give a last page of
                // 4..8.
                int lastChunkSize = (allBooks.size() % 4);
                lastChunkSize = lastChunkSize == 0 ? 4 : lastChunkSize;
                if (pageIndex * 4 + lastChunkSize <= allBooks.size()) {
                    shownBooks.addAll(allBooks.subList(4 * pageIndex, 4 * pageIndex + lastChunkSize));
                } else {
                    // Reached only when that range would run past the end, as with an empty list,
                    // where nothing is added.
                    shownBooks.addAll(allBooks);
                }
                pageIndex = 0;
            }
            bookList.getAdapter().notifyDataSetChanged();
        });

        bookList.setLayoutManager(new GridLayoutManager(context, 4));
        bookList.setAdapter(new RecyclerView.Adapter<BookItemHolder>() {

            @Override
            public void onBindViewHolder(@NonNull BookItemHolder holder, int position) {
                // Each bind attaches a click handler capturing this book and reports the book to
                // the report engine, so a rebind after refresh reports it again.
                BookInfo bookInfo = shownBooks.get(position);
                holder.bind(bookInfo);
                holder.itemView.setOnClickListener(v -> {
                    EventTracker.INSTANCE.trackEvent("rec_exit_top_column", "click", null);
                    if (bookSelectListener != null) {
                        bookSelectListener.onBookSelected(bookInfo);
                    }
                    dismiss();
                });
                EngineRegistry.getInstance().getReportEngine().reportEvent(bookInfo.getId(),
                        bookInfo.getName(), 2, bookInfo.getCopyRight());
            }

            @Override
            public int getItemCount() {
                // Caps the grid at one row of four even if shownBooks holds more.
                return Math.min(shownBooks.size(), 4);
            }

            @NonNull
            @Override
            public BookItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Anonymous holder that keeps each book name to one line, ellipsized at the end.
                return new BookHorizontalHolder(parent) {
                    @Override
                    public void bind(@NonNull BookInfo bookInfo) {
                        super.bind(bookInfo);
                        nameView.setEllipsize(TextUtils.TruncateAt.END);
                        nameView.setMaxLines(1);
                    }
                };
            }
        });
        EngineRegistry.getInstance().getBookEngine()
                .getNovelDetail(bookId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult<NovelInfoResult>>() {
                    @Override
                    public void onNext(BaseResult<NovelInfoResult> result) {
                        super.onNext(result);
                        // An unusable response leaves the grid empty and logs no show event.
                        if (result == null || !result.checkParams() || result.getData() == null) {
                            return;
                        }
                        // Read-end recommendations take priority; others-read books are used only
                        // when the first list is empty.
                        if (Lists.nonEmpty(result.data.getReadEndRecommend())) {
                            allBooks.addAll(result.data.getReadEndRecommend());
                        } else if (Lists.nonEmpty(result.data.getOthersReadBooks())) {
                            allBooks.addAll(result.data.getOthersReadBooks());
                        }
                        if (!Lists.nonEmpty(allBooks)) {
                            return;
                        }
                        // With more than four books the first page is shown and pageIndex becomes
                        // 1, so the first refresh shows 4..8. With four or fewer all are shown,
                        // pageIndex stays 0 and a refresh redraws the same books.
                        if (allBooks.size() > 4) {
                            shownBooks.addAll(allBooks.subList(0, 4));
                            pageIndex++;
                        } else {
                            shownBooks.addAll(allBooks);
                            pageIndex = 0;
                        }
                        EventTracker.INSTANCE.trackEvent("rec_exit_top_column", "show", null);
                        bookList.getAdapter().notifyDataSetChanged();
                    }
                });
    }

    /**
     * Spins the icon counterclockwise about its centre, 150 ms per turn; a repeat count of 3 gives
     * four turns, 600 ms in all.
     */
    private void animateRefresh(View iconView) {
        RotateAnimation rotateAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new FastOutSlowInInterpolator());//设置插值器
        rotateAnimation.setDuration(150);//设置动画持续周期
        rotateAnimation.setRepeatCount(3);//设置重复次数
        rotateAnimation.setFillAfter(true);//动画执行完后是否停留在执行完的状态
        rotateAnimation.setStartOffset(0);//执行前的等待时间
        iconView.startAnimation(rotateAnimation);
    }

    /**
     * Loads the cover through Glide with the shared cover options and a cross-fade; returns this
     * for chaining.
     */
    public ReadEndRecommendPopup loadCoverImage(String url) {
        RequestOptions options = CoverImageOptions.defaultCoverOptions();
        RequestBuilder<Drawable> requestBuilder = Glide.with(contentView.getContext()).load(url).apply(options);
        requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
        requestBuilder.into(coverImage);
        return this;
    }

    /**
     * Returns the inflated layout, not the popup's window view.
     */
    public View getRootView() {
        return contentView;
    }

    /**
     * Empty text or a null listener leaves the current value, so text and handler can be set
     * separately.
     */
    public ReadEndRecommendPopup setSecondaryButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            secondaryButton.setText(text);
        }

        if (listener != null) {
            secondaryButton.setOnClickListener(listener);
        }
        return this;
    }

    public ReadEndRecommendPopup setPrimaryButton(String text, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(text)) {
            primaryButton.setText(text);
        }

        if (listener != null) {
            primaryButton.setOnClickListener(listener);
        }
        return this;
    }

    public void setOnBookSelectListener(OnBookSelectListener listener) {
        this.bookSelectListener = listener;
    }

    /**
     * Called on a book tap, before the popup dismisses itself.
     */
    public interface OnBookSelectListener {
        void onBookSelected(BookInfo bookInfo);
    }
}

/*
 * Connects the views of a book detail layout to the fields of a BookInfoDetailActivity and sends
 * clicks on fourteen of those views to the activity's handler methods. The constructor finds each
 * view by resource id under the source view, casts it to the field's type, and writes it into the
 * activity. For each clickable view it also keeps a private reference and attaches a
 * DebouncingOnClickListener that calls the target. unbind() undoes this: it nulls every field it
 * filled on the activity, then removes and drops each listener. Build one instance per inflated
 * layout, on the UI thread, and call unbind at most once, because a second call throws.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qc.pudding.R;
import com.yr.cdread.widget.GradeView;

public class BookInfoDetailActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields this binding fills. It is non-null from construction until unbind,
     * and unbind uses null here to mean the binding is already cleared.
     */
    private BookInfoDetailActivity target;

    /**
     * Each View field like this one holds a view that got a click listener, so that unbind can
     * detach the listener later. Without these references the listeners, and the activity they
     * capture, would stay attached to the views.
     */
    private View viewBookCatalog;

    private View viewBtnLayoutAdd;

    private View viewTitleLayoutBack;

    private View viewShare;

    private View viewIndex;

    private View viewChapterOrder;

    private View viewBottomError;

    private View viewReadBtnHint;

    private View viewDescriptionBlock;

    private View viewVipEntrance;

    private View viewAdSuperLayout;

    private View viewChannel;

    /**
     * Together with viewBtnAdd, this field holds a view that has no field on the activity. It is
     * bound only for its click, so this reference is the only handle unbind has on it.
     */
    private View viewCatalogEntry;

    private View viewBtnAdd;

    /**
     * Every lookup below goes through ButterKnife's required-view helpers. A missing id, or a view
     * whose class does not match the requested type, throws an IllegalStateException whose message
     * includes the quoted description, so construction stops at the first bad view. After that,
     * some target fields are set and others are not, and no unbind path exists for the partial
     * state.
     */
    @UiThread
    public BookInfoDetailActivity_ViewBinding(final BookInfoDetailActivity target, View source) {
        this.target = target;

        // Scratch variable reused by every clickable lookup. Each block overwrites it and copies
        // it into its own private field before the next lookup.
        View view;
        // Plain bindings only assign the typed view to the activity field. Their description
        // strings name just the field because no method is tied to them.
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
        target.mBlurCoverView = Utils.findRequiredViewAsType(source, R.id.book_blur_cover, "field 'mBlurCoverView'", ImageView.class);
        target.mCoverView = Utils.findRequiredViewAsType(source, R.id.book_detail_cover, "field 'mCoverView'", ImageView.class);
        target.mNameView = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'mNameView'", TextView.class);
        target.mAuthorView = Utils.findRequiredViewAsType(source, R.id.book_author, "field 'mAuthorView'", TextView.class);
        target.mUpdateTimeView = Utils.findRequiredViewAsType(source, R.id.tv_updatetime, "field 'mUpdateTimeView'", TextView.class);
        target.mBookWordsView = Utils.findRequiredViewAsType(source, R.id.book_words_view, "field 'mBookWordsView'", TextView.class);
        target.tvUpdateProcess = Utils.findRequiredViewAsType(source, R.id.tv_update_process, "field 'tvUpdateProcess'", TextView.class);
        target.tvHitNum = Utils.findRequiredViewAsType(source, R.id.tv_hit_num, "field 'tvHitNum'", TextView.class);
        target.gradeView = Utils.findRequiredViewAsType(source, R.id.grade_view, "field 'gradeView'", GradeView.class);
        target.copyRightLayout = Utils.findRequiredViewAsType(source, R.id.copy_right_layout, "field 'copyRightLayout'", ViewGroup.class);
        target.mBookUpdateView = Utils.findRequiredViewAsType(source, R.id.book_update, "field 'mBookUpdateView'", TextView.class);
        // Each clickable binding runs the same four steps in order: find the raw view once, cast
        // it for the activity field, keep the raw view for unbind, then attach the listener. The
        // description names both the field and the method, so a failed lookup reports both.
        view = Utils.findRequiredView(source, R.id.book_catalog, "field 'mCatalogView' and method 'onCatalogBtnClicked'");
        target.mCatalogView = Utils.castView(view, R.id.book_catalog, "field 'mCatalogView'", TextView.class);
        viewBookCatalog = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // This handler takes no argument, so the view that was clicked is not passed on.
                // The same call is also wired to tv_catalog further down.
                target.onCatalogBtnClicked();
            }
        });
        target.guessLikeLayout = Utils.findRequiredViewAsType(source, R.id.guess_like_layout, "field 'guessLikeLayout'", ViewGroup.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.guess_like_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.otherReadLayout = Utils.findRequiredViewAsType(source, R.id.other_read_layout, "field 'otherReadLayout'", ViewGroup.class);
        target.rvOtherReadBooks = Utils.findRequiredViewAsType(source, R.id.rv_other_read_books, "field 'rvOtherReadBooks'", RecyclerView.class);
        target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", ViewGroup.class);
        target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.titlename, "field 'tvTitleName'", TextView.class);
        // Both btn_layout_add here and btn_add near the end call onBtnLayoutAddClicked with the
        // clicked view. The handler can therefore tell the two apart only by that argument.
        view = Utils.findRequiredView(source, R.id.btn_layout_add, "field 'mBtnLayoutAdd' and method 'onBtnLayoutAddClicked'");
        target.mBtnLayoutAdd = Utils.castView(view, R.id.btn_layout_add, "field 'mBtnLayoutAdd'", TextView.class);
        viewBtnLayoutAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The listener reads target from the constructor's final parameter, not from
                // this.target. It therefore keeps calling the activity even after unbind clears
                // the field, until the listener itself is removed.
                target.onBtnLayoutAddClicked(v);
            }
        });
        target.mBtnLayoutAddContainer = Utils.findRequiredViewAsType(source, R.id.btn_layout_add_container, "field 'mBtnLayoutAddContainer'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.title_layout_back, "field 'mTitleLayoutBack' and method 'onTitleLayoutBackClicked'");
        target.mTitleLayoutBack = Utils.castView(view, R.id.title_layout_back, "field 'mTitleLayoutBack'", ImageView.class);
        viewTitleLayoutBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onTitleLayoutBackClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onShareClicked'");
        target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
        viewShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onShareClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_index, "field 'ivIndex' and method 'onTitleLayoutIndexClicked'");
        target.ivIndex = Utils.castView(view, R.id.iv_index, "field 'ivIndex'", ImageView.class);
        viewIndex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The clicked view is passed through, unlike the back and share handlers, which
                // take no argument.
                target.onTitleLayoutIndexClicked(v);
            }
        });
        target.mRlAd = Utils.findRequiredViewAsType(source, R.id.rlAd, "field 'mRlAd'", RelativeLayout.class);
        target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
        target.directoryLayout = Utils.findRequiredViewAsType(source, R.id.directory_layout, "field 'directoryLayout'", ViewGroup.class);
        target.tvDiractoryTitle = Utils.findRequiredViewAsType(source, R.id.tv_directory_title, "field 'tvDiractoryTitle'", TextView.class);
        target.customScrollviewLayout = Utils.findRequiredViewAsType(source, R.id.custom_scrollview_layout, "field 'customScrollviewLayout'", LinearLayout.class);
        target.tvChapterCount = Utils.findRequiredViewAsType(source, R.id.tv_chapter_count, "field 'tvChapterCount'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_chapter_order, "field 'tvChapterOrder' and method 'onChapterCountClicked'");
        target.tvChapterOrder = Utils.castView(view, R.id.tv_chapter_order, "field 'tvChapterOrder'", TextView.class);
        viewChapterOrder = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The chapter-order view is clickable, while the chapter-count view next to it is
                // bound only for display.
                target.onChapterCountClicked(v);
            }
        });
        target.tvProcess = Utils.findRequiredViewAsType(source, R.id.tv_process, "field 'tvProcess'", TextView.class);
        target.ivCoverMask = Utils.findRequiredViewAsType(source, R.id.iv_cover_mask, "field 'ivCoverMask'", ImageView.class);
        // A click on the error layout calls loadBookInfo directly, so the same load method serves
        // as both the initial load and the retry from this layout.
        view = Utils.findRequiredView(source, R.id.bottom_error_layout, "field 'bottomErrorLayout' and method 'loadBookInfo'");
        target.bottomErrorLayout = Utils.castView(view, R.id.bottom_error_layout, "field 'bottomErrorLayout'", ViewGroup.class);
        viewBottomError = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // loadBookInfo runs on every click that the debouncing listener lets through. The
                // binding does no check of its own for a load that is already running.
                target.loadBookInfo();
            }
        });
        target.bottomContentLayout = Utils.findRequiredViewAsType(source, R.id.bottom_content_layout, "field 'bottomContentLayout'", ViewGroup.class);
        // The field name says TextView, but the cast here is to ImageView, and that type is what
        // the activity field receives.
        view = Utils.findRequiredView(source, R.id.ib_read_btn_hint, "field 'mTextViewReadBtnHint' and method 'onBtnLayoutReadClicked'");
        target.mTextViewReadBtnHint = Utils.castView(view, R.id.ib_read_btn_hint, "field 'mTextViewReadBtnHint'", ImageView.class);
        viewReadBtnHint = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnLayoutReadClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.book_detail_description_block, "field 'mFrameLayoutDescriptionBlock' and method 'onBookDetailDescriptionBlockClicked'");
        target.mFrameLayoutDescriptionBlock = Utils.castView(view, R.id.book_detail_description_block, "field 'mFrameLayoutDescriptionBlock'", FrameLayout.class);
        viewDescriptionBlock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBookDetailDescriptionBlockClicked(v);
            }
        });
        target.mTextViewDescriptionView = Utils.findRequiredViewAsType(source, R.id.book_detail_description_view, "field 'mTextViewDescriptionView'", TextView.class);
        // These two ids are bound as plain View with no cast, so any view class in the layout
        // passes the type check.
        target.mViewDescriptionOffBtn = Utils.findRequiredView(source, R.id.book_description_off, "field 'mViewDescriptionOffBtn'");
        target.mFrameLayoutDescriptionOn = Utils.findRequiredView(source, R.id.book_detail_description_on, "field 'mFrameLayoutDescriptionOn'");
        // The VIP entrance is stored as a plain View. No castView step happens, so only its
        // presence is checked, not its class.
        view = Utils.findRequiredView(source, R.id.vip_entrance_view, "field 'mViewVipEntranceView' and method 'onVipEntranceViewClicked'");
        target.mViewVipEntranceView = view;
        viewVipEntrance = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVipEntranceViewClicked(v);
            }
        });
        target.mTextViewBookDetailInfo01 = Utils.findRequiredViewAsType(source, R.id.book_detail_info_text_view01, "field 'mTextViewBookDetailInfo01'", TextView.class);
        target.mTextViewBookDetailInfo02 = Utils.findRequiredViewAsType(source, R.id.book_detail_info_text_view02, "field 'mTextViewBookDetailInfo02'", TextView.class);
        target.mTextViewBookDetailInfo03 = Utils.findRequiredViewAsType(source, R.id.book_detail_info_text_view03, "field 'mTextViewBookDetailInfo03'", TextView.class);
        target.mTextViewBookDetailInfo04 = Utils.findRequiredViewAsType(source, R.id.book_detail_info_text_view04, "field 'mTextViewBookDetailInfo04'", TextView.class);
        // Group is a ConstraintLayout helper that controls the visibility of the views it
        // references, so the activity can show or hide the limit views through this one field.
        target.mGroupBookLimit = Utils.findRequiredViewAsType(source, R.id.book_limit_group, "field 'mGroupBookLimit'", Group.class);
        target.mTextViewBookLimitHint = Utils.findRequiredViewAsType(source, R.id.book_limit_hint, "field 'mTextViewBookLimitHint'", TextView.class);
        target.mBookLimitVipTag = Utils.findRequiredViewAsType(source, R.id.book_limit_vip_tag, "field 'mBookLimitVipTag'", TextView.class);
        target.mBookLimitTag = Utils.findRequiredViewAsType(source, R.id.book_limit_tag, "field 'mBookLimitTag'", ImageView.class);
        target.mViewGroupAdBannerLayout = Utils.findRequiredViewAsType(source, R.id.ad_banner_layout, "field 'mViewGroupAdBannerLayout'", ViewGroup.class);
        target.mViewAdBannerGap = Utils.findRequiredView(source, R.id.ad_banner_gap, "field 'mViewAdBannerGap'");
        // The field name is used as it stands. The view is cast to ImageView and is clickable.
        view = Utils.findRequiredView(source, R.id.book_detail_ad_super_layout, "field 'id_book_detail_ad_super_layout' and method 'onAdPlaceHolderLayoutClicked'");
        target.id_book_detail_ad_super_layout = Utils.castView(view, R.id.book_detail_ad_super_layout, "field 'id_book_detail_ad_super_layout'", ImageView.class);
        viewAdSuperLayout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAdPlaceHolderLayoutClicked(v);
            }
        });
        // The channel layout is clickable as a whole, while its name label below is bound only for
        // display.
        view = Utils.findRequiredView(source, R.id.layout_channel, "field 'channelView' and method 'onChannelClicked'");
        target.channelView = Utils.castView(view, R.id.layout_channel, "field 'channelView'", RelativeLayout.class);
        viewChannel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onChannelClicked(v);
            }
        });
        target.channelName = Utils.findRequiredViewAsType(source, R.id.tv_channel_name, "field 'channelName'", TextView.class);
        // tv_catalog gets no activity field. It exists here only to give a second way into
        // onCatalogBtnClicked, alongside book_catalog.
        view = Utils.findRequiredView(source, R.id.tv_catalog, "method 'onCatalogBtnClicked'");
        viewCatalogEntry = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCatalogBtnClicked();
            }
        });
        // btn_add, like tv_catalog, is bound only for its click and shares the handler used by
        // btn_layout_add.
        view = Utils.findRequiredView(source, R.id.btn_add, "method 'onBtnLayoutAddClicked'");
        viewBtnAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBtnLayoutAddClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is copied to a local before the field is cleared, so the nulling below can
        // still reach the activity.
        BookInfoDetailActivity target = this.target;
        // A second call finds null here and throws, so callers must make sure unbind runs only
        // once per binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the field first marks the binding as spent before any view work starts.
        this.target = null;

        // After this block every bound field on the activity is null. Activity code that runs
        // after unbind, such as a pending callback, must not dereference these fields.
        target.mScrollView = null;
        target.mBlurCoverView = null;
        target.mCoverView = null;
        target.mNameView = null;
        target.mAuthorView = null;
        target.mUpdateTimeView = null;
        target.mBookWordsView = null;
        target.tvUpdateProcess = null;
        target.tvHitNum = null;
        target.gradeView = null;
        target.copyRightLayout = null;
        target.mBookUpdateView = null;
        target.mCatalogView = null;
        target.guessLikeLayout = null;
        target.mRecyclerView = null;
        target.otherReadLayout = null;
        target.rvOtherReadBooks = null;
        target.mTitleLayout = null;
        target.tvTitleName = null;
        target.mBtnLayoutAdd = null;
        target.mBtnLayoutAddContainer = null;
        target.mTitleLayoutBack = null;
        target.ivShare = null;
        target.ivIndex = null;
        target.mRlAd = null;
        target.drawerLayout = null;
        target.directoryLayout = null;
        target.tvDiractoryTitle = null;
        target.customScrollviewLayout = null;
        target.tvChapterCount = null;
        target.tvChapterOrder = null;
        target.tvProcess = null;
        target.ivCoverMask = null;
        target.bottomErrorLayout = null;
        target.bottomContentLayout = null;
        target.mTextViewReadBtnHint = null;
        target.mFrameLayoutDescriptionBlock = null;
        target.mTextViewDescriptionView = null;
        target.mViewDescriptionOffBtn = null;
        target.mFrameLayoutDescriptionOn = null;
        target.mViewVipEntranceView = null;
        target.mTextViewBookDetailInfo01 = null;
        target.mTextViewBookDetailInfo02 = null;
        target.mTextViewBookDetailInfo03 = null;
        target.mTextViewBookDetailInfo04 = null;
        target.mGroupBookLimit = null;
        target.mTextViewBookLimitHint = null;
        target.mBookLimitVipTag = null;
        target.mBookLimitTag = null;
        target.mViewGroupAdBannerLayout = null;
        target.mViewAdBannerGap = null;
        target.id_book_detail_ad_super_layout = null;
        target.channelView = null;
        // channelName is the last field set to null. The two click-only views have no activity
        // field and need no entry here.
        target.channelName = null;

        // Each listener captured the target activity, so it must be detached from its view as well
        // as dropped from this binding. Otherwise a view that outlives this binding would keep the
        // activity reachable and could still call its handlers.
        viewBookCatalog.setOnClickListener(null);
        viewBookCatalog = null;
        viewBtnLayoutAdd.setOnClickListener(null);
        viewBtnLayoutAdd = null;
        viewTitleLayoutBack.setOnClickListener(null);
        viewTitleLayoutBack = null;
        viewShare.setOnClickListener(null);
        viewShare = null;
        viewIndex.setOnClickListener(null);
        viewIndex = null;
        viewChapterOrder.setOnClickListener(null);
        viewChapterOrder = null;
        viewBottomError.setOnClickListener(null);
        viewBottomError = null;
        viewReadBtnHint.setOnClickListener(null);
        viewReadBtnHint = null;
        viewDescriptionBlock.setOnClickListener(null);
        viewDescriptionBlock = null;
        viewVipEntrance.setOnClickListener(null);
        viewVipEntrance = null;
        viewAdSuperLayout.setOnClickListener(null);
        viewAdSuperLayout = null;
        viewChannel.setOnClickListener(null);
        viewChannel = null;
        // These two views never had activity fields, so removing their listeners is all the
        // cleanup they need.
        viewCatalogEntry.setOnClickListener(null);
        viewCatalogEntry = null;
        // Each of the fourteen views saved by the constructor is detached here, in the same order
        // it was bound.
        viewBtnAdd.setOnClickListener(null);
        viewBtnAdd = null;
    }
}

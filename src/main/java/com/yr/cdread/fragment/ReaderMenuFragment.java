/*
 * Runs the reader's bottom menu: each tap on a menu area forwards a request to the
 * ChapterMenuListener taken from the host Activity in onAttach, most of them after logging an
 * analytics event. The host pushes state back through updateProgressBar, showReadingInfo and
 * updateVipBanner. A seek-bar drag is turned into a jumpToPosition call for the page with that
 * index. The listener is held in a Maybe that is emptied in onDetach, so taps and seek changes
 * that arrive while detached do nothing.
 */
package com.yr.cdread.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;

import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.bean.ChapterInfo;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.navigation.EventTracker;
import com.yr.cdread.navigation.Navigator;
import com.yr.corelib.adapter.SeekBarChangeListener;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.ValuePair;
import com.yr.readerlibrary.ReaderConfig;
import com.yr.readerlibrary.reader.DocumentNode;
import com.yr.readerlibrary.reader.DocumentRoot.Chapter;
import com.yr.readerlibrary.reader.DocumentRoot.Page;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReaderMenuFragment extends BaseFragment {
    @BindView(R.id.ivDirectory) ImageView ivDirectory;
    @BindView(R.id.ivBrightness) ImageView ivBrightness;
    @BindView(R.id.ivDayOrNight) ImageView ivDayOrNight;
    @BindView(R.id.ivSetting) ImageView ivSetting;
    @BindView(R.id.tvPrevChapter) TextView tvPrevChapter;
    @BindView(R.id.tvNextChapter) TextView tvNextChapter;
    @BindView(R.id.sbReadProgress) SeekBar sbReadProgress;
    @BindView(R.id.bottom_btn_layout) ViewGroup bottomBtnLayout;
    @BindView(R.id.bottom_directory_layout) ViewGroup bottomDirectoryLayout;
    @BindView(R.id.bottom_brightness_layout) ViewGroup bottomBrightnessLayout;
    @BindView(R.id.bottom_text_speak_layout) ViewGroup bottomTextSpeakLayout;
    @BindView(R.id.bottom_night_layout) ViewGroup bottomNightLayout;
    @BindView(R.id.bottom_setting_layout) ViewGroup bottomSettingLayout;
    @BindView(R.id.tvBottomChapterName) TextView tvBottomChapterName;
    @BindView(R.id.tvBottomCurrentPage) TextView tvBottomCurrentPage;
    @BindView(R.id.tvBottomTotalPage) TextView tvBottomTotalPage;
    @BindView(R.id.ivBottomVipBanner) View ivBottomVipBanner;
    /**
     * Empty until onAttach finds a host implementing ChapterMenuListener; every call goes through
     * ifPresent, so a missing host is skipped.
     */
    @NonNull private Maybe<ChapterMenuListener> menuListener;
    private Handler handler = new Handler(Looper.getMainLooper());

    public ReaderMenuFragment() {
        menuListener = Maybe.empty();
    }

    @Override
    protected int getLayoutId() {
        return 2131427462;
    }
    @SuppressLint("CheckResult")
    @Override
    protected void initViews() {
        bottomDirectoryLayout.setOnClickListener(view -> {
            MobclickAgent.onEvent(activity, "reader_catalog_click");
            // The menu item constants come from the MenuItem set below; the host decides what each
            // one opens.
            menuListener.ifPresent(it->it.onMenuItemSelected(MENU_ITEM_CHAPTER));
        });

        bottomNightLayout.setOnClickListener(view -> {
            EventTracker.INSTANCE.trackEvent("reader_bottom_item_auto_page_turning", null, null);
            menuListener.ifPresent(it->it.onMenuItemSelected(MENU_ITEM_NIGHT_DAY));
        });

        bottomSettingLayout.setOnClickListener(view -> {
            menuListener.ifPresent(it->it.onMenuItemSelected(MENU_ITEM_SETTING));
        });

        // throttleFirst keeps only the first tap in each 500 ms window, so a quick double tap
        // opens the purchase screen once.
        RxView.clicks(ivBottomVipBanner)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .doOnNext(ignored-> MobclickAgent.onEvent(activity, "reader_control_vip_banner_click"))
                .subscribe(ignored-> Navigator.openSuperCharge(getActivity(),"菜单栏",2));

        bottomBrightnessLayout.setOnClickListener(view -> {
            MobclickAgent.onEvent(activity, "reader_light_click");
            menuListener.ifPresent(it->it.onMenuItemSelected(MENU_ITEM_LIGHT));
        });
        bottomTextSpeakLayout.setOnClickListener(view -> {
            MobclickAgent.onEvent(activity, "reader_control_tts_click");
            menuListener.ifPresent(it->it.onMenuItemSelected(MENU_ITEM_SPEAK));
        });

        // Stays disabled until updateProgressBar sees a fully loaded chapter that is not the last
        // one.
        tvNextChapter.setEnabled(false);
        RxView.clicks(tvNextChapter)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> {
                    // The enabled check drops taps that reach the subscriber while the button is
                    // disabled; false asks for the next chapter.
                    if (tvNextChapter.isEnabled()) {
                        menuListener.ifPresent(it -> it.navigateChapter(false));
                    }
                });
        tvPrevChapter.setEnabled(false);
        RxView.clicks(tvPrevChapter)
                .throttleFirst(300, TimeUnit.MILLISECONDS)
                .subscribe(ignored -> {
                    if (tvPrevChapter.isEnabled()) {
                        // true asks for the previous chapter; the button stays disabled on the
                        // first chapter or while the chapter is still loading.
                        menuListener.ifPresent(it -> it.navigateChapter(true));
                    }
                });

        // Range is 0 until updateProgressBar sets it from the page count.
        sbReadProgress.setMax(0);
        sbReadProgress.setOnSeekBarChangeListener(new SeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags act. A programmatic setProgress from showReadingInfo arrives
                // with fromUser false and is ignored, so it cannot trigger a jump.
                menuListener
                        .map(ChapterMenuListener::getCurrentChapterState)
                        .filter(Maybe::isPresent)
                        .map(Maybe::get)
                        .ifPresent(pair -> {
                            Chapter chapter = pair.first;
                            ChapterInfo currentChapter = pair.second;
                            if (fromUser) {
                                if (seekBar.isEnabled() && Lists.nonEmpty(chapter.getChildren())) {
                                    MobclickAgent.onEvent(activity, "reader_read_progress_drag");
                                    // The progress value is matched against page indexes: dragging
                                    // to 4 jumps to the page whose getIndex() is 4, if there is
                                    // one.
                                    Lists.findFirst(chapter.getChildren(), it-> it.getIndex() == progress)
                                            .forEach(it->menuListener.ifPresent(listener-> listener.jumpToPosition(it)));
                                }
                            }

                        });
            }
        });

        // Applies the saved night mode and the current user's VIP status when the views are first
        // set up.
        setNightMode(ReaderConfig.getInstance().isNightMode());
        updateVipBanner(UserInfo.Companion.isSuperVip(AppContext.getInstance().getCurrentUser()));
    }

    public void updateProgressBar() {
        // The null check skips the update once the view bindings have been cleared.
        if (sbReadProgress != null) {
            menuListener.ifPresent(listener -> {
                listener.getCurrentChapterState().ifPresent(pair -> {
                    Chapter chapter = pair.first;
                    ChapterInfo currentChapter = pair.second;
                    List<ChapterInfo> chapters = listener.getChapters();
                    // Seeking and the chapter buttons are allowed only while the chapter's state
                    // is COMPLETE.
                    sbReadProgress.setEnabled(chapter.getState() == DocumentNode.NodeState.COMPLETE);
                    // Max is the number of pages with a non-negative index minus one, floored at
                    // 0. Ten such pages give the range 0..9, matching the page indexes used in
                    // onProgressChanged; no pages give 0.
                    sbReadProgress.setMax(Math.max(0, Lists.count(chapter.getChildren(), it-> it.getIndex() >= 0) - 1));
                    // Chapters are compared by reference with the first and last entries of
                    // getChapters, so the buttons cannot step past either end.
                    tvPrevChapter.setEnabled(chapter.getState() == DocumentNode.NodeState.COMPLETE && currentChapter != chapters.get(0));
                    tvNextChapter.setEnabled(chapter.getState() == DocumentNode.NodeState.COMPLETE && currentChapter != chapters.get(chapters.size() - 1));
                });
            });
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement ChapterMenuListener leaves the menu without a listener.
        if (context instanceof ChapterMenuListener) {
            menuListener = Maybe.ofNullable((ChapterMenuListener)context);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener here stops the fragment from calling into an Activity it is no
        // longer attached to.
        menuListener = Maybe.empty();
    }

    public void setNightMode(boolean isNightMode) {
    }

    // the banner is hidden for super VIP users
    public void updateVipBanner(boolean isSuperVip) {
        // Skipped when the banner is not bound.
        if (ivBottomVipBanner != null) {
            ivBottomVipBanner.setVisibility(isSuperVip ? View.GONE : View.VISIBLE);
        }

    }

    public void showReadingInfo(String chapterName, int currentPage, int totalPages) {
        if (sbReadProgress != null) {
            // currentPage is zero-based: it is used directly as the seek position and shown as
            // currentPage + 1, so page 0 reads as "1" of totalPages.
            sbReadProgress.setProgress(currentPage);
            tvBottomTotalPage.setText(String.valueOf(totalPages));
            tvBottomCurrentPage.setText(String.valueOf(currentPage + 1));
            tvBottomChapterName.setText(chapterName);
        }
    }

    /**
     * A source-only marker, so lint checks that onMenuItemSelected receives one of the five
     * constants below.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({MENU_ITEM_CHAPTER, MENU_ITEM_NIGHT_DAY, MENU_ITEM_LIGHT, MENU_ITEM_SPEAK, MENU_ITEM_SETTING})
    public @interface MenuItem {
    }
    public static final int MENU_ITEM_CHAPTER = 1;
    public static final int MENU_ITEM_LIGHT = 2;
    public static final int MENU_ITEM_SPEAK = 3;
    public static final int MENU_ITEM_NIGHT_DAY = 4;
    public static final int MENU_ITEM_SETTING = 5;

    /**
     * Host callbacks: getCurrentChapterState supplies the loaded chapter with its pages together
     * with its ChapterInfo, and getChapters gives the ordered list used to find the first and last
     * chapter.
     */
    public interface ChapterMenuListener {
        void onMenuItemSelected(@MenuItem int menuItem);

        List<ChapterInfo> getChapters();

        Maybe<ValuePair<Chapter, ChapterInfo>> getCurrentChapterState();

        void navigateChapter(boolean prev);

        void jumpToPosition(Page page);
    }
}

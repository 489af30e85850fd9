/*
 * Hosts a three-page book-mall pager under a tab strip, and an overlay container that shows a
 * separate young-mode fragment when the "sp_key_is_open_young" preference is true. initViews fills
 * the tab titles and pads the top bar for the status bar. It then attaches a state pager adapter
 * that creates each page fragment on first request and caches it in pagerFragments. Selecting a
 * tab enlarges that tab's label and logs an analytics event for the tab. A one-shot layout
 * listener starts the first page's initial load and styles the first tab. Public methods let other
 * screens scroll the current page to the top or switch pages, and they do nothing when views are
 * not bound or the page fragment has not been created.
 */
package com.yr.cdread.fragment;

import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.BarUtils;
import com.coder.mario.android.utils.ScreenUtil;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.widget.qytab.YJTabLayout;
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.Result;

/**
 * 书城 主书城Fragment
 */
public class BookMallFragment extends BaseFragment {
    @BindView(R.id.content_view_pager)
    protected ViewPager mViewPager;

    @BindView(R.id.tab_layout)
    protected YJTabLayout tabLayout;

    @BindView(R.id.top_tab_layout)
    protected ViewGroup topTabLayout;

    /**
     * Tab titles in tab order (recommend, male, female), filled in initViews; the length of 3 also
     * fixes the page count, because pagerFragments and getCount are sized from it.
     */
    private final String[] titles = new String[3];
    /**
     * Cache of page fragments indexed by pager position; an entry stays null until the adapter's
     * getItem has run for that position, so every reader checks for null.
     */
    private BookMallPagerFragment[] pagerFragments = new BookMallPagerFragment[titles.length];

    //年轻模式界面
    private YoungFragment youngFragment;

    @BindView(R.id.fragment_young)
    protected FragmentContainerView framentYoung;

    @Override
    protected void initViews() {
        // The preference is read here and again in onResume, so a young-mode change made elsewhere
        // shows up when the user comes back to this screen.
        boolean isOpenYoung = AppContext.Companion.getBooleanPref("sp_key_is_open_young", false);
        setYoungModeVisible(isOpenYoung);
        titles[0] = getString(R.string.bool_mall_recommend_title);
        titles[1] = getString(R.string.bool_mall_male_title);
        titles[2] = getString(R.string.bool_mall_female_title);
        // Only on Lollipop and later. The bar grows by the status bar height, and the same amount becomes its
        // top padding, so a 44dp tab row stays below it. At density 3 with a status bar height of 72, the
        // height is 132 + 72 = 204px.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            int h = com.coder.mario.android.utils.ScreenUtil.dp2px(getContext(), 44.0F);
            int padding1 = com.coder.mario.android.utils.ScreenUtil.dp2px(getContext(), 4.0F);
            int padding2 = com.coder.mario.android.utils.ScreenUtil.dp2px(getContext(), 12.0F);
            topTabLayout.getLayoutParams().height = h + BarUtils.getStatusBarHeight();
            topTabLayout.setPadding(padding1, BarUtils.getStatusBarHeight(), padding2, 0);
        }
        // With three pages, a limit of 3 keeps every page attached, so switching tabs never
        // rebuilds a page.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pagerFragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Lazily creates the page for this position and reuses the cached one on later
                // calls; newInstance receives the position, so page 0, 1 or 2 each get their own
                // content.
                if (pagerFragments[position] == null)
                    pagerFragments[position] = BookMallPagerFragment.newInstance(position);

                return pagerFragments[position];
            }

            @NonNull
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Restyles every tab on each selection: all labels are bold without font padding,
                // and only the selected one is 24sp while the others drop to 16sp, so moving from
                // tab 0 to tab 2 shrinks tab 0 and enlarges tab 2.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    // Copied into a final local because the lambda below cannot capture the
                    // changing loop variable.
                    int finalI = i;
                    Result.from(() -> tabLayout.getTabAt(finalI).getTabView().getTextView()).forEach(tv -> {
                        if (tv == null)
                            return;
                        tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, finalI == position ? 24 : 16);
                        tv.setIncludeFontPadding(false);
                    });
                }
                // Picks the analytics event by position: 1 gives the male-tab event, 2 the
                // female-tab event, and the get fallback covers every other position, so position
                // 0 logs the recommend-tab event.
                MobclickAgent.onEvent(appContext, Matcher.of(position).mapIfEqual(1, p -> "mall_male_tab_select")
                        .mapIfEqual(2, p -> "mall_female_tab_select")
                        .get(p -> "mall_recommend_tab_select"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setTabMode(YJTabLayout.MODE_FIXED);
        // Must follow setAdapter, since the tab strip takes its tab count and titles from the
        // pager's adapter.
        tabLayout.setupWithViewPager(mViewPager);

        mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the body runs only on the first layout pass and not on every
                // later relayout.
                mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Page 0 may not exist yet if the adapter has not requested it, so the initial
                // load is skipped in that case.
                if (pagerFragments[0] != null) {
                    pagerFragments[0].loadPage(1);
                }
                // Gives tab 0 the selected style (24sp, others 16sp) up front, so the first tab
                // looks selected before any page change is reported.
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    int finalI = i;
                    TextView tv = Result.from(() -> tabLayout.getTabAt(finalI).getTabView().getTextView()).getOrElse((TextView) null);
                    if (tv != null) {
                        tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
                        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == 0 ? 24 : 16);
                        tv.setIncludeFontPadding(false);
                    }

                }
            }
        });
    }

    public void refreshCurrentPage() {
        // Returns quietly when called before views are bound or after they are cleared.
        if (mViewPager == null) return;
        int currentItem = mViewPager.getCurrentItem();
        // Guards the index against the cache size; a page that was never created is skipped
        // instead of scrolled.
        if (pagerFragments != null
            && currentItem >= 0
            && pagerFragments.length > currentItem) {
            BookMallPagerFragment bookMallPagerFragment = pagerFragments[currentItem];
            if (bookMallPagerFragment == null) return;
            bookMallPagerFragment.scrollToTop();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_mall;
    }

    @Override
    public void onResume() {
        super.onResume();
        boolean isOpenYoung = AppContext.Companion.getBooleanPref("sp_key_is_open_young", false);
        setYoungModeVisible(isOpenYoung);
    }

    @OnClick({R.id.ib_search})
    public void onViewClicked() {
        // Logs the search click before navigating, so the event is recorded even if opening search
        // leaves this screen.
        MobclickAgent.onEvent(appContext, "mall_search_click");
        Navigator.openSearch(getActivity());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    //年轻模式设置
    public void setYoungModeVisible(boolean isShow) {
        // Only the container's visibility follows the flag; once created, the young-mode fragment
        // is kept and merely hidden when the flag turns false.
        framentYoung.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (isShow && youngFragment == null) {
            youngFragment = new YoungFragment();
            // Added only once, the first time young mode is shown; commitAllowingStateLoss lets
            // this run from onResume without throwing if state has already been saved.
            getChildFragmentManager().beginTransaction().replace(framentYoung.getId(), youngFragment).commitAllowingStateLoss();
        }
    }

    //设置切换的位置
    public void setCurrentPage(int page){
        // Out-of-range pages are ignored: with three pages, 3 or -1 do nothing, while 2 selects
        // the third tab.
        if (page < pagerFragments.length && page >= 0 && mViewPager != null){
            mViewPager.setCurrentItem(page);
        }
    }
}

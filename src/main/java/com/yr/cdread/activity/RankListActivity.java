/*
 * Shows two ranking pages, hits and recommended, in a ViewPager joined to a custom tab layout. The
 * pager adapter builds each RankPagerFragment lazily by position and caches it in pagers, and
 * titles supply the tab labels. A page listener enlarges and bolds the selected tab's text. A
 * one-time layout listener applies the same styling to tab 0 once the tabs exist.
 */
package com.yr.cdread.activity;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.cdread.R;
import com.yr.cdread.fragment.RankPagerFragment;
import com.yr.cdread.network.FontUtils;
import com.yr.cdread.widget.qytab.YJTabLayout;
import com.yr.corelib.util.Result;

public class RankListActivity extends BaseActivity {

    @BindView(R.id.tab_layout)
    YJTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.back_image)
    ImageView backImag;

    /**
     * Both arrays have length 2 and getCount returns pagers.length, so adding a page means growing
     * titles and filling the new slot in initViews.
     */
    private final String[] titles = new String[2];
    private RankPagerFragment[] pagers = new RankPagerFragment[titles.length];

    @Override
    protected void initViews() {
        titles[0] = getString(R.string.tab_title_rank_hits);
        titles[1] = getString(R.string.tab_title_rank_recommend);

        applyStatusBarPadding(findViewById(R.id.top_bar_layout));
        // A limit of 2 keeps every page of this two-page pager alive, so neither fragment is torn
        // down when the user switches.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return pagers.length;
            }

            @Override
            public Fragment getItem(int position) {
                // Creates each fragment on the first request for its position and returns the
                // cached one after that. The position, 0 or 1, is what newInstance receives.
                if (pagers[position] == null){
                    pagers[position] = RankPagerFragment.newInstance(position);
                }
                return pagers[position];
            }

            @NonNull
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The selected tab gets 18sp bold text and every other tab 16sp normal. For
                // example, selecting position 1 makes tab 1 bold and tab 0 normal.
                for (int i = 0; i < tabLayout.getTabCount(); i++){
                    int index = i;
                    TextView textView = Result.from(() -> tabLayout.getTabAt(index).getTabView().getTextView()).getOrElse((TextView) null);
                    if (textView != null) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == position ? 18 : 16);
                        textView.setTypeface(FontUtils.getTypeface(), i == position ? Typeface.BOLD : Typeface.NORMAL);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 1: fixed tab mode
        tabLayout.setTabMode(YJTabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed at once so this styling runs a single time. The starting page 0 gets the
                // selected style here, and later changes go through onPageSelected.
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int count = tabLayout.getTabCount();
                for (int i = 0; i < count; i++){
                    int index = i;
                    TextView textView = Result.from(() -> tabLayout.getTabAt(index).getTabView().getTextView()).getOrElse((TextView) null);
                    if (textView != null) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == 0 ? 18 : 16);
                        textView.setTypeface(FontUtils.getTypeface(), i == 0 ? Typeface.BOLD : Typeface.NORMAL);
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rank_list;
    }

    @OnClick(R.id.back_image)
    public void onViewClicked() {
        // The back image goes through onBackPressed rather than finish, so the activity's normal
        // back handling applies.
        onBackPressed();
    }
}

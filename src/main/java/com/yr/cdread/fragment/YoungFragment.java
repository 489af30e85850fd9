/*
 * Young-mode screen with a ViewPager of one tab, whose page is a BookMallPagerFragment created
 * lazily with argument 99. On Lollipop and later, the top bar is padded and heightened by the
 * status bar height. On each page change the tab labels are restyled (selected 24 sp, others 16
 * sp) and a selection event is logged. A one-shot global layout listener applies the same styling
 * to the first tab and loads page 1 of the first fragment. The password button opens the
 * young-mode password screen with the stored password.
 */
package com.yr.cdread.fragment;

import android.graphics.Typeface;
import android.os.Build;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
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

public class YoungFragment extends BaseFragment {
	protected @BindView(R.id.tab_layout)         ViewGroup topTabLayout;
	protected @BindView(R.id.vp_young_mall)      ViewPager mViewPager;
	protected @BindView(R.id.tab_book_mall)      YJTabLayout tabLayout;
	
	/**
	 * The length of titles sets the page count; pagerFragments is sized from it, so titles must be
	 * declared first and the two arrays stay the same length.
	 */
	private final String[] titles = new String[1];
	private BookMallPagerFragment[] pagerFragments = new BookMallPagerFragment[titles.length];

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_young;
	}

	@Override
	protected void initViews() {
		// Filled here rather than in the field initializer because getString needs the fragment
		// attached to a context.
		titles[0] = getString(R.string.tab_young_hot_book);


		// The bar becomes 44 dp plus the status bar height, and the status bar height is also its
		// top padding, so the tabs sit below the status bar. At density 3 with a 72 px status bar,
		// that is 132 + 72 = 204 px.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			int controlHeight = ScreenUtil.dp2px(getContext(), 44.0F);
			topTabLayout.getLayoutParams().height = controlHeight + BarUtils.getStatusBarHeight();
			int leftRightMargin = ScreenUtil.dp2px(getContext(), 4.0F);
			int rightMargin = ScreenUtil.dp2px(getContext(), 12.0F);
			topTabLayout.setPadding(leftRightMargin, BarUtils.getStatusBarHeight(), rightMargin, 0);
		}

		mViewPager.setOffscreenPageLimit(3);
		mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
			@Override
			public int getCount() {
				return pagerFragments.length;
			}

			@Override
			public Fragment getItem(int position) {
				// Caches each page so the layout listener below can reach pagerFragments[0] after
				// the pager has created it.
				if (pagerFragments[position] == null) {
					pagerFragments[position] = BookMallPagerFragment.newInstance(99);
				}
				return pagerFragments[position];
			}

			@NonNull
			@Override
			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override public void onPageScrollStateChanged(int state) {}
			@Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override public void onPageSelected(int position) {
				// Restyles every tab; a tab whose text view is null is skipped.
				for (int i = 0; i < tabLayout.getTabCount(); ++i) {
					final int idx = i;
					Result.from(() -> tabLayout.getTabAt(idx).getTabView().getTextView())
							.forEach(textView -> {
								if (textView == null) return;
								textView.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
								textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, idx == position ? 24 : 16);
								textView.setIncludeFontPadding(false);
							});
				}
				// Positions 1 and 2 map to the male and female events, and any other position to
				// the recommend event; with a single page, position 0 always logs
				// "mall_recommend_tab_select".
				MobclickAgent.onEvent(appContext, Matcher.of(position)
						.mapIfEqual(1, p -> "mall_male_tab_select")
						.mapIfEqual(2, p -> "mall_female_tab_select")
						.get(p -> "mall_recommend_tab_select"));
			}
		});

		tabLayout.setTabMode(YJTabLayout.MODE_FIXED);
		// setupWithViewPager builds the tabs from getPageTitle, so the titles must be set before
		// this call.
		tabLayout.setupWithViewPager(mViewPager);

		mViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// The listener removes itself first, so this setup runs once even though global
				// layout fires again on later layouts.
				mViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				// The first page exists only if the pager has already called getItem, so the load
				// is skipped when it is still null.
				if (pagerFragments[0] != null) {
					pagerFragments[0].loadPage(1);
				}

				for (int i = 0; i < tabLayout.getTabCount(); ++i) {
					final int idx = i;
					TextView tv = Result.from(() -> tabLayout.getTabAt(idx).getTabView().getTextView()).getOrElse((TextView) null);
					if (tv == null) continue;
					tv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
					// Applies the same sizes as onPageSelected with tab 0 as selected, because no
					// page-selected callback fires for the initial page.
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, i == 0 ? 24 : 16);
					tv.setIncludeFontPadding(false);
				}
			}
		});
	}

	@OnClick({R.id.tv_password})
	public void onViewClicked() {
		// Passes 7 and the password saved under "sp_key_young_password", which defaults to an
		// empty string when none is stored.
		Navigator.openYoungPassword(getActivity(), 7,
				AppContext.Companion.getStringPref("sp_key_young_password", ""));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}
}

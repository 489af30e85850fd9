/*
 * Shows the user's ticket history as two swipeable tabs, each a TicketRecordFragment. Page 0 is
 * built with true under the ticket_record title, and page 1 with false under ticket_obtain.
 */
package com.yr.cdread.activity;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.coder.mario.android.utils.ScreenUtil;
import com.yr.cdread.R;
import com.yr.cdread.fragment.TicketRecordFragment;
import com.yr.cdread.widget.qytab.YJTabLayout;
import com.yr.corelib.util.StatusBar;

/**
 * 书券记录
 */
public class TicketRecordActivity extends BaseActivity {
    @BindView(R.id.view_status)
    View mViewStatus;
    @BindView(R.id.tl_activity_ticket_record)
    YJTabLayout mTabLayout;
    @BindView(R.id.vp_activity_ticket_record)
    ViewPager mViewPager;

    /**
     * The title bar's back icon behaves like the system back key.
     */
    @OnClick(R.id.iv_tab_root_back)
    public void onTitleBackBtnClicked(View view) {
        onBackPressed();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ticket_record;
    }

    @Override
    protected void initViews() {
        // When the status bar is made translucent, the placeholder view takes the status bar
        // height so the content starts below it.
        if (StatusBar.setTranslucent(this, true)) {
            mViewStatus.getLayoutParams().height = ScreenUtil.getStatusBarHeight(activity);
        }
        applyStatusBarPadding(findViewById(R.id.ll_activity_ticket_record_title));
        mTabLayout.setupWithViewPager(mViewPager);
        // getCount fixes the pages at two, so getItem returns null and getPageTitle falls back to
        // super only for positions outside 0 and 1.
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {

            @Override
            public Fragment getItem(int position) {
                if (position == 0)
                    return TicketRecordFragment.newInstance(true);
                else if (1 == position)
                    return TicketRecordFragment.newInstance(false);
                return null;
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                if (position == 0)
                    return getString(R.string.ticket_record);
                else if (1 == position)
                    return getString(R.string.ticket_obtain);
                return super.getPageTitle(position);
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
    }


}

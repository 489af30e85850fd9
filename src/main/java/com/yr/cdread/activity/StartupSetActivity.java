/*
 * Hosts the first-launch preference steps: the intent action picks whether a sex or a label
 * fragment is added, and StartupSetEvents posted on EventBus move on to the label fragment or to
 * the main screen. Registration in initViews is paired with unregistration in onDestroy.
 */
package com.yr.cdread.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.yr.common.ad.R;
import com.yr.cdread.bean.event.StartupSetEvent;
import com.yr.cdread.fragment.LabelFragment;
import com.yr.cdread.fragment.SexFragment;
import com.yr.cdread.navigation.Navigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 首次打开选择页面
 */
public class StartupSetActivity extends BaseActivity {
    private String act;

    /**
     * Adds rather than replaces, so a later fragment stacks on the earlier one in the container;
     * commitNowAllowingStateLoss runs the transaction at once even if state has already been
     * saved.
     */
    private void addFragment(Fragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        // 开启Fragment事务 support
        FragmentTransaction transaction = fm.beginTransaction();

        transaction.add(R.id.ll_container, fragment);
        // 一定要记得提交事务
        transaction.commitNowAllowingStateLoss();
    }

    @Override
    protected int getLayoutId() {
        return 2131427385;
    }

    @Override
    protected void initViews() {
        applyStatusBarPadding(findViewById(R.id.top_status_bar));
        com.blankj.utilcode.util.BarUtils.setStatusBarLightMode(this, false);
        EventBus.getDefault().register(this);
        loadFragmentByAction();
    }

    /**
     * Any other action adds no fragment, which leaves the container empty.
     */
    protected void loadFragmentByAction() {
        act = getIntent().getAction();
        if ("action.sex".equals(act)) {
            addFragment(new SexFragment());
        } else if ("action.label".equals(act)) {
            addFragment(new LabelFragment());
        }
    }


    /**
     * Left empty so the back key cannot skip the startup choices.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveStartupSetEvent(StartupSetEvent event) {
        // Event 288 adds the label fragment on top of the current one; 289 opens the main screen
        // and finishes; other values are ignored.
        if (288 == event.getAction()) {
            //fragment切换
            addFragment(new LabelFragment());
        } else if (289 == event.getAction()) {
            Navigator.openMain(activity);
            finish();
        }
    }
}

/*
 * Hosts the four tab pages in a ViewPager and keeps the bottom tab views' selected state in step
 * with the page. The page can change by swipe, by tab click or by a PagerControlEvent from the
 * event bus. For the shelf page it places the shelf's edit bar and group view in their own
 * containers and shows or hides them through the ShelfModeListener calls. On start it opens a book
 * saved from an outside link, loads the recommendation popup and fetches the pay config. Back
 * presses close shelf overlays first and may show an exit dialog with ads.
 */
package com.yr.cdread.activity;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.CommonADConfig;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.event.PagerControlEvent;
import com.yr.cdread.bean.result.MainRecommendsInfo;
import com.yr.cdread.fragment.BookMallFragment;
import com.yr.cdread.fragment.BookShelfFragment;
import com.yr.cdread.fragment.MyFragment;
import com.yr.cdread.fragment.VipFragment;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.navigation.YoungTimerManager;
import com.yr.cdread.pop.MainRecommendsDialog;
import com.yr.cdread.qcad.QcAdClickHandler;
import com.yr.cdread.utils.DeviceUtils;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADPresenter;
import com.yr.common.ad.ADType;
import com.yr.common.ad.facade.ADFacade;
import com.yr.common.ad.strategy.ADStrategyFactory;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Lists;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 主页面：底部四个标签（书架、书城、会员、我的）切换分页。
 */
public class MainActivity extends BaseActivity implements BookShelfFragment.ShelfModeListener {
    /**
     * Tab indexes match both the order of tabViews and the page positions the adapter builds.
     */
    public static final int TAB_SHELF = 0;
    public static final int TAB_MALL = 1;
    public static final int TAB_VIP = 2;
    public static final int TAB_MY = 3;

    private ViewPager viewPager;
    private TextView[] tabViews;
    private ADPresenter adPresenter;
    /**
     * Kept so that a repeat back press can see the dialog is already showing.
     */
    private AlertDialog exitDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        // 主页面不能滑动关闭
        setSwipeGestureEnabled(false);
        viewPager = findViewById(R.id.main_view_pager);
        tabViews = new TextView[]{findViewById(R.id.main_tab_shelf), findViewById(R.id.main_tab_mall),
                findViewById(R.id.main_tab_vip), findViewById(R.id.main_tab_my)};
        // 分页靠 setUserVisibleHint 得知是否可见，所以用旧式的 FragmentPagerAdapter
        viewPager.setOffscreenPageLimit(tabViews.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position 0, and any position outside the tab range, gets the shelf page.
                switch (position) {
                    case TAB_MALL:
                        return new BookMallFragment();
                    case TAB_VIP:
                        return new VipFragment();
                    case TAB_MY:
                        return new MyFragment();
                    default:
                        return new BookShelfFragment();
                }
            }

            @Override
            public int getCount() {
                return tabViews.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs(position);
            }
        });
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            // Java lambdas can only capture effectively final locals, so each listener gets its
            // own final copy of i.
            tabViews[i].setOnClickListener(v -> selectTab(index));
        }
        updateTabs(viewPager.getCurrentItem());
        adPresenter = new ADPresenter(this);
        // Registered here and unregistered in onDestroy, so PagerControlEvents reach this activity
        // for its whole life.
        EventBus.getDefault().register(this);
        // 青少年模式的阅读时长与夜间限制：每分钟查一次（模式关闭时不做事）
        YoungTimerManager.INSTANCE.startTimer();

        openUrlJumpBook();
        loadMainRecommends();
        // 会员页、充值弹窗用的支付配置
        AppContext.getInstance().fetchPayConfig();
    }

    public void selectTab(int index) {
        // Jumps without the slide animation. updateTabs is also called directly, not only through
        // onPageSelected.
        viewPager.setCurrentItem(index, false);
        updateTabs(index);
    }

    private void updateTabs(int index) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPagerControlEvent(PagerControlEvent event) {
        // Actions other than the three skip actions are ignored.
        switch (event.getAction()) {
            case PagerControlEvent.ACTION_SKIP_TO_MY:
                selectTab(TAB_MY);
                break;
            case PagerControlEvent.ACTION_SKIP_TO_SHELF:
                selectTab(TAB_SHELF);
                break;
            case PagerControlEvent.ACTION_SKIP_TO_MALL:
                selectTab(TAB_MALL);
                break;
            default:
                break;
        }
    }

    /**
     * 启动页从外部链接 ?d=书籍&i=章节 存下的跳转：打开该书的详情页；用过即清除。
     */
    private void openUrlJumpBook() {
        String novelId = AppContext.Companion.getStringPref("sp_key_url_jump_novel_id", "");
        if (TextUtils.isEmpty(novelId)) {
            return;
        }
        // Both saved keys are cleared before navigating, so the jump happens once even if the
        // activity is created again. The saved chapter is not used to pick a page.
        AppContext.Companion.putStringPref("sp_key_url_jump_novel_id", "");
        AppContext.Companion.putStringPref("sp_key_url_jump_novel_chapter", "");
        BookInfo bookInfo = new BookInfo();
        bookInfo.setId(novelId);
        Navigator.openBookDetail(this, bookInfo);
    }

    /**
     * 首页推荐弹窗：服务端给了推荐图时弹出。
     */
    private void loadMainRecommends() {
        EngineRegistry.getInstance().getConfigEngine().getMainRecommends()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaseResult<MainRecommendsInfo>>() {
                    @Override
                    public void onNext(BaseResult<MainRecommendsInfo> result) {
                        // Nothing is shown for a failed or empty result or a missing cover.
                        // Nothing is shown either if the activity is already finishing when the
                        // response arrives.
                        if (result == null || !result.checkParams() || result.getData() == null
                                || TextUtils.isEmpty(result.getData().getCover()) || isFinishing()) {
                            return;
                        }
                        MainRecommendsDialog dialog = new MainRecommendsDialog(MainActivity.this);
                        dialog.bindRecommend(MainActivity.this, result.getData());
                        dialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                    }
                });
    }

    /**
     * 书架页的编辑栏和分组视图由主页面放置：书架页一挂上就把两者加进（隐藏的）容器，
     * 分组视图要在打开前已有控件才能绑定分组。
     */
    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // The fragment manager calls this for each attached fragment; only shelf pages trigger the
        // extra adds.
        if (fragment instanceof BookShelfFragment) {
            BookShelfFragment shelf = (BookShelfFragment) fragment;
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.main_shelf_edit, shelf.getEditFragment())
                    .add(R.id.main_shelf_group, shelf.getGroupFragment())
                    .commitAllowingStateLoss();
        }
    }

    /** 编辑书架时编辑栏替下底部标签 */
    @Override
    public void enterEditMode() {
        findViewById(R.id.main_bottom_bar).setVisibility(View.GONE);
        findViewById(R.id.main_shelf_edit).setVisibility(View.VISIBLE);
    }

    @Override
    public void exitEditMode() {
        findViewById(R.id.main_shelf_edit).setVisibility(View.GONE);
        findViewById(R.id.main_bottom_bar).setVisibility(View.VISIBLE);
    }

    /** 分组视图盖在分页上 */
    @Override
    public void openGroup() {
        findViewById(R.id.main_shelf_group).setVisibility(View.VISIBLE);
    }

    /** 拖出分组、删除或从分组里打开书时关上分组视图 */
    @Override
    public void resetDrag() {
        findViewById(R.id.main_shelf_group).setVisibility(View.GONE);
    }

    /**
     * 返回键先关上分组视图、再退出书架编辑；配置了退出广告时弹出带广告的退出确认框，否则直接退出。
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.main_shelf_group).getVisibility() == View.VISIBLE) {
            resetDrag();
            return;
        }
        if (findViewById(R.id.main_shelf_edit).getVisibility() == View.VISIBLE) {
            // Every attached shelf page is told to leave edit mode; the bars here are not swapped
            // directly.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof BookShelfFragment) {
                    ((BookShelfFragment) fragment).exitEditMode();
                }
            }
            return;
        }
        CommonADConfig adConfig = AppContext.getInstance().getCommonADConfig();
        // The exit dialog needs an exit-ad config with at least one source. Without one, back
        // finishes the activity the normal way.
        if (adConfig != null && adConfig.getMainExitADInfo() != null && Lists.nonEmpty(adConfig.getMainExitADInfo().getSourceList())) {
            showExitDialog(adConfig.getMainExitADInfo());
        } else {
            super.onBackPressed();
        }
    }

    private void showExitDialog(CommonADConfig.ADInfo adInfo) {
        // A second back press while the dialog is open, or after finishing began, does nothing.
        if (isFinishing() || (exitDialog != null && exitDialog.isShowing())) {
            return;
        }
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_main_exit, null);
        ViewGroup adContainer = contentView.findViewById(R.id.main_exit_ad);
        // Built fresh on each show, so its button listeners refer to this dialog instance.
        exitDialog = new AlertDialog.Builder(this).setView(contentView).create();
        contentView.findViewById(R.id.main_exit_confirm).setOnClickListener(v -> {
            exitDialog.dismiss();
            finish();
        });
        contentView.findViewById(R.id.main_exit_cancel).setOnClickListener(v -> exitDialog.dismiss());
        // However the dialog closes, by confirm, by cancel or by cancelling it, the ad is closed
        // on dismiss.
        exitDialog.setOnDismissListener(dialog -> adPresenter.closeAD());
        exitDialog.show();

        // The ad slot is 300 dp wide with a 16:9 height. If 300 dp comes to 600 px, the height is
        // (int) 337.5 = 337.
        int width = DeviceUtils.dpToPx(this, 300f);
        int height = (int) (width * 0.5625f);
        // Ads from any earlier dialog are cleared before this one's strategy and sources are set,
        // and then showAD starts them.
        adPresenter.clearAD();
        adPresenter.setStrategy(ADStrategyFactory.create(adInfo.getShowType(), ADPosition.MAIN_EXIT.getAdName()));
        // Each source becomes one ad entry with its own weight and order. Only QC-type sources get
        // a click handler, which holds the activity weakly.
        for (CommonADConfig.ADSource adSource : adInfo.getSourceList()) {
            adPresenter.addADConfigInfo(new ADFacade.Builder()
                    .setPosition(ADPosition.MAIN_EXIT.getPosition())
                    .setRootView(adContainer)
                    .setAppName(getString(R.string.app_name))
                    .setAid(adSource.getAppID())
                    .setPid(adSource.getPlaceID())
                    .setType(adSource.getType())
                    .setHeight(height)
                    .setWidth(width)
                    .setWeight(adSource.getRate())
                    .setOrder(adSource.getSupplySort())
                    .setQCADClickListener(adSource.getType() == ADType.QC.type ? new QcAdClickHandler(new WeakReference<>(this)) : null)
                    .build());
        }
        adPresenter.showAD(this);
    }

    @Override
    protected void onDestroy() {
        // adPresenter is null-checked because it is only created in initViews.
        EventBus.getDefault().unregister(this);
        if (adPresenter != null) {
            adPresenter.closeAD();
        }
        super.onDestroy();
    }
}

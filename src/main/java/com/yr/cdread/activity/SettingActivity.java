/*
 * Settings screen that shows the cached-data size and clears it, flags an available optional
 * upgrade, toggles the auto-buy preference, shows young-mode state, and handles logout, about-us
 * and back taps. Views and click handlers are bound by annotation. initViews fills in the screen
 * once, while onResume re-reads the young-mode preference each time the screen returns. Disk work
 * runs off the main thread with RxJava: loadCacheSize measures on the computation scheduler and
 * cleanCache clears on the io scheduler, and both deliver results on the main thread.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.coder.mario.android.utils.ScreenUtil;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.common.ad.R;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.bean.CommonConfig;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.utils.AppUtils;
import com.yr.cdread.utils.FileUtils;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.StatusBar;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.Objects;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.image_view_about_us_notify)
    ImageView mImageViewAboutUsNotify;

    @BindView(R.id.text_view_about_us_hint)
    TextView mTextViewAboutUsHint;

    @BindView(R.id.text_view_clean_cache_hint)
    TextView mTextViewCacheHint;

    @BindView(R.id.progress_bar_clean_cache_loading)
    ProgressBar mProgressBarCleanCacheLoading;

    @BindView(R.id.text_view_layout_logout)
    TextView mTextViewLayoutLogout;

    @BindView(R.id.text_view_young_state)
    TextView mYoungState;

    @BindView(R.id.text_view_title_layout_hint)
    TextView mTextViewTitleHint;

    @BindView(R.id.space_status_bar)
    Space mSpaceStatusBar;

    @BindView(R.id.iv_auto_buy)
    ImageView ivAutoBuy;

    @BindView(R.id.layout_auto_buy)
    LinearLayout mLayoutAutoBuy;

    /** 清理缓存 */
    @OnClick(R.id.layout_clean_cache)
    public void onCleanCacheLayoutClicked(View view) {
        cleanCache();
    }

    @OnClick(R.id.layout_about_us)
    public void onAboutUsLayoutClicked(View view) {
        MobclickAgent.onEvent(this, "about_us_click");
        Navigator.openAboutUs(this);
    }

    @OnClick(R.id.title_layout_back_btn)
    public void onTitleLayoutBackBtnClicked(View view) {
        onBackPressed();
    }

    @OnClick(R.id.text_view_layout_logout)
    public void onLogoutLayoutClicked(View view) {
        // Sends the analytics event, clears the user session through AppContext, then finishes
        // this screen.
        MobclickAgent.onEvent(getApplicationContext(), "exit_login_click");
        AppContext.getInstance().logoutUser();
        finish();
    }

    @OnClick(R.id.layout_young_model)
    public void onYoungLayoutClicked(View view) {
        Navigator.openYoung(this);
    }

    private void cleanCache() {
        // The start time goes to the success action, which also receives this activity once the
        // clear completes.
        final long startTime = System.currentTimeMillis();
        // Swaps the size hint for the spinner while clearing runs; the success and error handlers
        // are both given this activity.
        mTextViewCacheHint.setVisibility(View.GONE);
        mProgressBarCleanCacheLoading.setVisibility(View.VISIBLE);

        // The clear runs inside CleanCacheSubscriber on the io scheduler, and completion or error
        // is delivered on the main thread, where view updates are allowed.
        Maybe.ofNullable(this)
                .ifPresent(activity -> io.reactivex.Completable.create(new CleanCacheSubscriber(this, activity))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new CleanCacheSuccessAction(this, startTime), new CleanCacheErrorConsumer(this)));
    }

    private void loadCacheSize() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Total bytes across UrlConfig.cacheDir and the app's own cache directory.
                long total = FileUtils.getFileSize(new File(UrlConfig.cacheDir)) + FileUtils.getFileSize(getCacheDir());
                // A total of zero completes without emitting, so the hint keeps whatever text the
                // layout gave it; any positive total is emitted as the string formatFileSize makes
                // of it.
                if (total > 0) {
                    emitter.onNext(FileUtils.formatFileSize(total));
                } else {
                    emitter.onComplete();
                }
            }
        }).compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .subscribe((Consumer<String>) mTextViewCacheHint::setText, throwable -> mTextViewCacheHint.setText(R.string.setting_clean_cache_hint));
    }

    private void refreshUpgradeNotify() {
        // requireNonNull throws if the AppContext instance is missing, while a missing config or
        // upgrade info just hides the dot.
        CommonConfig commonConfig = Objects.requireNonNull(AppContext.getInstance()).getCommonConfig();
        if (commonConfig == null || commonConfig.getUpgradeInfo() == null) {
            mImageViewAboutUsNotify.setVisibility(View.GONE);
            return;
        }
        CommonConfig.UpgradeInfo upgradeInfo = commonConfig.getUpgradeInfo();
        // The dot shows only for an optional upgrade. With installed code 10 and upgrade code 12,
        // isForcedUpgrade 0 shows it and 1 hides it. An upgrade code of 10 or lower hides it.
        if (AppUtils.getVersionCode(SettingActivity.this) < upgradeInfo.getUpgradeCode()) {
            // 有升级
            if (1 != upgradeInfo.getIsForcedUpgrade()) {
                mImageViewAboutUsNotify.setVisibility(View.VISIBLE);
            } else {
                mImageViewAboutUsNotify.setVisibility(View.GONE);
            }
        } else {
            mImageViewAboutUsNotify.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        setHanSerifTypeface(R.id.text_view_title_layout_hint);
        // The version label is a fixed string, separate from the version code that
        // refreshUpgradeNotify compares.
        mTextViewAboutUsHint.setText(String.format("v%s", "1.0.5.1"));
        refreshUpgradeNotify();
        loadCacheSize();
        // Logout is hidden for a signed-out user, so its click handler is reachable only while
        // someone is logged in.
        if (!UserInfo.isLogin(AppContext.getInstance().getCurrentUser())) {
            mTextViewLayoutLogout.setVisibility(View.GONE);
        }
        // The spacer is resized to the status bar height only when setTranslucent reports success;
        // otherwise it keeps its layout height.
        if (StatusBar.setTranslucent(this, true)) {
            mSpaceStatusBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
        }
        ivAutoBuy.setSelected(AppContext.Companion.getBooleanPref("sp_key_auto_buy", false));
        // Each tap flips the selected state and saves it under the same key used to initialise it,
        // keeping icon and preference in step. A toast is shown only when turning auto-buy on.
        ivAutoBuy.setOnClickListener(view -> {
            view.setSelected(!view.isSelected());
            AppContext.Companion.putBooleanPref("sp_key_auto_buy", view.isSelected());
            if (view.isSelected()) {
                MobclickAgent.onEvent(appContext, "setting_auto_buy_on");
                ToastUtils.show(activity, R.string.open_auto_buy);
            } else {
                MobclickAgent.onEvent(appContext, "setting_auto_buy_off");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Read here rather than in initViews so the label updates after returning from the
        // young-mode screen opened by onYoungLayoutClicked.
        boolean isOpenYoung = AppContext.Companion.getBooleanPref("sp_key_is_open_young", false);
        mYoungState.setText(isOpenYoung ? "已开启" : "未开启");
    }
}

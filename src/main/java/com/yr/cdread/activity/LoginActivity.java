/*
 * Runs a login screen with QQ, WeChat and Weibo sign-in and a phone-login menu, and animates the
 * screen in and out. After the first layout, a one-shot listener hides and offsets the views, then
 * animates them into place. The click streams ignore taps once isAnimating is true, which
 * animateOut sets. A third-party tap runs loginWithMedia, which asks UMShareAPI for the platform
 * profile, registers that identity through the user engine and, on success, sets RESULT_OK and
 * animates out. pendingMedia is set when authorization starts and cleared on completion, which
 * lets onResume spot a WeChat flow that came back without a result.
 */
package com.yr.cdread.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jakewharton.rxbinding2.view.RxView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.qc.pudding.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.enums.LoginType;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.pop.ActionSheetDialog;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.Result;

import io.reactivex.functions.Predicate;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.tv_login_mobile)
    TextView tvMobileLogin;
    @BindView(R.id.tv_btn_protocal)
    TextView tvBtnProtocal;
    @BindView(R.id.tv_btn_privacy)
    TextView tvBtnPrivacy;
    @BindView(R.id.status_bar_space)
    Space statusBarSpace;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_login_bg)
    ImageView ivLoginBg;
    @BindView(R.id.iv_center_title)
    ImageView ivCenterTitle;
    @BindView(R.id.tv_bottom_title)
    TextView tvBottomTitle;
    @BindView(R.id.third_login_layout)
    ViewGroup thirdLoginLayout;
    @BindView(R.id.user_notes_layout)
    ViewGroup userNotesLayout;
    @BindView(R.id.bg_view)
    View bgView;
    /**
     * Platform whose authorization has started but has not reached onComplete. It is volatile so
     * that a write from whichever thread runs the auth callback is seen by the checks in onResume
     * and in its delayed runnable. Only onComplete sets it back to null.
     */
    private volatile SHARE_MEDIA pendingMedia;
    /**
     * True once animateOut has begun. It blocks every login tap stream and stops animateOut from
     * running twice. The entry layout callback sets it to false before the views animate in.
     */
    private boolean isAnimating;

    @Override
    protected int getLayoutId() {
        return 2131427372;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void initViews() {
        // Leaves full-screen mode. On API 23 and up, where light status bars exist, the bar is
        // made transparent with dark icons; older versions get a shadow color instead.
        ScreenUtils.setNonFullScreen(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            BarUtils.setStatusBarColor(this, getResources().getColor(R.color.transparent), false);
            BarUtils.setStatusBarLightMode(this, true);
        } else {
            BarUtils.setStatusBarColor(this, getResources().getColor(R.color.color_status_bar_shadow_bg), false);
        }
        BarUtils.setStatusBarVisibility(this, true);

        // Sizes the spacer to the status bar height so the content starts below the transparent
        // bar.
        ViewGroup.LayoutParams layoutParams = statusBarSpace.getLayoutParams();
        layoutParams.height = BarUtils.getStatusBarHeight();
        statusBarSpace.setLayoutParams(layoutParams);

        tvBtnPrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvBtnProtocal.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        // 布局完成后播放入场动画
        final ViewTreeObserver observer = statusBarSpace.getViewTreeObserver();
        // The listener removes itself on its first call, so the entry sequence runs only once,
        // after layout, when the views already have their sizes.
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onGlobalLayout() {
                statusBarSpace.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                isAnimating = false;
                //  隐藏所有view
                io.reactivex.Observable.fromArray(ivBack, ivCenterTitle, tvBottomTitle, thirdLoginLayout, tvMobileLogin, userNotesLayout, bgView).subscribe(view -> view.setAlpha(0));
                // The background starts at 0.8 alpha rather than hidden, so it fades up from
                // partial opacity while the other views start invisible.
                ivLoginBg.setAlpha(0.8f);


                // A 50dp offset: the back button starts that far above its place and the other
                // views that far below, and each animates back to translationY 0. On a 3x-density
                // screen this is 150px.
                final int translateY = SizeUtils.dp2px(50.0f);
                ivBack.setTranslationY(-translateY);
                io.reactivex.Observable.fromArray(ivLoginBg, ivCenterTitle, tvBottomTitle, thirdLoginLayout, tvMobileLogin, userNotesLayout).subscribe(
                        view -> view.setTranslationY(translateY)
                );

                // One decelerating curve with factor 1.8, steeper than the default 1.0, so each
                // motion slows sharply near its end.
                final DecelerateInterpolator interpolator = new DecelerateInterpolator(1.8f);
                // The backdrop fades in over 200ms, while the content views take 750ms.
                bgView.animate()
                        .alpha(1)
                        .setDuration(200)
                        .setInterpolator(interpolator)
                        .start();

                // 依次播放各个动画
                ivBack.animate()
                        .translationY(0).alpha(1)
                        .setDuration(750)
                        .setInterpolator(interpolator)
                        .start();

                ivLoginBg.animate()
                        .translationY(0).alpha(1)
                        .setDuration(750)
                        .setInterpolator(interpolator)
                        .start();

                ivCenterTitle.animate()
                        .translationY(0).alpha(1)
                        .setDuration(750)
                        .setInterpolator(interpolator)
                        .start();

                tvBottomTitle.animate()
                        .translationY(0).alpha(1)
                        .setDuration(750)
                        .setInterpolator(interpolator)
                        .start();


                // Staggered starts: the third-party row begins at 100ms, and the phone button and
                // notes at 200ms. With 750ms durations, the last views settle at 950ms.
                thirdLoginLayout.animate()
                        .translationY(0).alpha(1)
                        .setDuration(750)
                        .setInterpolator(interpolator)
                        .setStartDelay(100)
                        .start();

                tvMobileLogin.animate()
                        .translationY(0).alpha(1)
                        .setDuration(750)
                        .setInterpolator(interpolator)
                        .setStartDelay(200)
                        .start();

                userNotesLayout.animate()
                        .translationY(0).alpha(1)
                        .setDuration(750)
                        .setInterpolator(interpolator)
                        .setStartDelay(200)
                        .start();
            }
        });

        // 事件监听
        RxView.clicks(findViewById(R.id.iv_login_qq)).throttleFirst(500, TimeUnit.MILLISECONDS).filter((Predicate<Object>) o -> !isAnimating).subscribe(o -> {
            // Reached only for the first tap in each 500ms window and only while isAnimating is
            // false. It logs an analytics event, then starts the QQ flow. The WeChat and Weibo
            // streams below differ only in the event name and the platform.
            MobclickAgent.onEvent(getApplicationContext(), "qq_login_click");
            loginWithMedia(SHARE_MEDIA.QQ);
        });

        RxView.clicks(findViewById(R.id.iv_login_wechat)).throttleFirst(500, TimeUnit.MILLISECONDS).filter((Predicate<Object>) o -> !isAnimating).subscribe(o -> {
            MobclickAgent.onEvent(getApplicationContext(), "weixin_login_click");
            loginWithMedia(SHARE_MEDIA.WEIXIN);
        });

        RxView.clicks(findViewById(R.id.iv_login_weibo)).throttleFirst(500, TimeUnit.MILLISECONDS).filter((Predicate<Object>) o -> !isAnimating).subscribe(o -> {
            MobclickAgent.onEvent(getApplicationContext(), "weibo_login_click");
            loginWithMedia(SHARE_MEDIA.SINA);
        });

        RxView.clicks(findViewById(R.id.tv_login_mobile)).throttleFirst(500, TimeUnit.MILLISECONDS).filter((Predicate<Object>) o -> !isAnimating).subscribe(o -> {
            // The phone option opens an action sheet with two items. The first item opens the
            // verification screen. The second logs an event and opens the password login screen.
            // Both items dismiss the sheet before navigating.
            final ActionSheetDialog dialog = new ActionSheetDialog(activity, 2131689934);
            dialog.addItemRes(2131690113, () -> {
                dialog.dismiss();
                Navigator.openVerification(LoginActivity.this, false);
            });

            dialog.addItemRes(2131690118, () -> {
                MobclickAgent.onEvent(getApplicationContext(), "user_passwd_login_click");
                dialog.dismiss();
                Navigator.openPasswordLogin(activity);
            });
            dialog.show();
        });
    }


    @OnClick(R.id.tv_btn_privacy)
    void clickBtnPrivacy() {
        Navigator.openWebPageWithTitle(activity, "http://wap.reader.example/h5/privacy.html");
    }

    @OnClick(R.id.tv_btn_protocal)
    void clickBtnProtocol() {
        Navigator.openWebPageWithTitle(activity, "http://wap.reader.example/h5/userAgrement.html");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For either of these two request codes, a RESULT_OK from the child screen is passed on as
        // this activity's result and the activity closes through superFinish, without animateOut.
        // Any other result leaves the login screen open.
        if (requestCode == 4129 ||
                requestCode == 4130) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                superFinish();
            }
        }
    }

    @Override
    @OnClick(R.id.iv_back)
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        animateOut();
    }

    /**
     * Plays the exit sequence only once: the isAnimating guard turns a repeat call into a no-op,
     * such as a second back press or a login success after back. Delays run in reverse of the
     * entry: the phone button and notes leave at 0ms, the third-party row at 66ms and the
     * remaining views at 132ms.
     */
    private void animateOut() {
        if (!isAnimating) {
            isAnimating = true;

            final int translateY = SizeUtils.dp2px(50.0f);

            final DecelerateInterpolator interpolator = new DecelerateInterpolator(1.8f);
            bgView.animate()
                    .alpha(0)
                    .setDuration(100)
                    .setInterpolator(interpolator)
                    .start();

            // 依次播放各个动画
            ivBack.animate()
                    .translationY(-translateY).alpha(0)
                    .setDuration(500)
                    .setInterpolator(interpolator)
                    .setStartDelay(132)
            ;

            ivLoginBg.animate()
                    .translationY(translateY).alpha(0)
                    .setDuration(500)
                    .setInterpolator(interpolator)
                    .setStartDelay(132);

            ivCenterTitle.animate()
                    .translationY(translateY).alpha(0)
                    .setDuration(500)
                    .setInterpolator(interpolator)
                    .setStartDelay(132);

            tvBottomTitle.animate()
                    .translationY(translateY).alpha(0)
                    .setDuration(500)
                    .setInterpolator(interpolator)
                    .setStartDelay(132);


            thirdLoginLayout.animate()
                    .translationY(translateY).alpha(0)
                    .setDuration(500)
                    .setInterpolator(interpolator)
                    .setStartDelay(66);

            tvMobileLogin.animate()
                    .translationY(translateY).alpha(0)
                    .setDuration(500)
                    .setInterpolator(interpolator)
                    .setStartDelay(0)
                    .start();

            userNotesLayout.animate()
                    .translationY(translateY).alpha(0)
                    .setDuration(500)
                    .setInterpolator(interpolator)
                    .setStartDelay(0)
                    .start();

            // The finish is scheduled on ivBack 500ms after the exit begins, regardless of the
            // staggered delays.
            ivBack.postDelayed(this::superFinish, 500);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // 微信登陆取消恢复时用
        if (pendingMedia == SHARE_MEDIA.WEIXIN) {
            // If WeChat authorization started and onComplete has not yet cleared pendingMedia, the
            // check repeats after 500ms. A late onComplete in that window clears the flag, which
            // suppresses both dismissing the loading popup and the toast.
            tvMobileLogin.postDelayed(() -> {
                if (pendingMedia == SHARE_MEDIA.WEIXIN) {
                    dismissLoadingPop();
                    ToastUtils.show(activity, 2131689567);
                }
            }, 500);
        }
    }

    /**
     * Starts third-party login: shows the loading popup, asks UMShareAPI for the user's profile on
     * the chosen platform and handles the answer in listener. The popup is dismissed on cancel, on
     * error, on a profile without an id, and after the registration call through doFinally.
     */
    @SuppressLint("CheckResult")
    private void loginWithMedia(final SHARE_MEDIA media) {
        // Returns early when there is no activity reference, because every later step uses it as
        // the context.
        if (activity == null) {
            return;
        }

        // 检测appId
        if (media == SHARE_MEDIA.WEIXIN) {
            if (TextUtils.isEmpty("YOUR_APP_KEY")) {
                ToastUtils.show("功能还在开发中，敬请期待");
                return;
            }
        } else if (media == SHARE_MEDIA.QQ) {
            if (TextUtils.isEmpty("YOUR_QQ_APP_ID")) {
                ToastUtils.show("功能还在开发中，敬请期待");
                return;
            }
        } else if (media == SHARE_MEDIA.SINA) {
            if (TextUtils.isEmpty("YOUR_APP_KEY")) {
                ToastUtils.show("功能还在开发中，敬请期待");
                return;
            }
        }

        final UMAuthListener listener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                // Marks the flow as in progress for the WeChat check in onResume.
                pendingMedia = share_media;
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                // 登录成功并且回调接收到有效数据时才做处理
                pendingMedia = null;
                // With a null platform or map, this callback does nothing beyond clearing
                // pendingMedia.
                if (share_media != null && map != null) {
                    // A profile is usable only if it has uid or openid.
                    if (map.containsKey("uid") || map.containsKey("openid")) {
                        String nick = map.get("name");
                        String avatar = map.get("iconurl");
                        // openid is preferred, and an empty or missing openid falls back to uid.
                        // For example, a map holding only uid=123 registers 123.
                        String openId = map.get("openid");
                        if (TextUtils.isEmpty(openId)) {
                            openId = map.get("uid");
                        }

                        // WEIXIN maps to WECHAT and SINA to WEIBO. Any other platform, such as QQ,
                        // falls through to QQ.
                        LoginType type = (LoginType) Matcher.of(share_media)
                                .mapIfEqual(SHARE_MEDIA.WEIXIN, m -> LoginType.WECHAT)
                                .mapIfEqual(SHARE_MEDIA.SINA, m -> LoginType.WEIBO)
                                .get(m -> LoginType.QQ);

                        // Registration runs on the io scheduler and delivers on the main thread.
                        // doFinally dismisses the loading popup after either onNext or onError.
                        EngineRegistry.getInstance().getUserEngine().registerUser(
                                openId, nick, avatar, type, null)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .doFinally(LoginActivity.this::dismissLoadingPop)
                                .subscribe(new BaseObserver<BaseResult<UserInfo>>() {
                                    @Override
                                    public void onNext(BaseResult<UserInfo> result) {
                                        // Success needs a non-null result whose checkParams
                                        // passes. The screen then sets RESULT_OK and plays the
                                        // exit animation, then asks the report engine to save
                                        // reports.
                                        if (result != null && result.checkParams()) {
                                            ToastUtils.show(activity, 2131689744);
                                            MobclickAgent.onEvent(activity, "user_login_success");
                                            setResult(RESULT_OK);
                                            animateOut();

                                            EngineRegistry.getInstance().getReportEngine().saveReports();
                                        } else {
                                            ToastUtils.show(activity,
                                                    Result.from(() -> result.getMsg()).getOrElse(getString(2131689741)));
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtils.show(activity, getString(2131689741));
                                    }
                                });
                    } else {
                        // The profile had neither uid nor openid, so loading stops and a message
                        // shows without any server call.
                        dismissLoadingPop();
                        ToastUtils.show(activity, 2131690049);
                    }
                    // 获取信息后，删除授权
                    UMShareAPI.get(activity).deleteOauth(activity, share_media, this);
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Errors and cancels both stop the loading popup and revoke the platform
                // authorization, as onComplete does, before showing a message.
                throwable.printStackTrace();
                dismissLoadingPop();
                UMShareAPI.get(activity).deleteOauth(activity, share_media, this);
                ToastUtils.show(activity, 2131689568);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                dismissLoadingPop();
                UMShareAPI.get(activity).deleteOauth(activity, share_media, this);
                ToastUtils.show(activity, 2131689567);
            }
        };

        // 显示加载中并请求授权信息
        showLoadingPop(getString(2131689743));
        // The flow starts here, and every result arrives through listener.
        UMShareAPI.get(activity).getPlatformInfo(
                activity, media, listener
        );

    }
}

/*
 * Builds a non-cancelable, centered dialog that asks the user to bind their account through phone
 * verification, account settings or a third-party login. The constructor wires throttled click
 * streams to those actions and sets up a fold/expand toggle that starts collapsed. A third-party
 * tap shows a loading popup over the dialog and asks UMShareAPI for the platform's user info. On
 * success it sends the platform id with the current user's uid to the user engine and stores the
 * returned user. The dialog listens on EventBus only between onStart and onStop, and closes itself
 * when a user-info event passes the isNotSafe check.
 */
package com.yr.cdread.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.jakewharton.rxbinding2.view.RxView;

import com.blankj.utilcode.util.SizeUtils;
import com.qc.pudding.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yr.cdread.AppContext;
import com.yr.cdread.activity.TxtReaderActivity;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.enums.LoginType;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.utils.ToastUtils;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.Result;
import com.yr.corelib.util.Functions.Consumer;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindAccountDialog extends Dialog {
    private Activity activity;
    /**
     * Set to the platform when an authorization starts and cleared when it completes; it is
     * written from the auth callbacks, hence volatile.
     */
    private volatile SHARE_MEDIA shareMedia;
    /**
     * Holds the loading popup only after it was actually shown and is empty otherwise, so
     * dismissPopup is then a no-op.
     */
    private Maybe<LoadingPopup> popupRef = Maybe.empty();

    @SuppressLint("CheckResult")
    public BindAccountDialog(@NonNull Activity activity) {
        super(activity, R.style.BottomDialog);
        this.activity = activity;

        // Back key and outside taps cannot close it; in the shown code only onUserInfoUpdated
        // calls dismiss.
        setCancelable(false);

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        window.setWindowAnimations(R.style.CenterPopWindowStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        setContentView(R.layout.dialog_bind_account);
        View contentView = getWindow().findViewById(R.id.cl_dialog_bind_account_container);
        // throttleFirst passes only the first click in each 500 ms window, so a double tap opens
        // verification once; every button below uses the same guard.
        RxView.clicks(contentView.findViewById(R.id.btn_bind_account_confirm))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Reader screens log an extra analytics event before the common one.
                    if (activity instanceof TxtReaderActivity) {
                        MobclickAgent.onEvent(activity, "reader_bind_mobile_confirm");
                    }
                    MobclickAgent.onEvent(activity, "bind_mobile_click");
                    Navigator.openVerification(activity, true);
                });
        RxView.clicks(contentView.findViewById(R.id.iv_login_weixin))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> startThirdPartyLogin(SHARE_MEDIA.WEIXIN));
        RxView.clicks(contentView.findViewById(R.id.iv_login_qq))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> startThirdPartyLogin(SHARE_MEDIA.QQ));
        RxView.clicks(contentView.findViewById(R.id.iv_login_weibo))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> startThirdPartyLogin(SHARE_MEDIA.SINA));
        RxView.clicks(contentView.findViewById(R.id.iv_login_passwd))
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    MobclickAgent.onEvent(activity, "bind_user_passwd_click");
                    Navigator.openAccountSettings(activity);
                });
        Group bindGroup = (Group) contentView.findViewById(R.id.tv_bottom_margin);
        TextView actionText = (TextView) contentView.findViewById(R.id.iv_action_text);
        ImageView arrowView = (ImageView) contentView.findViewById(R.id.iv_arrow_right);
        // hide=true collapses: the group goes GONE, the container becomes 300dp tall, the label
        // shows the expand text, the arrow turns 180 degrees and the label's bottom margin grows
        // to 26dp. hide=false restores 378dp, the fold text, 0 degrees and 16dp.
        Consumer<Boolean> updateGroup = (hide) -> {
            bindGroup.setVisibility(hide ? View.GONE : View.VISIBLE);
            ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
            layoutParams.height = SizeUtils.dp2px(hide ? 300.0f : 378.0f);
            contentView.setLayoutParams(layoutParams);
            actionText.setText(hide ? R.string.bind_account_expand : R.string.bind_account_fold);
            arrowView.setRotation(hide ? 180.0f : 0.0f);
            // The margin is changed only when the label's params are ConstraintLayout params; any
            // other params are left alone.
            Matcher.of(actionText.getLayoutParams())
                    .acceptIfInstance(ConstraintLayout.LayoutParams.class, params -> {
                        params.bottomMargin = SizeUtils.dp2px(hide ? 26.0f : 16.0f);
                        actionText.setLayoutParams(params);
                    });
        };
        Lists.forEach(Lists.listOf(new View[]{actionText, arrowView}), view -> {
            view.setOnClickListener(v -> {
                // A visible group means the view is expanded, so the tap passes true and collapses
                // it; a hidden group passes false and expands it.
                Boolean isFold = bindGroup.getVisibility() == View.VISIBLE;
                updateGroup.accept(isFold);
            });
        });
        // The dialog opens collapsed at 300dp.
        updateGroup.accept(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so the dialog receives events only while started
        // and is not registered twice when it starts again.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdated(UserInfo userInfo) {
        // Runs on the main thread; the dialog closes only for a non-null user that isNotSafe does
        // not flag, and only if it is still showing.
        if (userInfo != null && !UserInfo.isNotSafe(userInfo)) {
            if (isShowing()) {
                dismiss();
            }
        }
    }

    /**
     * Shows a non-cancelable loading popup centered over this dialog's decor view. If the window
     * is null or showing throws, popupRef stays empty and later dismissal has nothing to do.
     */
    private void createPopup() {
        LoadingPopup.Builder builder = new LoadingPopup.Builder(activity);
        builder.setCancelable(false);
        LoadingPopup popup = builder.build();
        popup.setClippingEnabled(false);
        Window window = getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        try {
            popup.showAtCenter(decorView);
            popupRef = Maybe.of(popup);
        } catch (Exception e) {
        }
    }

    /**
     * Logs the tap, shows the loading popup, then asks UMShareAPI for the platform's user info.
     * The missing-id, no-user, error and cancel paths close the popup directly, and the server
     * call closes it in doFinally.
     */
    private void startThirdPartyLogin(SHARE_MEDIA platform) {
        MobclickAgent.onEvent(activity, "bind_three_part_click");
        if (activity == null) {
            return;
        }
        createPopup();
        UMAuthListener authListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA platform) {
                shareMedia = platform;
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                shareMedia = null;
                // A null platform or null data ends the callback here, before deleteOauth is
                // reached.
                if (platform == null || data == null) {
                    return;
                }
                // At least one id key is needed; with neither, the popup closes and a retry-later
                // toast appears.
                if (!data.containsKey("uid") && !data.containsKey("openid")) {
                    BindAccountDialog.this.dismissPopup();
                    ToastUtils.show(activity, R.string.login_failed_retry_later);
                } else {
                    // openid is preferred; an empty or missing openid falls back to uid, e.g. data
                    // {uid=123} yields openId 123.
                    String openId = data.get("openid");
                    if (TextUtils.isEmpty(openId)) {
                        openId = data.get("uid");
                    }
                    // WEIXIN maps to WECHAT, SINA to WEIBO, and any other platform, QQ included,
                    // to QQ.
                    LoginType loginType = (LoginType) Matcher.of(platform)
                            .mapIfEqual(SHARE_MEDIA.WEIXIN, p -> LoginType.WECHAT)
                            .mapIfEqual(SHARE_MEDIA.SINA, p -> LoginType.WEIBO)
                            .get(p -> LoginType.QQ);
                    AppContext context = AppContext.getInstance();
                    UserInfo currentUser = Objects.requireNonNull(context).getCurrentUser();
                    if (currentUser != null) {
                        // Runs on the io scheduler and delivers on the main thread; doFinally
                        // closes the loading popup after success and error alike.
                        EngineRegistry.getInstance().getUserEngine()
                                .loginWithType(currentUser.getUid(), loginType, openId, null)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .doFinally(BindAccountDialog.this::dismissPopup)
                                .subscribe(result -> {
                                    // A null result, a failed checkParams or missing data counts
                                    // as failure. The server message is shown when it can be read,
                                    // otherwise the generic retry text.
                                    if (result == null || !result.checkParams() || result.getData() == null) {
                                        String message = Result.from(() -> result.getMsg())
                                                .getOrElse(activity.getString(R.string.login_failed_please_retry));
                                        ToastUtils.show(activity, message);
                                        return;
                                    }
                                    // Replaces the app's current user with the account data
                                    // returned by the server.
                                    context.setCurrentUser(result.getData());
                                    ToastUtils.show(activity, R.string.toast_bind_success);
                                }, throwable -> {
                                    ToastUtils.show(activity, R.string.login_failed_please_retry);
                                });
                    } else {
                        // Without a signed-in user there is no uid to bind to, so only the popup
                        // is closed.
                        BindAccountDialog.this.dismissPopup();
                    }
                }
                // Revokes the authorization obtained for this attempt once the callback has
                // handled the data.
                UMShareAPI.get(activity).deleteOauth(activity, platform, this);
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable throwable) {
                BindAccountDialog.this.dismissPopup();
                UMShareAPI.get(activity).deleteOauth(activity, platform, this);
                ToastUtils.show(activity, R.string.toast_bind_failed);
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {
                BindAccountDialog.this.dismissPopup();
                UMShareAPI.get(activity).deleteOauth(activity, platform, this);
                ToastUtils.show(activity, R.string.toast_cancel_bind);
            }
        };
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, authListener);
    }

    /**
     * Dismisses and forgets the popup, so a later call, such as doFinally after an earlier
     * dismissal, does nothing.
     */
    private void dismissPopup() {
        popupRef.ifPresent(it -> {
            it.dismiss();
            popupRef = Maybe.empty();
        });
    }
}

/*
 * Extends the base bridge with calls for screen metrics, the signed-in user, in-app routing,
 * analytics events and a back-style close. Results go back to the page as JSON strings, built by
 * hand or by Gson, and an empty string stands for no activity or no logged-in user. closePage and
 * addCensusRecords post their work to a fresh main-looper Handler, and routing goes through
 * UrlRouter as an Rx Completable.
 */
package com.yr.cdread.web.x5;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.coder.mario.android.utils.ScreenUtil;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.activity.BaseActivity;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.navigation.UrlRouter;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.schedulers.Schedulers;

/**
 * 提供各种js接口，与H5交互
 */
public class QYWebJsBridge extends BaseJsBridge {

    /**
     * Passes both arguments to the base constructor, which keeps only the activity.
     */
    public QYWebJsBridge(BaseActivity proxyActivity, QYWebView QYWebView) {
        super(proxyActivity, QYWebView);
    }

    /**
     * H5 返回屏幕宽高、状态栏高度。  <br>
     * <br>
     */
    @JavascriptInterface
    public String getScreenInfo() {
        // With no activity there is nothing to measure, so the page gets an empty string instead
        // of JSON.
        if (activity == null) {
            return "";
        }
        final int screenWidth = ScreenUtil.getScreenWidth(activity);
        final int screenHeight = ScreenUtil.getScreenHeight(activity);
        // Numbers are inserted unquoted through %s, and the status bar width slot is filled with
        // the screen width. For example, a 1080x2340 screen with an 80 px status bar gives
        // {"mScreenWidthPixels":1080, "mScreenHeightPixels":2340, "mStatusBarWidthPixels":1080,
        // "mStatusBarHeightPixels":80}.
        final int statusHeight = ScreenUtil.getStatusBarHeight(activity);
        //注意JSON拼接时，字符串标识
        String json = String.format(
                "{" + "\"mScreenWidthPixels\":%s" + ", \"mScreenHeightPixels\":%s"
                        + ", \"mStatusBarWidthPixels\":%s" + ", \"mStatusBarHeightPixels\":%s" + "" + "}",
                screenWidth, screenHeight, screenWidth, statusHeight);
        logCall(json);
        return json;
    }

    /**
     * 更新用户信息
     */
    @JavascriptInterface
    public void updateUserInfo() {
        UserInfo user = AppContext.getInstance().getCurrentUser();
        // When no user is logged in, no request is made.
        if (!UserInfo.isLogin(user)) {
            return;
        }
        // Fetches the profile for the current uid and subscribes on the io scheduler, so the
        // request runs off the bridge thread.
        EngineRegistry.getInstance().getUserConfigEngine().getUserInfo(user.getUid())
                .subscribeOn(Schedulers.io())
                .subscribe(new io.reactivex.functions.Consumer<BaseResult<UserInfo>>() {
                    @Override
                    public void accept(BaseResult<UserInfo> userInfoBaseResult) throws Exception {

                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }

    /**
     * 允许h5打开另一个H5
     *
     * @param uri 页面地址
     */
    @JavascriptInterface
    public void openPage(String uri) {
        // Without an activity the router has no context, so the request is dropped without notice.
        if (activity == null) {
            return;
        }
        logCall(uri);
        // UrlRouter parses the uri into an action, which is turned into a Completable and
        // subscribed with a BaseObserver that receives its completion or error.
        UrlRouter.create(activity).parseUrl(uri).toCompletable().subscribe(new BaseObserver<>());
    }

    /**
     * Instead of finishing the activity, this posts a CloseRunnable that simulates a back press,
     * so the activity's own back handling decides what happens.
     */
    @Override
    @JavascriptInterface
    public void closePage() {
        new Handler(Looper.getMainLooper()).post(new QYWebJsBridge.CloseRunnable(activity));
    }

    @JavascriptInterface
    public void addCensusRecords(final String eventId) {
        logCall(eventId);
        // The event id supplied by the page is recorded with the analytics agent on the main
        // thread, against the bridge's activity.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MobclickAgent.onEvent(activity, eventId);
            }
        });
    }

    @JavascriptInterface
    public String getUserInfo() {
        UserInfo user = AppContext.getInstance().getCurrentUser();
        if (!UserInfo.isLogin(user)) {
            // Otherwise Gson serialises the whole UserInfo, so every field Gson can see reaches
            // the page.
            return "";
        }
        String result = new Gson().toJson(user);
        logCall(result);
        return result;
    }

    @JavascriptInterface
    public String getUserSex() {
        UserInfo userInfo = AppContext.getInstance().getCurrentUser();
        // A null user yields "1", while any non-null user, logged in or not, yields its own sex
        // value as text; getUserInfo, by contrast, checks login.
        return userInfo != null ? String.valueOf(userInfo.getSex()) : String.valueOf(1);
    }

    /**
     * Keeps the activity captured when the runnable was posted, and does nothing if that activity
     * is null.
     */
    private class CloseRunnable implements Runnable {
        private BaseActivity activity;

        CloseRunnable(BaseActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            if (activity != null) {
                activity.onBackPressed();
            }
        }
    }

    // 日志钩子，当前不做任何处理
    private void logCall(String strMsg) {
    }


}

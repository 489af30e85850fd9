/*
 * Exposes methods that page script can call through the JavaScript bridge, returning device and
 * app facts as strings or starting UI work. Query methods read from the held activity or from
 * shared utilities, and when no activity is held most of them return an empty string while
 * getUniqueDeviceId returns null. Methods that touch the UI, such as showOldVipNotice and toast,
 * post their work to a main-looper Handler instead of acting on the calling thread. Subclasses add
 * further calls on top of this set.
 */
package com.yr.cdread.web.x5;

import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.webkit.JavascriptInterface;

import com.yr.cdread.AppContext;
import com.yr.cdread.activity.BaseActivity;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.pop.SingCommonDialog;
import com.yr.cdread.utils.DeviceUtils;
import com.yr.cdread.utils.AppUtils;
import com.yr.cdread.utils.LogUtils;
import com.yr.cdread.utils.ToastUtils;

/**
 * js 交互基类
 */

public class BaseJsBridge {
    /**
     * Methods that need the activity check it for null first, except openWebPage, which passes it
     * straight to Navigator.
     */
    protected BaseActivity activity;
    /**
     * Bound to the main looper, so posted work runs on the UI thread whatever thread the bridge
     * call came from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The web view argument is accepted but not stored; only the activity is kept.
     */
    public BaseJsBridge(BaseActivity activity, QYWebView QYWebView) {
        this.activity = activity;
    }

    @JavascriptInterface
    public void message(String msg) {
        LogUtils.logInfo("message :" + msg);
    }

    @JavascriptInterface
    public void close() {
        LogUtils.logInfo("close");
        // close and closePage both finish the activity at once on the calling thread;
        // QYWebJsBridge overrides only closePage.
        if (activity != null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public void closePage() {
        if (activity != null) {
            activity.finish();
        }
    }

    @JavascriptInterface
    public String getUniqueDeviceId() {
        if (activity != null) {
            return DeviceUtils.getUniqueDeviceId(activity);
        }
        // Returns null here, while getDeviceID returns an empty string when there is no activity,
        // so the page sees different empty values for the same id.
        return null;
    }

    @JavascriptInterface
    public String getAppVersion() {
        LogUtils.logInfo("getAppVersion");
        if (activity != null) {
            return AppUtils.getVersionName(activity);
        }
        return "";
    }

    @JavascriptInterface
    public String getModel(){
        LogUtils.logInfo("getModel");
        return DeviceUtils.getDeviceModel();
    }

    @JavascriptInterface
    public String getOsVersion(){
        LogUtils.logInfo("getOsVersion");
        return DeviceUtils.getOsVersion();
    }

    @JavascriptInterface
    public String getDeviceID(){
        LogUtils.logInfo("getDeviceID");
        if (activity!=null){
            return DeviceUtils.getUniqueDeviceId(activity);
        }
        return "";
    }

    @JavascriptInterface
    public String getChannel() {
        LogUtils.logInfo("getChannel");
        if (activity != null) {
            return AppUtils.getChannelName(activity, false);
        }
        return "";
    }

    @JavascriptInterface
    public String getChannelName() {
        // Unlike getChannel, this reads from the application instance, so it still answers when no
        // activity is held.
        return AppUtils.getChannelName(AppContext.getInstance(), false);
    }

    @JavascriptInterface
    public String getAppVersionName() {
        if (activity != null) {
            return AppUtils.getVersionName(activity);
        }
        return "";
    }

    @JavascriptInterface
    public String getAppPackageName() {
        if (activity != null) {
            return AppUtils.getPackageName(activity);
        }
        return "";
    }

    @JavascriptInterface
    public void showOldVipNotice() {
        // The checks and all dialog work run together on the main thread through the handler.
        handler.post(() -> {
        // Skips if the notice was already shown once, or if there is no live current activity to
        // anchor the dialog to.
        if (AppContext.Companion.getBooleanPref("sp_key_is_showed_old_vip_notice", false) || AppContext
                .getInstance().getCurrentActivity() == null || AppContext.getInstance().getCurrentActivity().isDestroyed()) {
            return;
        }
        SingCommonDialog singCommonDialog = new SingCommonDialog(AppContext.getInstance().getCurrentActivity());
        singCommonDialog.setTitle("会员变更提醒");
        singCommonDialog.setBody("尊贵的会员用户，因会员体系调整，您的原普通会员权益默认变更为高级会员，您可继续享有原有权益，给您带来不便，敬请谅解！");
        singCommonDialog.setOkButton("确定", view -> singCommonDialog.dismiss());
        // The flag is written before the dialog is shown, so the notice counts as shown even if
        // showAtLocation throws.
        AppContext.Companion.putBooleanPref("sp_key_is_showed_old_vip_notice", true);
        // Centres the popup on the decor view of the app's current activity, which need not be the
        // bridge's own activity.
        singCommonDialog.showAtLocation(AppContext.getInstance().getCurrentActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        });
    }


    @JavascriptInterface
    public void openWebPage(String url) {
        LogUtils.logInfo("openWebPage :" + url);
        Navigator.openWebPageWithTitle(activity, url);
    }

    @JavascriptInterface
    public void toast(String text) {
        LogUtils.logInfo("toast :" + text);
        // The text is logged on the calling thread, and the toast itself is shown on the main
        // thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(text);
            }
        });
    }

}

/*
 * Configures an X5 web view for the app's pages. At construction it applies settings, a custom
 * user agent, an extra VIDEO-UA request header, and its own chrome, view and download clients;
 * loadUrl then rewrites each url through UrlConfig and sends that header. A main-looper Handler,
 * driven by hintQQAd, onStart and onStop, polls the focused view tree every 500 ms in mode 2 and
 * hides the container of any TextView whose text contains a fixed label. Page events go to one
 * QYWebViewListener set with setOnQYWebViewCustomListener, and scrolling turns an attached
 * SwipeRefreshLayout on or off.
 */
package com.yr.cdread.web.x5;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.yr.cdread.AppContext;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.utils.AppUtils;
import com.yr.cdread.utils.DeviceUtils;
import com.yr.cdread.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class QYWebView extends WebView {

    /**
     * Sent with every loadUrl through this class; it holds only VIDEO-UA, built once in
     * loadSettings.
     */
    private Map<String, String> mExtraHeaders;

    /**
     * Set when the label is found and hidden, or when the view detaches. It stops message 0
     * searches but not the message 1 polling.
     */
    public boolean mIsRemoveQQAd;
    /**
     * Captured from the activity in hintQQAd; it is searched only if it is a ViewGroup.
     */
    private View mCurrentFocus;
    /**
     * Only the value 2 turns polling on; any other value cancels it.
     */
    private int mCurrentMode;

    private static LogUtils sLogger = new LogUtils();

    private QYWebViewListener mQYWebViewCustomListener;

    public QYWebViewClient mCustomWebViewClient;

    public QYWebChromeClient mQYWebChromeClient;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    public ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageAboveL;

    public QYWebView(Context context) {
        this(context, null);
    }

    public QYWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public QYWebView(Context context, AttributeSet attrs, int defStyle) {
        // The super constructor gets the adjusted context, but init still receives the caller's
        // original context for version and screen values.
        super(getFixedContext(context), attrs, defStyle);
        init(context);
    }

    /**
     * 生成 VIDEO-UA 请求头的值
     */
    private String createXua(Context context) {
        // Builds dv(brand/model);pr(HDBrowser/versionName);ov(Android/osVersion);pi(width/height).
        // For example, brand A, model B, version 2.1, OS 9 and a 1080x1920 screen give
        // dv(A/B);pr(HDBrowser/2.1);ov(Android/9);pi(1080/1920).
        StringBuilder sb = new StringBuilder();
        sb.append("dv(");
        sb.append(DeviceUtils.getBrand());
        sb.append("/");
        sb.append(DeviceUtils.getDeviceModel());
        sb.append(");");
        sb.append("pr(HDBrowser/");
        sb.append(AppUtils.getVersionName(context));
        sb.append(");");
        sb.append("ov(Android/");
        sb.append(DeviceUtils.getOsVersion());
        sb.append(");");
        sb.append("pi(");
        sb.append(DeviceUtils.getScreenWidth(context));
        sb.append("/");
        sb.append(DeviceUtils.getScreenHeight(context));
        sb.append(")");
        return sb.toString();
    }

    /**
     * Android 5.x 上使用新的 Configuration 创建 Context
     */
    private static Context getFixedContext(Context baseContext) {
        // Only on API 21 and 22 is a context built from a new, empty Configuration; all other
        // levels use the given context unchanged.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build
                .VERSION_CODES.M ? baseContext.createConfigurationContext(new Configuration()) : baseContext;
    }

    @Override
    public void destroy() {
        // Drops any script interface under the name java_qy before the base destroy runs.
        removeJavascriptInterface("java_qy");
        super.destroy();
    }

    /**
     * 隐藏QQ广告
     */
    public void hintQQAd(Activity proxyActivity, int mode) {
        mCurrentMode = mode;
        // In mode 2 this saves the focused view and restarts the 500 ms poll; removing message 1
        // first stops repeated calls from queuing parallel polls. Other modes only stop the poll
        // and keep the saved view.
        if (mCurrentMode == 2) {
            mCurrentFocus = proxyActivity.getCurrentFocus();
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 500);
        } else {
            mHandler.removeMessages(1);
        }

    }

    /**
     * 初始化settings，监听等操作
     */
    public void init(Context context) {
        // Settings are applied first. The clients are then kept in public fields so that
        // setOnQYWebViewCustomListener can reach them later.
        loadSettings(context);
        mQYWebChromeClient = new QYWebChromeClient();
        mCustomWebViewClient = new QYWebViewClient();
        this.setWebChromeClient(mQYWebChromeClient);
        this.setWebViewClient(mCustomWebViewClient);
        this.setDownloadListener(new WebDownloadListener());
    }


    public void loadSettings(Context context) {
        mExtraHeaders = new HashMap<>();
        final String xua = createXua(context);
        mExtraHeaders.put("VIDEO-UA", xua);
        WebSettings webSettings = this.getSettings();
        // Appends the version name and code to the engine's default agent, for example "
        // HDBrowser/2.1 HDBrowserVersion/21".
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " HDBrowser/" + AppUtils.getVersionName
                (context) + " " + "HDBrowserVersion/" + AppUtils.getVersionCode(context));
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setUseWideViewPort(true);

        this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        this.setHorizontalScrollBarEnabled(false);
        this.setHorizontalScrollbarOverlay(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(false);
        webSettings.setGeolocationEnabled(true);
        webSettings.setSaveFormData(true);
        webSettings.setSavePassword(true);
        CookieManager.getInstance().setAcceptCookie(true);
        webSettings.setSupportZoom(true);// 支持缩放
        webSettings.setBuiltInZoomControls(true); // 设置显示缩放按钮
        webSettings.setDisplayZoomControls(false);// 设置不显示缩放按钮
        webSettings.setSupportMultipleWindows(false);
        webSettings.setEnableSmoothTransition(true);
        webSettings.setDatabasePath(UrlConfig.webviewCacheDir);
        webSettings.setAppCachePath(UrlConfig.webviewCacheDir);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Database and app cache both live under UrlConfig.webviewCacheDir, and the app cache is
        // capped at 1024*1024*10 = 10485760 bytes.
        webSettings.setAppCacheMaxSize(1024 * 1024 * 10);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Page debugging is switched on only when the logging preference is set; the call is
        // static, so it applies beyond this instance.
        if (AppContext.Companion.getBooleanPref("sp_key_is_print_logging", false)) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * Message 0 runs one search unless the label was already hidden. Message 1 runs a search every
     * time and reschedules itself 500 ms later, so it repeats until hintQQAd, onStop or detach
     * removes it.
     */
    public Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LogUtils.logInfo("handleMessage what :" + msg.what);
            switch (msg.what) {
                case 0:
                    if (mIsRemoveQQAd) {
                        return;
                    }
                    if (mCurrentFocus != null && mCurrentFocus instanceof ViewGroup) {
                        final ViewGroup viewGroup = (ViewGroup) mCurrentFocus;
                        traverseTextView(viewGroup);
                    }
                    break;
                case 1:
                    if (mCurrentFocus != null && mCurrentFocus instanceof ViewGroup) {
                        final ViewGroup viewGroup = (ViewGroup) mCurrentFocus;
                        traverseTextView(viewGroup);
                    }
                    mHandler.sendEmptyMessageDelayed(1, 500);
                    break;
            }
        }
    };

    /**
     * 遍历所有的textview
     */
    private void traverseTextView(ViewGroup group) {
        // Walks the tree depth first. The return after a match exits only the current level, so
        // outer loops keep scanning after a nested match and can hide further matches.
        if (group == null)
            return;
        int count = group.getChildCount();
        for (int j = 0; j < count; j++) {
            View view = group.getChildAt(j);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                String text = tv.getText().toString();
                if (text.contains("QQ浏览器")) {
                    // Hides the TextView's grandparent so the whole block around the label
                    // disappears. Without a grandparent nothing is hidden, but the flag is still
                    // set.
                    if (tv.getParent() != null && tv.getParent().getParent() != null) {
                        View vv = (View) tv.getParent().getParent();
                        vv.setVisibility(View.GONE);
                    }
                    mIsRemoveQQAd = true;
                    return;
                }
            } else if (view instanceof ViewGroup) {
                traverseTextView((ViewGroup) view);
            }
        }
    }

    @Override
    public void loadUrl(String url) {
        // Every url passes through UrlConfig.toServerUrl and is sent with the VIDEO-UA header;
        // other loadUrl overloads are not overridden here and skip both steps.
        super.loadUrl(UrlConfig.toServerUrl(url), mExtraHeaders);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.logInfo("onAttachedToWindow");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.logInfo("onDetachedFromWindow");
        // Setting the flag and removing both messages means no search runs while the view is
        // detached.
        mIsRemoveQQAd = true;
        mHandler.removeMessages(0);
        mHandler.removeMessages(1);
    }

    /**
     * Pairs with onStop, and both act only in mode 2. A restart clears any pending message before
     * scheduling a new one.
     */
    public void onStart() {
        if (mCurrentMode == 2) {
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 500);
        }
    }

    public void onStop() {
        if (mCurrentMode == 2) {
            mHandler.removeMessages(1);
        }
    }

    /**
     * Receives the page events forwarded by QYWebViewClient and QYWebChromeClient. Only
     * shouldOverrideUrlLoading has a default.
     */
    public interface QYWebViewListener {

        void onPageStarted(WebView webView, String url, Bitmap favicon);

        void onPageEvent(WebView webView, String method, boolean OK, final String description);

        void onPageFinished(WebView webView, String url);

        void onProgressChanged(WebView webView, int newProgress);

        void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback);

        void onHideCustomView();

        void onScrollChanged2(int l, int t, int oldl, int oldt);

        /** true 表示页面内的跳转已由监听者处理 */
        default boolean shouldOverrideUrlLoading(WebView webView, String url) {
            return false;
        }
    }

    public void setOnQYWebViewCustomListener(QYWebViewListener mQYWebViewCustomListener) {
        this.mQYWebViewCustomListener = mQYWebViewCustomListener;
        // Hands the same listener to both clients created in init, and keeps it here for scroll
        // callbacks.
        mCustomWebViewClient.setCustomListener(mQYWebViewCustomListener);
        mQYWebChromeClient.setCustomListener(mQYWebViewCustomListener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Refresh is enabled only when the vertical offset is exactly 0, so pulling down refreshes
        // only at the top of the page. The listener then receives the raw scroll values.
        if (t == 0) {
            if (mSwipeRefreshLayout != null)
                mSwipeRefreshLayout.setEnabled(true);
        } else {
            if (mSwipeRefreshLayout != null)
                mSwipeRefreshLayout.setEnabled(false);
        }
        if (mQYWebViewCustomListener != null) {
            mQYWebViewCustomListener.onScrollChanged2(l, t, oldl, oldt);
        }
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.mSwipeRefreshLayout = swipeRefreshLayout;
    }
}

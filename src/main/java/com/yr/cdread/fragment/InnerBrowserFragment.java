/*
 * Hosts a web page in a QYWebView with a pull-to-refresh wrapper, a title bar and a simulated load
 * progress bar. initViews sets up the refresh listener and a JavaScript bridge, then initWebView
 * reads the optional url and title arguments and loads the page. Page callbacks arrive through
 * WebChromeListener, which starts the progress animation, tracks the current URL and title, and
 * shows full-screen custom views in a dialog. The Handler drives progress ticks (message 100) and
 * ends the refresh spinner (message 101). File chooser results return through onActivityResult and
 * go to whichever upload callback the web view holds, and a UserInfo event on the default EventBus
 * makes the page re-run its getUserInfo script.
 */
package com.yr.cdread.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.yr.cdread.R;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.utils.ResourceUtils;
import com.yr.cdread.utils.StringUtils;
import com.yr.cdread.web.x5.QYWebJsBridge;
import com.yr.cdread.web.x5.QYWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InnerBrowserFragment extends BaseFragment {

    /**
     * Default page. initWebView replaces it with the url argument, and onPageEvent keeps it in
     * step with the page shown, so a pull-to-refresh reloads the page the user is on rather than
     * the first one.
     */
    private String url = UrlConfig.getNaupUrl();
    private String title;

    private WebChromeListener webChromeListener;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.pb_web_load)
    ProgressBar mProgressBar;
    @BindView(R.id.qy_web_view)
    QYWebView mQyWebView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.top_bar_layout)
    ViewGroup topBarLayout;

    /**
     * Handler bound to the thread that creates the fragment, shared by the progress tick chain and
     * the refresh timeout. onDestroy clears all of its messages so no tick touches views after
     * teardown.
     */
    private Handler handler = new MessageHandler();

    /**
     * The arguments may carry "url" and "title" keys, which initWebView and onPageEvent read
     * later.
     */
    public static InnerBrowserFragment newInstance(Bundle extras) {
        InnerBrowserFragment fragment = new InnerBrowserFragment();
        fragment.setArguments(extras);

        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_nuap;
    }

    @Override
    protected void initViews() {
        QYWebJsBridge qyWebJsBridge = new QYWebJsBridge(activity, mQyWebView);

        int colorRes = ResourceUtils.getColor(getContext(), R.color.colorPrimary);

        mSwipeRefreshLayout.setColorSchemeColors(colorRes);
        mSwipeRefreshLayout.setOnRefreshListener(new RefreshListener());

        // The page reaches the bridge under the global name java_qy. It is registered before
        // initWebView calls loadUrl so the first page loaded can see it.
        mQyWebView.addJavascriptInterface(qyWebJsBridge, "java_qy");

        initWebView();
    }

    private void initWebView() {
        // The listener is created only once, so repeated calls reuse the same instance and its
        // customDialog.
        if (null == webChromeListener) {
            webChromeListener = new WebChromeListener();
        }

        if (null != mQyWebView) {
            mQyWebView.setOnQYWebViewCustomListener(webChromeListener);
        }

        // The url is overridden only when the key is present; otherwise the default from UrlConfig
        // is loaded.
        if (null != getArguments() && getArguments().containsKey("url")) {
            url = getArguments().getString("url");
        }

        if (null != getArguments() && getArguments().containsKey("title")) {
            title = getArguments().getString("title");

            // A non-empty title argument is fixed here, and onPageEvent then leaves it alone.
            // Without one, the page's own title is shown.
            if (null != mTvTitle && !StringUtils.isEmpty(title)) {
                mTvTitle.setText(title);
            }
        }

        if (null != mQyWebView) {
            mQyWebView.loadUrl(url);
        }
    }


    @OnClick(R.id.back)
    public void back(View view) {
        // Back steps through web history first and finishes the host activity only when the
        // history is empty.
        if (canGoBack()) {
            goBack();
        } else {
            getActivity().finish();
        }
    }

    @OnClick(R.id.finish)
    public void finish(View view) {
        getActivity().finish();
    }

    public void reload() {
        if (null != mQyWebView) {
            mQyWebView.reload();
        }
    }

    private boolean canGoBack() {
        return mQyWebView.canGoBack();
    }

    private void goBack() {
        mQyWebView.goBack();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 10000 is the request code this fragment handles for file picking. Any other code only
        // goes to super.
        if (requestCode == 10000) {
            // If neither upload callback is pending, there is nothing to deliver.
            if (null == mQyWebView.uploadMessage && null ==  mQyWebView.uploadMessageAboveL) {
                return;
            }

            // A cancelled or empty pick becomes null. The single-URI callback receives that null.
            Uri result = data == null || resultCode != Activity.RESULT_OK ? null : data.getData();

            // The multi-URI callback is preferred. The single callback is cleared after delivery
            // so the next chooser starts fresh.
            if (null !=  mQyWebView.uploadMessageAboveL) {
                handleFileChooserResult(requestCode, resultCode, data);
            } else if (null!= mQyWebView.uploadMessage) {
                mQyWebView.uploadMessage.onReceiveValue(result);
                mQyWebView.uploadMessage = null;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy. Any UserInfo post between the two reaches
        // onReceiveCollectionEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Pending ticks and the refresh timeout are dropped before the views go away.
        handler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread, as WebView calls need. The UserInfo payload is not used; the page's
     * own getUserInfo script does the fetching.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionEvent(UserInfo userInfo) {
        if (null != mQyWebView) {
            mQyWebView.loadUrl("javascript:zhenYue.getUserInfo()");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mQyWebView.onResume();
    }

    @SuppressLint("HandlerLeak")
    private class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // 100 advances the simulated progress one step; 101 ends the pull-to-refresh spinner.
            switch (msg.what) {
                case 100:
                    updateProgress();
                    break;
                case 101:
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    }

    private class WebChromeListener implements QYWebView.QYWebViewListener {

        private Dialog customDialog;

        WebChromeListener() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar is reset to 0 for each new page. The old tick chain is removed before a new
            // one starts, so two chains never run at once.
            if (null != mProgressBar) {
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(0);
            }

            handler.removeMessages(100);
            updateProgress();
        }

        @Override
        public void onScrollChanged2(int l, int t, int oldl, int oldt) {
            if (null != mQyWebView) {
                // 回到顶部，允许刷新操作；离开顶部，禁止刷新操作
                mSwipeRefreshLayout.setEnabled(t == 0);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (null != mProgressBar) {
                mProgressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onPageEvent(WebView webView, String title, boolean canGoBack, String url) {
            // The page title is shown only when no non-empty title argument was given. The URL is
            // always recorded so RefreshListener reloads the current page.
            if (null != mTvTitle && (null == getArguments()
                    || TextUtils.isEmpty(getArguments().getString("title")))) {
                mTvTitle.setText(title);
            }
            InnerBrowserFragment.this.url = url;
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            InnerBrowserFragment.this.onProgressChanged(i);
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
            // 横屏显示
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            // A full-screen black dialog hosts the custom view, and the activity is forced into
            // landscape while it is up.
            customDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            view.setBackgroundColor(ResourceUtils.getColor(getContext(), android.R.color.black));
            customDialog.setContentView(view);
            // Every dismissal, whether from onHideCustomView or the back key, reports
            // onCustomViewHidden to the web view.
            customDialog.setOnDismissListener(dialog -> customViewCallback.onCustomViewHidden());

            customDialog.show();
        }

        @Override
        public void onHideCustomView() {
            if (null != activity) {
                // 取消强制横屏，恢复正常显示
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

            // The dialog may never have been created or may already be closed, so it is dismissed
            // only while showing.
            if (null != customDialog && customDialog.isShowing()) {
                customDialog.dismiss();
            }
        }
    }

    public void onProgressChanged(int progress) {
        if (null == mProgressBar) {
            return;
        }

        // Real progress takes over only near the end. At 100 the bar hides. At 99 the tick chain
        // stops and the bar shows 99. Values of 98 and below are ignored, so the simulated ticks
        // keep running.
        if (progress > 98) {
            if (progress == 100) {
                mProgressBar.setVisibility(View.GONE);
                return;
            }

            this.handler.removeMessages(100);
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(progress);
        }
    }

    /**
     * 进度条自动递增
     */
    private void updateProgress() {
        if (null == mProgressBar) {
            return;
        }

        int progress = mProgressBar.getProgress();

        // The ticks stop at 98, leaving the last steps to onProgressChanged or onPageFinished.
        if (progress >= 98) {
            return;
        }

        // Each call adds 1 and schedules the next tick through message 100. From 0, 81 ticks at 10
        // ms take the bar to 81 in about 0.8 s, then 17 ticks at 50 ms reach 98 in about 0.85 s
        // more.
        if (progress > 80) {
            mProgressBar.setProgress(progress + 1);
            this.handler.sendEmptyMessageDelayed(100, 50);
        } else {
            mProgressBar.setProgress(progress + 1);
            this.handler.sendEmptyMessageDelayed(100, 10);
        }
    }

    private class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {

        @Override
        public void onRefresh() {
            if (null != mQyWebView) {
                // loadUrl with the tracked url is used so the refresh reloads the page last
                // reported by onPageEvent.
                mQyWebView.loadUrl(url);
            }

            // The spinner is cleared after 500 ms whether or not the page has finished loading.
            handler.sendEmptyMessageDelayed(101, 500);
        }
    }

    @TargetApi(21)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // Returns early when called with another request code or when no multi-URI callback is
        // pending.
        if (requestCode != 10000 || mQyWebView.uploadMessageAboveL == null) {
            return;
        }
        Uri[] results = null;
        // A result other than RESULT_OK leaves results null, and null is what the callback
        // receives.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                // Clip data holds one URI per item when several files are picked.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                // When a data string is present, that single URI replaces the clip-data array.
                if (dataString != null) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
            }
        }
        // The callback gets exactly one value per chooser and is then cleared.
        mQyWebView.uploadMessageAboveL.onReceiveValue(results);
        mQyWebView.uploadMessageAboveL = null;
    }

}

/*
 * Shows a web page in a QYWebView with pull-to-refresh, a title bar and a simulated loading bar.
 * Intent extras choose the URL, the title, full-screen mode, title-bar visibility, the swipe-back
 * edge and whether leaving shows an exit dialog carrying an ad. One Handler drives both the
 * progress animation and the end of the refresh spinner. WebViewCallback feeds page events back
 * into the bar, the title and currentUrl. An EventBus subscription makes the page run a user-info
 * script when a UserInfo event arrives.
 */
package com.yr.cdread.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.yr.cdread.AppContext;
import com.yr.common.ad.R;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.bean.CommonADConfig;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.qcad.QcAdClickHandler;
import com.yr.cdread.utils.DeviceUtils;
import com.yr.cdread.utils.LogUtils;
import com.yr.cdread.utils.ResourceUtils;
import com.yr.cdread.utils.StringUtils;
import com.yr.cdread.web.x5.BaseJsBridge;
import com.yr.cdread.web.x5.QYWebView;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADPresenter;
import com.yr.common.ad.ADType;
import com.yr.common.ad.facade.ADFacade;
import com.yr.common.ad.strategy.ADStrategyFactory;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description X5内核封装的WebView
 */
public class X5WebActivity extends BaseActivity {

    /**
     * Message codes for messageHandler: 100 advances the progress animation one step, 101 ends the
     * refresh spinner.
     */
    private static final int SCHEDULE_WEBVIEW_PROGRESS = 100;
    private static final int SCHEDULE_SWIPE_REFRESH_LAYOUT = 101;
    @BindView(R.id.v_sr_web_view)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.pb_web)
    ProgressBar mProgressBar;
    @BindView(R.id.wv_container)
    QYWebView mQyWebView;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.top_bar_container)
    ViewGroup topBarLayout;

    /**
     * Starts as UrlConfig.getNaupUrl(), is replaced by the "url" extra and then by every page
     * event, so a pull-to-refresh reloads the page last reported rather than the first one.
     */
    private String currentUrl;
    private Handler messageHandler;
    private ADPresenter adPresenter;
    private String pageTitle;

    public X5WebActivity() {
        this.currentUrl = UrlConfig.getNaupUrl();
        // Created without a Looper argument, so it uses the looper of the thread that constructs
        // the activity; onDestroy drops all of its pending messages.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SCHEDULE_WEBVIEW_PROGRESS:
                        advanceProgressBar();
                        break;
                    case SCHEDULE_SWIPE_REFRESH_LAYOUT:
                        mSwipeRefreshLayout.setRefreshing(false);
                        break;
                }
            }
        };
    }

    @Override
    protected int getLayoutId() {
        return 2131427397;
    }

    private WebViewCallback webViewCallback;

    /**
     * Value of the "swipe_back_type" extra; -1 means the extra is absent, which turns the
     * swipe-back gesture off.
     */
    private int swipeBackType;

    @Override
    protected void initViews() {
        BaseJsBridge baseJsBridge = new BaseJsBridge(activity, mQyWebView);
        mSwipeRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(appContext, R.color.colorPrimary));
        // A refresh reloads currentUrl and ends the spinner after a fixed 500 ms through message
        // 101, whether or not the page has finished loading.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mQyWebView.loadUrl(currentUrl);
                messageHandler.sendEmptyMessageDelayed(SCHEDULE_SWIPE_REFRESH_LAYOUT, 500L);
            }
        });
        // Page scripts reach the bridge under the name "java_qy".
        mQyWebView.addJavascriptInterface(baseJsBridge, "java_qy");

        // The page starts loading before the ADPresenter is created; the presenter is only used
        // later, by showExitDialog.
        loadInitialUrl();
        this.adPresenter = new ADPresenter(this);

        this.swipeBackType = getIntent().getIntExtra("swipe_back_type", -1);
        // The gesture is first enabled, then either its edge is set from the extra or it is
        // disabled again when the extra is missing.
        setSwipeGestureEnabled(true);
        if (swipeBackType != -1) {
            getSwipeBackLayout1().setEdgeTrackingEnabled(swipeBackType);
        } else {
            setSwipeGestureEnabled(false);
        }
    }

    private void loadInitialUrl() {
        // A single WebViewCallback is kept and reused if this method runs again.
        if (webViewCallback == null) {
            webViewCallback = new WebViewCallback();
        }
        mQyWebView.setOnQYWebViewCustomListener(webViewCallback);
        if (getIntent().hasExtra("url")) {
            this.currentUrl = getIntent().getStringExtra("url");
        }
        if (getIntent().hasExtra("title")) {
            pageTitle = getIntent().getStringExtra("title");
            // When the title extra is empty, mTvTitle keeps its layout text until onPageEvent
            // fills it with the page's own title.
            if (!StringUtils.isEmpty(pageTitle)) {
                mTvTitle.setText(pageTitle);
            }
        }

        mQyWebView.loadUrl(currentUrl);
    }

    public boolean canGoBack() {
        return mQyWebView.canGoBack();
    }

    public void goBack() {
        mQyWebView.goBack();
    }

    /**
     * Each step adds 1 and reschedules itself, every 10 ms up to 80 and every 50 ms above that,
     * halting at 98 so that only updateProgress can go further. From 0, reaching 81 takes 81 steps
     * of 10 ms (about 0.8 s), then 81 to 98 takes 17 steps of 50 ms (about 0.85 s).
     */
    private void advanceProgressBar() {
        int progress = mProgressBar.getProgress();
        if (progress >= 98) {
            return;
        }
        if (progress > 80) {
            mProgressBar.setProgress(++progress);
            messageHandler.sendEmptyMessageDelayed(SCHEDULE_WEBVIEW_PROGRESS, 50L);
        } else {
            mProgressBar.setProgress(++progress);
            messageHandler.sendEmptyMessageDelayed(SCHEDULE_WEBVIEW_PROGRESS, 10L);
        }
    }

    private void showExitDialog() {
        // No dialog is built once the activity is finishing.
        if (isFinishing()) {
            return;
        }

        AlertDialog exitConfirmDialog = new AlertDialog.Builder(this, com.yr.common.ad.R.style.Theme_AppCompat_Light_Dialog_Alert).setCancelable(false).create();
        View contentView = LayoutInflater.from(this).inflate(2131427565, null);
        TextView txtExit = contentView.findViewById(R.id.txt_exit);
        ((TextView) contentView.findViewById(R.id.net_toast_text)).setText(2131690147);
        TextView txtReadOnPage = contentView.findViewById(R.id.txt_read_on_cur_page);
        RelativeLayout adContainer = contentView.findViewById(R.id.rl_exit_ad);

        // Exit closes the dialog and finishes the activity; the other button only closes the
        // dialog and, when "web:fullscreen" is set, re-applies the same full-screen flags that
        // onResume uses.
        txtExit.setOnClickListener(v -> {
            exitConfirmDialog.dismiss();
            finish();
        });
        txtReadOnPage.setOnClickListener(v -> {
            exitConfirmDialog.dismiss();

            Intent intent = getIntent();
            if (intent != null && intent.getBooleanExtra("web:fullscreen", false)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

        });

        // The content view is set on the window after show(), and the window is then made
        // transparent, centred, 300 dp wide and as tall as its content.
        exitConfirmDialog.show();
        exitConfirmDialog.getWindow().setContentView(contentView);

        Window dialogWindow = exitConfirmDialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();

        dialogWindow.setBackgroundDrawableResource(R.drawable.transparent);
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = DeviceUtils.dpToPx(getBaseContext(), 300f);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ViewGroup.LayoutParams adContainerLP = adContainer.getLayoutParams();
        adContainerLP.width = layoutParams.width;
        // 0.5625 is 9/16, so the ad area keeps a 16:9 shape; a 300 dp width of 900 px gives a
        // height of 506 px.
        adContainerLP.height = (int) (adContainerLP.width * 0.5625f);
        adContainer.setLayoutParams(adContainerLP);

        exitConfirmDialog.getWindow().setAttributes(layoutParams);

        // Earlier ad state is cleared before new sources are added; no ad is requested when the
        // config, its exit-ad info or its source list is null.
        this.adPresenter.clearAD();
        int width = DeviceUtils.dpToPx(getBaseContext(), 300F);
        int height = (int) (width * 0.5625f);
        CommonADConfig adConfig = AppContext.getInstance().getCommonADConfig();
        if (adConfig != null && adConfig.getMainExitADInfo() != null && adConfig.getMainExitADInfo().getSourceList() != null) {
            this.adPresenter.setStrategy(ADStrategyFactory.create(adConfig.getMainExitADInfo().getShowType(), "web_exit_ad"));

            // One ADFacade per configured source, all rendering into adContainer at the same 300
            // dp by 16:9 size; weight and order come from the source's rate and supply sort, and
            // only QC-type sources get a click handler, which holds the activity through a
            // WeakReference.
            for (CommonADConfig.ADSource adSource : adConfig.getMainExitADInfo().getSourceList()) {
                adPresenter.addADConfigInfo(new ADFacade.Builder().setPosition(ADPosition.MAIN_EXIT.getPosition())
                        .setRootView(adContainer)
                        .setAppName(getString(com.qq.e.R.string.app_name))
                        .setAid(adSource.getAppID())
                        .setPid(adSource.getPlaceID())
                        .setType(adSource.getType())
                        .setHeight(height)
                        .setWidth(width)
                        .setWeight(adSource.getRate())
                        .setOrder(adSource.getSupplySort())
                        .setQCADClickListener(adSource.getType() == ADType.QC.type ? new QcAdClickHandler(new WeakReference<>(X5WebActivity.this)) : null)
                        .build());
            }
            // The listener only logs each ad outcome under the "COMMON_AD" tag; none of them
            // changes the dialog.
            this.adPresenter.setADListener(new ADListener.ADAdapterListener() {

                @Override
                public void onADClosed(ADFacade adFacade) {
                    Log.e("COMMON_AD", "web exit ad closed");
                }

                @Override
                public void onADError(ADFacade adFacade, Throwable throwable) {
                    Log.e("COMMON_AD", "web exit ad error" + throwable.getMessage());
                }

                @Override
                public void onADLoaded(ADFacade adFacade) {
                    Log.e("COMMON_AD", "web exit ad loaded");
                }

                @Override
                public void onNoAD(ADFacade adFacade, Throwable throwable) {
                    Log.e("COMMON_AD", "web exit no ad " + throwable.getMessage());
                }
            });

            this.adPresenter.showAD(X5WebActivity.this);
        }
    }


    /**
     * Listener handed to QYWebView: it switches to a landscape full-screen dialog for custom views
     * and back, drives the progress bar and swipe refresh from page events, and records the
     * current URL and title.
     */
    public class WebViewCallback implements QYWebView.QYWebViewListener {
        private Dialog customDialog;

        @Override
        public void onHideCustomView() {
            LogUtils.logInfo("onHideCustomView");
            if (activity != null) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            // Dismissing the dialog also fires the dismiss listener set in onShowCustomView, which
            // reports the custom view as hidden to the web view.
            if (customDialog != null && customDialog.isShowing()) {
                customDialog.dismiss();
            }
        }

        @Override
        public void onShowCustomView(View arg0, IX5WebChromeClient.CustomViewCallback callback) {
            LogUtils.logInfo("onShowCustomView");
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The custom view is placed in a black full-screen dialog; however that dialog is
            // dismissed, callback.onCustomViewHidden is called.
            customDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            arg0.setBackgroundColor(ResourceUtils.getColor(appContext, android.R.color.black));
            customDialog.setContentView(arg0);
            customDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    callback.onCustomViewHidden();
                }
            });
            customDialog.show();
        }

        @Override
        public void onPageFinished(WebView webview, String url) {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView webview, String url, Bitmap bitmap) {
            mProgressBar.setVisibility(View.VISIBLE);
            // A new page resets the bar to 0 and removes any step still pending from the previous
            // page before starting the simulated steps again, so two chains never run at once.
            mProgressBar.setProgress(0);
            messageHandler.removeMessages(SCHEDULE_WEBVIEW_PROGRESS);
            advanceProgressBar();
        }

        @Override
        public void onProgressChanged(WebView webview, int progress) {
            // Real progress only takes effect when it is near completion; see updateProgress.
            updateProgress(progress);
        }

        @Override
        public void onScrollChanged2(int l, int t, int oldl, int oldt) {
            if (mQyWebView != null) {
                // Pull-to-refresh is enabled only when the page is scrolled to the very top (t ==
                // 0), so a downward drag inside a scrolled page scrolls it instead of refreshing.
                mSwipeRefreshLayout.setEnabled(t == 0);
            }
        }

        @Override
        public void onPageEvent(WebView view, String pageTitle, boolean canSwipeBack, String currentUrl) {
            // A non-empty "title" extra always wins over the page title; the reported URL is
            // stored either way so a refresh reloads it.
            if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                mTvTitle.setText(pageTitle);
            }
            X5WebActivity.this.currentUrl = currentUrl;
        }

    }

    /**
     * Worked example: reports of 45, 70, 99 and 100 leave the animation running for the first two,
     * then stop it and show 99, then hide the bar.
     */
    public void updateProgress(int progress) {
        // Returns early once the bound views have been cleared.
        if (mProgressBar == null) {
            return;
        }
        // Below 99 the simulated progress keeps running; only near-complete values are applied
        if (progress > 98) {
            if (progress == 100) {
                mProgressBar.setVisibility(View.GONE);
                return;
            }
            messageHandler.removeMessages(SCHEDULE_WEBVIEW_PROGRESS);
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(progress);
        }
    }

    @OnClick(R.id.back)
    public void back(View view) {
        // Same order as onBackPressed: the exit dialog when "web:exit;dialog;show" is true,
        // otherwise one step back in web history, otherwise finish; with the dialog extra set,
        // history is never walked.
        if (getIntent().getBooleanExtra("web:exit;dialog;show", false)) {
            showExitDialog();
        } else if (canGoBack()) {
            goBack();
        } else {
            finish();
        }
    }

    @OnClick(R.id.finish)
    public void finish(View view) {
        finish();
    }

    /**
     * Request code that onActivityResult matches for file-chooser results.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 10000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != FILE_CHOOSER_RESULT_CODE) {
            return;
        }
        // Results are ignored when no upload callback is pending on the web view;
        // uploadMessageAboveL takes a Uri array and uploadMessage a single Uri, and each is set to
        // null after use so it is answered only once.
        if (mQyWebView.uploadMessage == null && mQyWebView.uploadMessageAboveL == null) {
            return;
        }
        // A cancelled result or one without data yields null.
        Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
        if (mQyWebView.uploadMessageAboveL != null) {
            handleFileChooserResult(requestCode, resultCode, data);
        } else if (mQyWebView.uploadMessage != null) {
            mQyWebView.uploadMessage.onReceiveValue(result);
            mQyWebView.uploadMessage = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        // The request code is checked again because this method also guards itself when called
        // directly.
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mQyWebView.uploadMessageAboveL == null) {
            return;
        }

        Uri[] results = null;
        // Several picks in ClipData fill the array, but a non-null data string then replaces it
        // with that single URI; two clip items plus a data string give a one-element array, and a
        // cancel sends null.
        if (resultCode == RESULT_OK && data != null) {
            String dataString = data.getDataString();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        mQyWebView.uploadMessageAboveL.onReceiveValue(results);
        mQyWebView.uploadMessageAboveL = null;
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("web:exit;dialog;show", false)) {
            showExitDialog();
        } else if (canGoBack()) {
            goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy; the subscriber method here is
        // onReceiveCollectionEvent.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        // Pending progress and refresh messages are dropped before the web view is destroyed, so
        // none run afterwards.
        messageHandler.removeCallbacksAndMessages(null);
        if (mQyWebView != null) {
            mQyWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later calls to getIntent() (back handling, title check, onResume flags) see the new
        // extras; the page is not reloaded here.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        mQyWebView.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionEvent(UserInfo userInfo) {
        // Any UserInfo event posted on the default EventBus makes the page run its getUserInfo
        // script function on the main thread.
        mQyWebView.loadUrl("javascript:zhenYue.getUserInfo()");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getIntent() != null) {
            Intent intent = getIntent();
            // Full-screen flags and title-bar visibility are re-applied from the current intent on
            // every resume; the bar is shown unless "web:header:showTitle" is false.
            if (intent.getBooleanExtra("web:fullscreen", false)) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN);
            }

            boolean showTitle = getIntent().getBooleanExtra("web:header:showTitle", true);
            topBarLayout.setVisibility(showTitle ? View.VISIBLE : View.GONE);
        }

        mQyWebView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Page loading is stopped each time the activity stops being visible.
        mQyWebView.stopLoading();
    }
}

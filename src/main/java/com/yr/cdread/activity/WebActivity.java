/*
 * Shows a page in a QYWebView, taking the URL and title from intent extras and falling back to
 * UrlConfig.getNaupUrl(). A WebViewCallback feeds page events back into the activity. A Handler
 * drives an estimated loading bar that ticks upward until the page reports 99 or 100, and it ends
 * the pull-to-refresh spinner shortly after a reload. The back arrow and the Back key either open
 * an exit dialog that loads ads from CommonADConfig, step back through web history, or finish.
 * Other extras control fullscreen, header visibility and swipe-back; EventBus UserInfo events are
 * passed to page JavaScript, and file-chooser results come back through onActivityResult.
 */
package com.yr.cdread.activity;

import android.annotation.TargetApi;
import android.app.Activity;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.yr.cdread.AppContext;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.bean.CommonADConfig;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.qcad.QcAdClickHandler;
import com.yr.cdread.utils.DeviceUtils;
import com.yr.cdread.utils.LogUtils;
import com.yr.cdread.utils.ResourceUtils;
import com.yr.cdread.utils.StringUtils;
import com.yr.cdread.web.x5.QYWebView;
import com.yr.cdread.web.x5.QYWebJsBridge;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADPresenter;
import com.yr.common.ad.ADType;
import com.yr.common.ad.R;
import com.yr.common.ad.facade.ADFacade;
import com.yr.common.ad.strategy.ADStrategyFactory;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends BaseActivity {
    @BindView(com.yr.common.ad.R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(com.yr.common.ad.R.id.pb_web_title)
    ProgressBar mProgressBar;
    @BindView(com.yr.common.ad.R.id.qywebview)
    QYWebView mQyWebView;
    @BindView(com.yr.common.ad.R.id.tv_title)
    TextView mTvTitle;
    @BindView(com.yr.common.ad.R.id.web_header)
    ViewGroup topBarLayout;

    private WebViewCallback webViewListener;
    /**
     * Last URL reported by the page. Pull-to-refresh reloads this, so it follows in-page
     * navigation rather than only the starting URL.
     */
    private String currentUrl = UrlConfig.getNaupUrl();
    private ADPresenter adPresenter;
    private String pageTitle;
    /**
     * Message 100 is one progress tick (see advanceProgress), and 101 stops the refresh spinner.
     * Both run on the looper of the thread that builds the activity.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    advanceProgress();
                    break;
                case 101:
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;
            }
        }
    };
    /**
     * Edge-tracking value for the swipe-back layout, read from the swipe_back_type extra; -1 means
     * swipe-back is off.
     */
    private int swipeBackType;

    @Override
    protected int getLayoutId() {
        return 2131427396;
    }

    /**
     * Self-rescheduling tick: each call adds 1 and posts itself again. From 0 it climbs to 81 at
     * 10 ms per step (81 steps), then to 98 at 50 ms per step (17 steps). It stays at 98 until
     * updateProgressBar sees 99 or 100.
     */
    private void advanceProgress() {
        int progress = mProgressBar.getProgress();
        if (progress >= 98) {
            return;
        }
        if (progress > 80) {
            // 接近完成时放慢进度增长
            mProgressBar.setProgress(++progress);
            messageHandler.sendEmptyMessageDelayed(100, 50);
        } else {
            // 正常速度
            mProgressBar.setProgress(++progress);
            messageHandler.sendEmptyMessageDelayed(100, 10);
        }
    }

    /**
     * Receives QYWebView events. Its only state is the full-screen dialog used to show a custom
     * view.
     */
    public class WebViewCallback implements QYWebView.QYWebViewListener {
        private Dialog customViewDialog;

        @Override
        public void onScrollChanged2(int l, int t, int oldl, int oldt) {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The bar restarts from 0. Queued ticks are removed first, so a page that starts
            // mid-load does not leave two tick chains running.
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
            messageHandler.removeMessages(100);
            advanceProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onHideCustomView() {
            LogUtils.logInfo("onHideCustomView");
            // Portrait is restored first. Dismissing the dialog then fires its dismiss listener,
            // which tells the web content the custom view is hidden.
            if (null != activity) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (null != customViewDialog && customViewDialog.isShowing()) {
                customViewDialog.dismiss();
            }
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            updateProgressBar(progress);
        }

        @Override
        public void onPageEvent(WebView view, String title, boolean clear, String url) {
            // The page title is shown only when no title extra was passed, so a title supplied by
            // the caller is never overwritten.
            if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                mTvTitle.setText(title);
            }
            currentUrl = url;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtils.logInfo("shouldOverrideUrlLoading :" + url);
            if (!StringUtils.isEmpty(url)) {
                mQyWebView.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onShowCustomView(View view, final IX5WebChromeClient.CustomViewCallback callback) {
            LogUtils.logInfo("onShowCustomView");
            // The custom view is shown in landscape in a full-screen black dialog. However that
            // dialog is dismissed, its listener calls callback.onCustomViewHidden.
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            customViewDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            view.setBackgroundColor(ResourceUtils.getColor(appContext, android.R.color.black));
            customViewDialog.setContentView(view);
            customViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    callback.onCustomViewHidden();
                }
            });
            customViewDialog.show();
        }
    }

    private void initWebView() {
        // The callback is created once and reused if this runs again. The url and title extras
        // override the defaults. An empty title extra leaves mTvTitle untouched here, and
        // onPageEvent then fills it from the page.
        if (null == webViewListener) {
            webViewListener = new WebViewCallback();
        }
        mQyWebView.setOnQYWebViewCustomListener(webViewListener);
        if (getIntent().hasExtra("url")) {
            currentUrl = getIntent().getStringExtra("url");
        }
        if (getIntent().hasExtra("title")) {
            pageTitle = getIntent().getStringExtra("title");
            if (!StringUtils.isEmpty(pageTitle)) {
                mTvTitle.setText(pageTitle);
            }
        }
        mQyWebView.loadUrl(currentUrl);
    }

    private void showExitDialog(){
        // No dialog is built once finishing has begun.
        if(isFinishing()){
            return;
        }
        // The dialog is not cancelable, so only the two buttons close it: confirm dismisses and
        // finishes, while cancel only dismisses.
        final AlertDialog dialog = new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert).setCancelable(false).create();
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.reader_exit_ad_view, null);

        TextView itemConfirm = (TextView) layout.findViewById(R.id.layout_exitbtn);
        TextView tv = (TextView) layout.findViewById(R.id.ad_tip);
        tv.setText(com.yr.common.ad.R.string.exit_dialog_tip_txt);
        final RelativeLayout rl = (RelativeLayout) layout.findViewById(R.id.ll_ad);
        itemConfirm.setOnClickListener(view -> {
            dialog.dismiss();
            finish();
        });
        TextView itemCancle = (TextView) layout.findViewById(R.id.confirm_cancel);
        itemCancle.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
        // The content view and window attributes are applied after show(). The ad container is
        // sized 16:9 from a 300 dp width: if 300 dp is 900 px, the height is (int)(900 × 0.5625) =
        // 506.
        dialog.getWindow().setContentView(layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setBackgroundDrawableResource(R.drawable.transparent);
        params.gravity = Gravity.CENTER;
        params.width = DeviceUtils.dpToPx(getBaseContext(), 300.0f);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams rlparams = rl.getLayoutParams();
        rlparams.width = params.width;
        rlparams.height = (int) (rlparams.width * 0.5625f);
        rl.setLayoutParams(rlparams);
        dialog.getWindow().setAttributes(params);
        adPresenter.clearAD();//释放之前缓存的配置
        ADFacade.Builder builder;
        int adWidth = DeviceUtils.dpToPx(getBaseContext(), 300.0f);
        int adHeight = (int) (adWidth * 0.5625f);
        CommonADConfig adConfig = AppContext.getInstance().getCommonADConfig();
        // Ads are requested only when the exit-ad info and its source list both exist. Otherwise
        // the dialog opens without ads.
        if (adConfig!=null&&adConfig.getMainExitADInfo()!=null&&adConfig.getMainExitADInfo().getSourceList()!=null){
            adPresenter.setStrategy(ADStrategyFactory.create(adConfig.getMainExitADInfo().getShowType(),"web_exit_ad"));
            // One facade is built per source, all sharing the same root view, size and position.
            // Weight comes from the source's rate and order from its supply sort. Only QC-type
            // sources get a click handler, and it holds the activity through a WeakReference.
            for (CommonADConfig.ADSource adSource:adConfig.getMainExitADInfo().getSourceList()){
                builder = new ADFacade.Builder()
                        .setPosition(ADPosition.MAIN_EXIT.getPosition())
                        .setRootView(rl)
                        .setAppName(getString(com.qq.e.R.string.app_name))
                        .setAid(adSource.getAppID())
                        .setPid(adSource.getPlaceID())
                        .setType(adSource.getType())
                        .setHeight(adHeight)
                        .setWidth(adWidth)
                        .setWeight(adSource.getRate())
                        .setOrder(adSource.getSupplySort())
                        .setQCADClickListener(adSource.getType() == ADType.QC.type
                                ? new QcAdClickHandler(new WeakReference<Activity>(this)) : null);
                adPresenter.addADConfigInfo(builder.build());
            }
            adPresenter.showAD(this);
        }

    }

    @Override
    protected void initViews() {
        QYWebJsBridge jsInterface = new QYWebJsBridge(activity, mQyWebView);
        // Refresh reloads currentUrl and clears the spinner 500 ms later via message 101, whether
        // or not the page has finished loading.
        mSwipeRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(appContext, R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mQyWebView.loadUrl(currentUrl);
                messageHandler.sendEmptyMessageDelayed(101, 500);
            }
        });
        // The bridge is exposed to page JavaScript as java_qy before initWebView makes the first
        // load.
        mQyWebView.addJavascriptInterface(jsInterface, "java_qy");
        initWebView();

        // adPresenter is created only here, and showExitDialog depends on it.
        adPresenter = new ADPresenter(this);

        swipeBackType = getIntent().getIntExtra("swipe_back_type", -1);
        // The swipe gesture stays enabled only when swipe_back_type was supplied, and its value
        // sets the edge tracking. Otherwise the gesture is turned off again.
        setSwipeGestureEnabled(true);
        if (swipeBackType != -1) {
            getSwipeBackLayout1().setEdgeTrackingEnabled(swipeBackType);
        } else {
            setSwipeGestureEnabled(false);
        }
    }

    public boolean canGoBack() {
        return mQyWebView.canGoBack();
    }

    public void goBack() {
        mQyWebView.goBack();
    }

    @OnClick(com.yr.common.ad.R.id.iv_back)
    public void back(View view) {
        if (getIntent().getBooleanExtra("web:exit;dialog;show", false)){
            showExitDialog();
        }else {
            if (canGoBack()) {
                goBack();
            } else {
                finish();
            }
        }
    }

    public void updateProgressBar(int progress) {
        // Only values above 98 act: 99 stops the ticks and shows 99, and 100 hides the bar. Lower
        // values are ignored, so the bar keeps its own tick pace. Nothing happens while
        // mProgressBar is null.
        if (mProgressBar == null) {
            return;
        }

        if (progress > 98) {
            if (progress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                messageHandler.removeMessages(100);
                mProgressBar.setVisibility(View.VISIBLE);
                mProgressBar.setProgress(progress);
            }
        }
    }

    @OnClick(com.yr.common.ad.R.id.tv_finish)
    public void finish(View view) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 10000 is the file-chooser result. The array callback is preferred when set.
        // Otherwise the single-Uri callback receives the picked Uri, or null when the pick was
        // cancelled or has no data, and is then cleared.
        if (requestCode == 10000) {
            if (mQyWebView.uploadMessage == null && mQyWebView.uploadMessageAboveL == null) {
                return;
            }
            Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
            if (mQyWebView.uploadMessageAboveL != null) {
                handleFileChooserResult(requestCode, resultCode, intent);
                return;
            }
            if (mQyWebView.uploadMessage != null) {
                mQyWebView.uploadMessage.onReceiveValue(result);
                mQyWebView.uploadMessage = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("web:exit;dialog;show", false)){
            showExitDialog();
        }else {
            if (canGoBack()) {
                goBack();
            } else {
                finish();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Pending ticks and refresh-stop messages are removed before the web view is destroyed, so
        // none of them runs against torn-down views.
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
        // Later reads of extras in onResume, back handling and onPageEvent now see the new intent.
        // The page itself is not reloaded here.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        mQyWebView.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionEvent(UserInfo userInfo) {
        mQyWebView.loadUrl("javascript:zhenYue.getUserInfo()");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getIntent() != null) {
            // The fullscreen and header flags are re-read on every resume, so an intent delivered
            // through onNewIntent takes effect here.
            if (getIntent().getBooleanExtra("web:fullscreen", false)) {
                // 传入全屏标识则隐藏状态栏
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            topBarLayout.setVisibility(getIntent().getBooleanExtra("web:header:showTitle", true) ? View.VISIBLE : View.GONE);
        }
        mQyWebView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mQyWebView.stopLoading();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        Uri[] result = null;
        if (requestCode == 10000) {
            if (mQyWebView.uploadMessageAboveL == null) {
                return;
            }
            // When both clip data and a data string are present, the result is just the
            // data-string Uri, because that assignment comes last. A cancelled pick delivers null.
            if (resultCode == RESULT_OK && intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    result = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        result[i] = item.getUri();
                    }
                }
                if (dataString != null) {
                    result = new Uri[]{Uri.parse(dataString)};
                }
            }
            // The callback is invoked once here and then cleared.
            mQyWebView.uploadMessageAboveL.onReceiveValue(result);
            mQyWebView.uploadMessageAboveL = null;
        }
    }
}

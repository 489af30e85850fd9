/*
 * Shows a web page inside the app. onCreate sets the translucent status bar from the header flag.
 * initViews reads intent extras for fullscreen, header visibility, screenshots and swipe-back,
 * then initWebView attaches a WebEventListener and loads the page. Page callbacks drive a progress
 * bar through progressHandler, which moves the bar forward on its own until the web view reports
 * progress above 98. Back either steps through web history, finishes, or opens an exit dialog with
 * an ad when the intent asks for it. File chooser results go back to the web view's pending upload
 * callbacks, and a UserInfo event makes the page fetch user info again through JavaScript.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.coder.mario.android.utils.ScreenUtil;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.yr.cdread.AppContext;
import com.yr.common.ad.R;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.bean.CommonADConfig;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.qcad.QcAdClickHandler;
import com.yr.cdread.utils.LogUtils;
import com.yr.cdread.utils.ResourceUtils;
import com.yr.cdread.utils.StringUtils;
import com.yr.cdread.utils.DeviceUtils;
import com.yr.cdread.web.x5.QYWebJsBridge;
import com.yr.cdread.web.x5.QYWebView;
import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADPresenter;
import com.yr.common.ad.ADType;
import com.yr.common.ad.facade.ADFacade;
import com.yr.common.ad.strategy.ADStrategyFactory;
import com.yr.corelib.util.StatusBar;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 内置浏览器
 */
public class InnerBrowserActivity extends BaseActivity {

    @BindView(R.id.srl)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.wv_inner_browser)
    QYWebView mQyWebView;
    @BindView(R.id.pb_inner_browser)
    ProgressBar mProgressBar;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.toptitle)
    ViewGroup topBarLayout;
    @BindView(R.id.linearlayout)
    LinearLayout mLinearLayoutRootLayout;
    @BindView(R.id.view_statusBar)
    View mViewStatusBar;

    /**
     * Created once in initWebView and reused on later calls.
     */
    private WebEventListener webListener;

    /**
     * Comes from the "swipe_back_type" extra; -1 turns swipe-back off, and any other value is
     * passed as the edge-tracking setting.
     */
    private int swipeBackType;
    private String title;

    /**
     * The address that pull-to-refresh reloads. It starts as the default address, is replaced by
     * the "url" extra, and is then overwritten on every onPageEvent, so a refresh reloads the page
     * currently shown rather than the first one.
     */
    private String url = UrlConfig.getNaupUrl();
    /**
     * Result of StatusBar.setTranslucent in onCreate; initViews uses it to decide whether the root
     * layout is scrolled up by the status bar height.
     */
    private boolean isImmersive;
    /**
     * Only created near the end of initViews, so showExitDialog depends on initViews having run
     * with a non-null intent.
     */
    private ADPresenter adPresenter;
    /**
     * What 100 does is to advance the bar one step, and that step schedules the next; 101 hides
     * the refresh spinner. The Handler is built without a Looper, so it posts to the thread that
     * creates the activity.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    advanceProgress();
                    break;
                case 101: // 使刷新的指示器消失
                    mSwipeRefreshLayout.setRefreshing(false);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_inner_browser;
    }

    /**
     * A non-empty "title" extra fixes the header text, and onPageEvent then leaves it alone; with
     * no title extra the page's own title is shown.
     */
    private void initWebView() {
        if (webListener == null) {
            webListener = new WebEventListener();
        }
        mQyWebView.setOnQYWebViewCustomListener(webListener);
        if (getIntent().hasExtra("url")) {
            url = getIntent().getStringExtra("url");
        }
        if (getIntent().hasExtra("title")) {
            title = getIntent().getStringExtra("title");
            if (!StringUtils.isEmpty(title)) {
                mTvTitle.setText(title);
            }
        }
        mQyWebView.loadUrl(url);
    }

    /**
     * The dialog cannot be cancelled by touching outside or pressing back. The ignore button
     * closes it and finishes the activity. The exit button only closes it, so the user stays in
     * the browser. The ad container is 300dp wide at 16:9. The ad is requested only when the
     * common config has a main-exit entry with a source list; otherwise the dialog shows an empty
     * container.
     */
    private void showExitDialog() {
        if (isFinishing()) {
            return;
        }
        AlertDialog exitAdDlg = new AlertDialog.Builder(this, com.yr.common.ad.R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setCancelable(false).create();
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_single_image, null);
        TextView tvClose = (TextView) dialogView.findViewById(R.id.btn_ignore);
        TextView tvAdTag = (TextView) dialogView.findViewById(R.id.tv_ad_flag);
        tvAdTag.setText(R.string.main_exit_ad);
        RelativeLayout rlDialogRoot = (RelativeLayout) dialogView.findViewById(R.id.rl_dialog_container);
        tvClose.setOnClickListener(view -> {
            exitAdDlg.dismiss();
            finish();
        });
        TextView tvExit = (TextView) dialogView.findViewById(R.id.tv_exit);
        tvExit.setOnClickListener(view -> {
            exitAdDlg.dismiss();
            // Applies the fullscreen flags again after the dialog closes, but only when the intent
            // requests fullscreen.
            if (getIntent() != null && getIntent().getBooleanExtra("web:fullscreen", false)) {
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
        });
        exitAdDlg.show();
        exitAdDlg.getWindow().setContentView(dialogView);
        Window dialogWindow = exitAdDlg.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setBackgroundDrawableResource(R.drawable.transparent);
        lp.gravity = Gravity.CENTER;
        lp.width = DeviceUtils.dpToPx(getBaseContext(), 300.0F);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        ViewGroup.LayoutParams imgLp = rlDialogRoot.getLayoutParams();
        imgLp.width = lp.width;
        // Example: at density 3, 300dp is 900px wide, giving a height of (int)(900 * 9 / 16) =
        // 506px.
        imgLp.height = (int) (imgLp.width * 9.f / 16);
        rlDialogRoot.setLayoutParams(imgLp);
        exitAdDlg.getWindow().setAttributes(lp);
        // Clears earlier ad state on every opening, before the sources are added again.
        adPresenter.clearAD();
        int adWidth = DeviceUtils.dpToPx(getBaseContext(), 300.0F);
        int adHeight = (int) (adWidth * 9.f / 16);
        CommonADConfig adConfig = AppContext.getInstance().getCommonADConfig();
        if (adConfig == null || adConfig.getMainExitADInfo() == null || adConfig.getMainExitADInfo().getSourceList() == null) {
            return;
        }
        // The show type picks the strategy for choosing among sources. Each source is weighted by
        // its rate and ordered by its supply sort.
        adPresenter.setStrategy(ADStrategyFactory.create(adConfig.getMainExitADInfo().getShowType(), "web_exit_ad"));
        for (CommonADConfig.ADSource source : adConfig.getMainExitADInfo().getSourceList()) {
            adPresenter.addADConfigInfo(new ADFacade.Builder()
                    .setPosition(ADPosition.MAIN_EXIT.getPosition())
                    .setRootView(rlDialogRoot)
                    .setAppName(getString(com.qq.e.R.string.app_name))
                    .setAid(source.getAppID())
                    .setPid(source.getPlaceID())
                    .setType(source.getType())
                    .setHeight(adHeight)
                    .setWidth(adWidth)
                    .setWeight(source.getRate())
                    .setOrder(source.getSupplySort())
                    .setQCADClickListener(source.getType() == ADType.QC.type ? new QcAdClickHandler(new WeakReference<>(InnerBrowserActivity.this)) : null)
                    .build());
        }
        adPresenter.setADListener(new ADListener.ADAdapterListener());
        adPresenter.showAD(this);
    }

    @Override
    protected void initViews() {
        // With no intent nothing is set up, and that includes adPresenter.
        if (getIntent() == null) {
            return;
        }
        // 全屏类型的处理
        if (getIntent().getBooleanExtra("web:fullscreen", false)) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
        setHanSerifTypeface(new int[]{
                R.id.tv_title
        });
        // The placeholder view takes the real status bar height. The layout params are changed in
        // place.
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        ViewGroup.LayoutParams params = mViewStatusBar.getLayoutParams();
        params.height = statusBarHeight;
        // 是否显示头部
        boolean showHeaderElement = getIntent().getBooleanExtra("web:header:showTitle", true);

        // 截屏时去除FLAG_SECURE
        boolean isSnippingAndSharing = getIntent().getBooleanExtra("is_snipping", false);
        // FLAG_SECURE is cleared only when "is_snipping" is true, which allows screenshots of this
        // screen.
        if (isSnippingAndSharing) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }

        // 头部
        topBarLayout.setVisibility((showHeaderElement ? View.VISIBLE : View.GONE));
        mViewStatusBar.setVisibility(showHeaderElement ? View.VISIBLE : View.GONE);

        // When the status bar is not translucent, the root is scrolled up by the status bar
        // height, which moves the placeholder view out of sight above the top.
        if (!isImmersive) {
            mLinearLayoutRootLayout.setScrollY(statusBarHeight);
        } else {
            mLinearLayoutRootLayout.setScrollY(0);
        }

        // The page can reach this bridge under the JavaScript name "java_qy", which is registered
        // below.
        QYWebJsBridge jsBridge = new QYWebJsBridge(activity, mQyWebView);

        // 刷新
        mSwipeRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(activity, R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mQyWebView.loadUrl(url);
                // The spinner is hidden 500ms after the refresh starts, whether or not the page
                // has finished loading.
                progressHandler.sendEmptyMessageDelayed(101, 500L);
            }
        });
        mQyWebView.addJavascriptInterface(jsBridge, "java_qy");

        initWebView();
        adPresenter = new ADPresenter(this);
        swipeBackType = getIntent().getIntExtra("swipe_back_type", -1);

        // Swipe gestures are enabled first; they are then either given the requested edge setting
        // or turned off again when the extra is -1.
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

    /**
     * Works the same as onBackPressed: the "web:exit;dialog;show" flag takes priority over
     * stepping back through web history.
     */
    @OnClick(R.id.iv_back)
    public void back(View view) {
        if (getIntent().getBooleanExtra("web:exit;dialog;show", false)) {
            showExitDialog();
        } else {
            if (canGoBack()) {
                goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * Only values above 98 have an effect. At 100 the bar is hidden. At 99 the self-advancing
     * ticks stop and the bar shows 99. Values of 98 or below are ignored, and advanceProgress
     * keeps animating the bar. Example: 60 does nothing, and 99 sets the bar to 99.
     */
    public void updateProgress(int progress) {
        if (mProgressBar == null) {
            return;
        }
        if (progress > 98) {
            if (progress == 100) {
                mProgressBar.setVisibility(View.GONE);
                return;
            }
            progressHandler.removeMessages(100);
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(progress);
        }
    }

    // 继续前进
    private void advanceProgress() {
        int current = mProgressBar.getProgress();
        if (current >= 98) {
            return;
        }
        if (current > 80) {
            mProgressBar.setProgress(++current);
            progressHandler.sendEmptyMessageDelayed(100, 50L);
        } else {
            mProgressBar.setProgress(++current);
            progressHandler.sendEmptyMessageDelayed(100, 10L);
        }
    }

    @OnClick(R.id.ivClose)
    public void finish(View view) {
        finish();
    }

    /**
     * Request code 10000 marks a file chooser result. The array callback takes priority. The
     * single-Uri callback receives null when the chooser was cancelled or returned no intent. Each
     * callback is set to null after it is answered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode != 10000)
            return;
        if (mQyWebView.uploadMessage == null && mQyWebView.uploadMessageAboveL == null)
            return;
        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
        if (mQyWebView.uploadMessageAboveL != null) {
            handleFileChooserResult(requestCode, resultCode, intent);
        } else if (mQyWebView.uploadMessage != null) {
            mQyWebView.uploadMessage.onReceiveValue(result);
            mQyWebView.uploadMessage = null;
        }
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("web:exit;dialog;show", false)) {
            showExitDialog();
        } else {
            if (canGoBack()) {
                goBack();
            } else {
                finish();
            }
        }
    }

    /**
     * The translucent mode has to be chosen before super.onCreate. It is true when the header is
     * shown, which is also the default.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent().getBooleanExtra("web:header:showTitle", true)) {
            isImmersive = StatusBar.setTranslucent(this, true);
        } else {
            isImmersive = StatusBar.setTranslucent(this, false);
        }
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Pending progress and refresh messages are removed so that no tick touches the views
        // after destroy.
        progressHandler.removeCallbacksAndMessages(null);
        if (mQyWebView != null) {
            mQyWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later reads of getIntent, such as the exit-dialog flag, use the new intent; the page is
        // not reloaded.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        mQyWebView.onPause();
    }

    /**
     * Any UserInfo posted on the default EventBus makes the page call its getUserInfo function, on
     * the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionEvent(UserInfo info) {
        if (mQyWebView != null) {
            mQyWebView.loadUrl("javascript:zhenYue.getUserInfo()");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mQyWebView.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        mQyWebView.stopLoading();
    }

    /**
     * Multi-select results come as ClipData, one Uri per item. If the intent also has a data
     * string, that single Uri replaces the ClipData list. A cancelled chooser or missing intent
     * delivers null.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != 10000 || mQyWebView.uploadMessageAboveL == null)
            return;
        Uri[] results = null;
        if (resultCode == Activity.RESULT_OK) {
            if (intent != null) {
                String dataString = intent.getDataString();
                ClipData clipData = intent.getClipData();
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
        }
        mQyWebView.uploadMessageAboveL.onReceiveValue(results);
        mQyWebView.uploadMessageAboveL = null;
    }

    public class WebEventListener implements QYWebView.QYWebViewListener {
        /**
         * A fullscreen dialog that holds the page's custom view, for example a video. Dismissing
         * it tells the page the view is hidden.
         */
        private Dialog customViewDialog;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
            progressHandler.removeMessages(100);
            advanceProgress();
        }

        @Override
        public void onHideCustomView() {
            LogUtils.logInfo("onHideCustomView");
            if (activity != null) {
                // Returns to portrait when the custom view closes. onShowCustomView below forces
                // landscape.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            if (customViewDialog != null && customViewDialog.isShowing()) {
                customViewDialog.dismiss();
            }
        }

        @Override
        public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
            LogUtils.logInfo("onShowCustomView");
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            customViewDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
            view.setBackgroundColor(ResourceUtils.getColor(activity, android.R.color.black));
            customViewDialog.setContentView(view);
            customViewDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    callback.onCustomViewHidden();
                }
            });
            customViewDialog.show();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            updateProgress(newProgress);
        }

        @Override
        public void onScrollChanged2(int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
            if (mQyWebView != null) {
                // Pull-to-refresh is enabled only while the page is scrolled to the very top, so
                // swiping down further into the page scrolls the page instead.
                mSwipeRefreshLayout.setEnabled(scrollY == 0); // 滑动到最顶端
            }
        }

        @Override
        public void onPageEvent(WebView view, String title, boolean canGoBack, String url) {
            // The page title is shown only when no "title" extra was given. The page address is
            // always saved, so the next refresh reloads it.
            String wParamTitle = InnerBrowserActivity.this.getIntent().getStringExtra("title");
            if (TextUtils.isEmpty(wParamTitle)) {
                mTvTitle.setText(title);
            }
            InnerBrowserActivity.this.url = url;
        }
    }
}

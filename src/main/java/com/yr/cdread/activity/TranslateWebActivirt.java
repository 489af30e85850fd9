/*
 * Shows a web page in a QYWebView with a title bar, a pull-to-refresh wrapper and a progress bar.
 * initViews sets up the status-bar spacer, the JS bridge, the refresh listener and the swipe-back
 * mode. It then calls initWebView, which attaches a WebListener and loads either the 'url' extra
 * or a configured default. While a page loads, a handler slowly moves a simulated progress value
 * toward 98, and real progress above 98 takes over from it. The activity also passes file-chooser
 * results back to the web view, and applies fullscreen and header visibility from intent extras on
 * resume. When a UserInfo event arrives on the EventBus, it asks the page to fetch user info
 * again.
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Space;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.coder.mario.android.utils.ScreenUtil;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.yr.cdread.R;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.pop.ReaderTranselateMorePopWindow;
import com.yr.cdread.utils.LogUtils;
import com.yr.cdread.utils.ResourceUtils;
import com.yr.cdread.utils.StringUtils;
import com.yr.cdread.web.x5.BaseJsBridge;
import com.yr.cdread.web.x5.QYWebView;
import com.yr.common.ad.ADPresenter;
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.StatusBar;
import com.yr.readerlibrary.ReaderConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TranslateWebActivirt  extends BaseActivity {
    @BindView(R.id.layoutTopBar)
    ViewGroup topBarLayout;
    @BindView(R.id.progressBar)
    ProgressBar mProgressBar;
    @BindView(R.id.qy_webView)
    QYWebView mQyWebView;
    @BindView(R.id.tvTitle)
    TextView mTvTitle;

    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.space_status_bar)
    Space mSpaceStatusBar;

    /**
     * Starts at the configured default URL; initWebView may replace it, it is reassigned later,
     * and pull-to-refresh reloads whatever it holds.
     */
    private String currentUrl=UrlConfig.getNaupUrl();
    private WebListener webListener;
    /**
     * Edge-tracking flags for swipe-back, read from the 'swipe_back_type' extra; -1 means the
     * extra was absent, and the swipe gesture is then turned off.
     */
    private int swipeBackType;
    /**
     * Built with the no-argument constructor on the thread creating the activity, so it runs on
     * the main thread. Message 100 moves the simulated progress one step and reschedules itself;
     * message 101 stops the refresh spinner.
     */
    private Handler messageHandler = new Handler() {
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

    private void initWebView() {
        // Created lazily, so later calls reuse the same listener.
        if (webListener == null) {
            webListener = new WebListener();
        }


        mQyWebView.setOnQYWebViewCustomListener(webListener);

        // An extra that is present but empty still replaces the default URL, although only a
        // non-empty value is shown as the title.
        if (getIntent().hasExtra("url")) {
            currentUrl = getIntent().getStringExtra("url");
            if (!StringUtils.isEmpty(currentUrl)) {

                mTvTitle.setText(currentUrl);
            }
        }
        if (getIntent().hasExtra("title")) {
            String title = getIntent().getStringExtra("title");
        }
        mQyWebView.loadUrl(currentUrl);
    }
    /**
     * 让加载进度往前走
     */
    private void advanceProgress() {
        // Each call adds 1 and schedules the next step, 10 ms apart up to 81 and 50 ms apart above
        // 80, stopping at 98. Starting from 0, reaching 81 takes 81 steps (about 0.8 s) and
        // reaching 98 takes 17 slower steps (about 0.85 s). That leaves the last jump to the real
        // progress.
        int maxProgress = 98;
        int progress = mProgressBar.getProgress();
        if (progress >= maxProgress) {
            return;
        }
        if (progress > 80) {
            mProgressBar.setProgress(progress + 1);
            messageHandler.sendEmptyMessageDelayed(100, 50);
            return;
        }
        mProgressBar.setProgress(progress + 1);
        messageHandler.sendEmptyMessageDelayed(100, 10);

    }

    @Override
    protected void initViews() {

        // When the status bar becomes translucent, the spacer is sized to its height so the top
        // bar is not drawn underneath it.
        if(StatusBar.setTranslucent(this,true)){
            mSpaceStatusBar.getLayoutParams().height= ScreenUtil.getStatusBarHeight(this);
        }
        BaseJsBridge baseJsBridge=new BaseJsBridge(activity,mQyWebView);

        mSwipeRefreshLayout.setColorSchemeColors(ResourceUtils.getColor(appContext,R.color.colorPrimary));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Message 101 stops the spinner after 500 ms, whether or not the reload has
                // finished by then.
                mQyWebView.loadUrl(currentUrl);
                messageHandler.sendEmptyMessageDelayed(101, 500);
            }
        });
        // Page scripts reach the bridge under the name java_qy.
        mQyWebView.addJavascriptInterface(baseJsBridge,"java_qy");
        mQyWebView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Returning false leaves every touch to the web view's own handling.
        mQyWebView.setOnTouchListener((v, event) -> false);

        // The bridge is added before this first load, so the loaded page can already use java_qy.
        initWebView();
        new ADPresenter(this);

        swipeBackType=getIntent().getIntExtra("swipe_back_type",-1);

        // The gesture is switched on, then either limited to the edges in swipeBackType or
        // switched off again when the extra was missing.
        setSwipeGestureEnabled(true);
        if (swipeBackType!=-1){
            getSwipeBackLayout1().setEdgeTrackingEnabled(swipeBackType);
        }else{
            setSwipeGestureEnabled(false);
        }

    }








    @Override
    protected int getLayoutId() {
        return 2131427389;
    }

    @OnClick(R.id.ivBack)
    public void back(View view) {
        finish();
        // Uses the same exit transition as onBackPressed and onRlTranslateClicked.
        overridePendingTransition(2130771981, 2130771982);
    }

    /**
     * Receives the web view's callbacks and applies them to the title, the refresh control, the
     * progress bar and a fullscreen custom-view dialog.
     */
    public class WebListener implements QYWebView.QYWebViewListener {
        private Dialog customViewDialog;

        @Override
        public void onPageEvent(WebView view, String url, boolean canGoBack, String title) {
            // The page title is shown only when the intent carried no non-empty 'title' extra.
            if (TextUtils.isEmpty(getIntent().getStringExtra("title"))) {
                mTvTitle.setText(title);
            }
            currentUrl= title;
        }



        @Override
        public void onScrollChanged2(int dx, int dy, int oldDx, int oldDy) {
            // Pull-to-refresh is allowed only while the new vertical offset dy is 0, so scrolling
            // up inside the page is not taken as a refresh request.
            if(mQyWebView!=null){
                mSwipeRefreshLayout.setEnabled(dy==0);
            }
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(0);
            // Any pending step from the previous page is removed before restarting at 0, so two
            // chains of message 100 never run at once.
            messageHandler.removeMessages(100);
            advanceProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            updateLoadProgress(newProgress);
        }

        @Override
        public void onHideCustomView() {
            LogUtils.logInfo("onHideCustomView");
            // Turns the screen back to portrait and closes the dialog; the dialog's dismiss
            // listener then reports onCustomViewHidden to the web view.
            if (activity != null) {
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

    /**
     * Real progress is only used above 98. At 100 the bar is hidden. At 99 the simulated steps
     * stop and the bar shows 99. Values from 0 to 98 are ignored, so the simulated animation stays
     * in control.
     */
    public void updateLoadProgress(int newProgress) {
        if (mProgressBar == null) {
            return;
        }
        int maxProgress = 98;
        if (newProgress > maxProgress) {
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
                return;
            }
            messageHandler.removeMessages(100);
            mProgressBar.setVisibility(View.VISIBLE);
            mProgressBar.setProgress(newProgress);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only request code 10000 is handled here as a file-chooser result; other codes are
        // ignored by this method.
        if (requestCode != 10000) {
            return;
        }
        if (mQyWebView.uploadMessage == null && mQyWebView.uploadMessageAboveL == null) {
            return;
        }

        // A cancelled pick or a missing intent gives null, and null is still delivered so the
        // pending upload callback completes.
        Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();

        // The array-based callback is used first; the single-Uri callback is used only when it is
        // the only one pending. Each callback is cleared after it receives a result.
        if (mQyWebView.uploadMessageAboveL != null) {
            handleFileChooserResult(requestCode, resultCode, intent);
        } else if (mQyWebView.uploadMessage != null) {
            mQyWebView.uploadMessage.onReceiveValue(result);
            mQyWebView.uploadMessage = null;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(2130771981, 2130771982);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events are received only while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Pending progress and refresh messages are removed so they cannot update views after
        // destruction.
        messageHandler.removeCallbacksAndMessages(null);
        if (mQyWebView != null) {
            mQyWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @OnClick(R.id.iv_more)
    public void onIvMoreClicked(View view) {
        ReaderTranselateMorePopWindow pop = new ReaderTranselateMorePopWindow(this, ReaderConfig.getInstance().isNightMode());
        // Option 0 opens a fixed web page with a title; option 2 is matched to an empty action.
        pop.setListener(which ->
                Matcher.of(which)
                        .acceptIfEqual((Integer) 2, ww -> {
                        })
                        .ifEqual((Integer) 0, ww -> {
                            Navigator.openWebPageWithTitle(this, "http://reader.example/h5/zmsm_MG.html");
                        })
        );
        // Drops down from the tapped button, shifted up by 20 dp.
        pop.showAsDropDown(view, 0, - SizeUtils.dp2px(20.0F));
    }

    @OnClick(R.id.rl_translate)
    public void onRlTranslateClicked() {
        finish();
        overridePendingTransition(2130771981, 2130771982);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getIntent() != null) {
            // The fullscreen flags are applied again on every resume, because these system UI
            // flags can be cleared while the activity is away.
            if (getIntent().getBooleanExtra("web:fullscreen", false)) {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(uiOptions);
            }//头部显示
            // The header stays visible unless the 'web:header:showTitle' extra is explicitly
            // false.
            topBarLayout.setVisibility(getIntent().getBooleanExtra("web:header:showTitle", true)
                    ? View.VISIBLE : View.GONE);
        }
        mQyWebView.onResume();


    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionEvent(UserInfo event) {

        // The event's contents are not passed on; the page is asked to run its own getUserInfo
        // function.
        mQyWebView.loadUrl("javascript:zhenYue.getUserInfo()");
    }
    @Override
    public void onPause() {
        super.onPause();

        mQyWebView.onPause();


    }
    @Override
    public void onStop() {
        super.onStop();
        // Stops any load still in progress once the activity is no longer visible.
        mQyWebView.stopLoading();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updates getIntent so the next onResume reads the new extras; the page is not reloaded
        // here.
        setIntent(intent);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode,
                                         Intent intent) {
        if ((requestCode != 10000) || mQyWebView.uploadMessageAboveL == null) {
            return;
        }

        // Stays null for a cancelled pick or a missing intent. A multi-item pick fills one Uri per
        // clip item, but a data string, when present, replaces that list with a single Uri.
        Uri[] results = null;
        if (resultCode == RESULT_OK) {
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
        // Cleared so the same callback is not answered twice.
        mQyWebView.uploadMessageAboveL = null;
    }



}

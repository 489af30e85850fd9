/*
 * Forwards chrome events from the X5 WebView to one optional QYWebViewListener and handles file
 * uploads. Progress and title reach the listener after the default handling, while showing and
 * hiding full-screen views replaces the default when a listener is set. For file choosing, it
 * parks the page's ValueCallback in the QYWebView field uploadMessageAboveL and starts a system
 * chooser for a result.
 */
package com.yr.cdread.web.x5;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 把进度、页面标题、全屏视频交给页面的监听者；网页选文件时打开系统的文件选择，结果由宿主页面的
 * onActivityResult（请求码 10000）交回 {@link QYWebView} 上保存的回调。
 */
public class QYWebChromeClient extends WebChromeClient {
    /** 宿主页面 onActivityResult 认的请求码 */
    private static final int FILE_CHOOSER_REQUEST_CODE = 10000;

    /**
     * Null until setCustomListener is called; each forwarding method checks it, so without a
     * listener only the superclass handling runs.
     */
    private QYWebView.QYWebViewListener customListener;

    public void setCustomListener(QYWebView.QYWebViewListener listener) {
        customListener = listener;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        if (customListener != null) {
            customListener.onProgressChanged(webView, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if (customListener != null) {
            // Title arrival serves as the page event and carries canGoBack and the current URL
            // along with the title.
            customListener.onPageEvent(webView, title, webView.canGoBack(), webView.getUrl());
        }
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        if (customListener != null) {
            customListener.onShowCustomView(view, callback);
        } else {
            super.onShowCustomView(view, callback);
        }
    }

    @Override
    public void onHideCustomView() {
        if (customListener != null) {
            customListener.onHideCustomView();
        } else {
            super.onHideCustomView();
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        Activity activity = findActivity(webView.getContext());
        // Returning false tells the engine that no chooser was shown; this happens for views that
        // are not QYWebView or that have no Activity in their context chain.
        if (!(webView instanceof QYWebView) || activity == null) {
            return false;
        }
        QYWebView qyWebView = (QYWebView) webView;
        String[] acceptTypes = params == null ? null : params.getAcceptTypes();
        String acceptType = acceptTypes != null && acceptTypes.length > 0 ? acceptTypes[0] : null;
        // The callback is stored before the chooser starts, so a result can find it, and it is
        // cleared again if the start fails, so a failed attempt leaves no stale callback.
        qyWebView.uploadMessageAboveL = callback;
        if (!startChooser(activity, acceptType)) {
            qyWebView.uploadMessageAboveL = null;
            return false;
        }
        return true;
    }

    private static boolean startChooser(Activity activity, String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType == null || acceptType.isEmpty() ? "*/*" : acceptType);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_CHOOSER_REQUEST_CODE);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity is found; a context that is not a
        // wrapper, including null, ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}

/*
 * Handles navigation and load events for an X5 web view. Page start and finish go to an optional
 * QYWebViewListener, and errors are logged and otherwise left to the base client.
 * shouldOverrideUrlLoading chooses its handling by url prefix and then by scheme: one payment host
 * is reloaded with the current page as Referer, two app schemes are sent as VIEW intents, web and
 * file urls go to the listener and then the base client, and any other scheme is parsed as an
 * intent and offered through a chooser. Intents are started from the application context with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.yr.cdread.web.x5;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;

import com.tencent.smtt.export.external.interfaces.HttpAuthHandler;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yr.cdread.AppContext;
import com.yr.cdread.utils.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QYWebViewClient extends WebViewClient {

    /**
     * May be null; it is checked before each forward.
     */
    private QYWebView.QYWebViewListener customListener;

    static {
        new LogUtils();
    }

    public void setCustomListener(QYWebView.QYWebViewListener listener) {
        customListener = listener;
    }

    @Override
    public void onLoadResource(WebView webView, String url) {
        super.onLoadResource(webView, url);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        if (customListener != null) {
            customListener.onPageFinished(webView, url);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        // Forwards before the base call, while onPageFinished forwards after it.
        if (customListener != null) {
            customListener.onPageStarted(webView, url, bitmap);
        }
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        LogUtils.logInfo("onReceivedError01");
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandler, String host, String realm) {
        super.onReceivedHttpAuthRequest(webView, httpAuthHandler, host, realm);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse
            webResourceResponse) {
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        LogUtils.logInfo("onReceivedHttpError");
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        super.onReceivedSslError(webView, sslErrorHandler, sslError);
        LogUtils.logInfo("onReceivedSslError");
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        // On API 11 and above the base client decides; below that nothing is intercepted, and null
        // lets the load go ahead normally.
        return (Build.VERSION.SDK_INT >= 11) ? super.shouldInterceptRequest(webView, s) : null;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        // Any exception, such as an unresolvable app intent or a bad intent uri, is printed, and
        // the base client makes the decision instead.
        try {
            Uri uri = Uri.parse(s);
            if (uri == null) return true;
            final String scheme = uri.getScheme();
            // The prefix checks run before the scheme test, so a url with one of these prefixes
            // never reaches the listener.
            if (s.startsWith("https://wx.tenpay.com")) {
                /* 将防盗链的referer设置成自身 */
                Map<String, String> extraHeaders = new HashMap<String, String>();
                // Reloads in the same view with the current page as Referer, and returns true so
                // the engine does not also load the url itself.
                extraHeaders.put("Referer", webView.getUrl());
                webView.loadUrl(s, extraHeaders);
                return true;
            } else if (s.startsWith("weixin://wap/pay?")) {
                /* 微信支付 请求获取WEB支付数据 */
                final Intent weChatIntent = new Intent();
                // The intent is started from the application context, which is not an activity, so
                // NEW_TASK is needed. If no app handles it, startActivity throws and the catch
                // hands the url to the base client.
                weChatIntent.setAction(Intent.ACTION_VIEW);
                weChatIntent.setData(Uri.parse(s));
                weChatIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getInstance().startActivity(weChatIntent);
                return true;
            } else if (s.startsWith("tmast://appdetails")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(s));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                AppContext.getInstance().startActivity(intent);
                return true;
            } else if ("file".equals(scheme) || "http".equals(scheme) || "https".equals(scheme)) {
                // The listener's default returns false, so the base client decides unless the
                // listener claims the url.
                if (customListener != null && customListener.shouldOverrideUrlLoading(webView, s)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(webView, s);
            } else {
                // 其他协议交给外部应用处理
                Intent intent = Intent.parseUri(s, 0);
                // With component and selector cleared, the intent resolves only by its action,
                // data and categories, never by a class named in the url.
                intent.setComponent(null);
                intent.setSelector(null);
                openExternalIntent(intent);
                // Stops the current load and reports the url as handled, even if no app matched
                // and nothing opened.
                webView.stopLoading();
                return true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.shouldOverrideUrlLoading(webView, s);
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError
            webResourceError) {
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        LogUtils.logInfo("onReceivedError02");
    }

    private boolean openExternalIntent(Intent intent) {
        if (intent == null) return false;
        // Resolves first so that the chooser appears only when at least one activity accepts the
        // intent; if none does, it returns false and nothing starts.
        final List<ResolveInfo> list = AppContext.getInstance().getPackageManager().queryIntentActivities(intent, 0);
        if (list != null && list.size() > 0) {
            Intent chooserIntent = Intent.createChooser(intent, "选择");
            chooserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContext.getInstance().startActivity(chooserIntent);
            return true;
        }
        return false;
    }
}

/*
 * Handles download links by opening them in an ACTION_VIEW Intent from the application context;
 * the user agent, content disposition, MIME type and length are ignored.
 */
package com.yr.cdread.web.x5;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.DownloadListener;
import com.yr.cdread.AppContext;
import com.yr.cdread.utils.LogUtils;

/**
 * 网页里的下载链接交给系统浏览器（或能处理它的应用）去下载。
 */
public class WebDownloadListener implements DownloadListener {

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType,
                                long contentLength) {
        Context context = AppContext.getInstance();
        if (context == null || url == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK is required to start an Activity from a non-Activity context such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError("WebDownloadListener", "no app for " + url);
        }
    }
}

/*
 * Reads version, package and channel details for the running app or an APK file, and starts
 * outside activities to install a package or open a link. The package channel is read once from
 * the CHANNEL meta-data and cached in packageChannel. initChannel copies it into SharedPreferences
 * on first run. Until initChannel has stored a value, getChannelName(context, false) falls back to
 * the package channel.
 */
package com.yr.cdread.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import com.yr.cdread.AppContext;

import java.io.File;

/**
 * 应用信息：版本、包名、渠道；安装包与外部链接。
 */
public class AppUtils {
    /** 清单里 application 下记渠道号的 meta-data 名 */
    private static final String CHANNEL_META_KEY = "CHANNEL";
    /**
     * Preferences file and key that hold the first-install channel.
     */
    private static final String PREFS_NAME = "app_channel";
    private static final String KEY_LOCAL_CHANNEL = "local_channel";

    /**
     * Cached package channel: null means not read yet, and an empty string means none was found.
     * Guarded by the class lock of readPackageChannel.
     */
    private static String packageChannel;

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        // 0 here, and "" in getVersionName, stand for a failed package lookup.
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 首次启动时把安装包的渠道号记为本地渠道号，之后升级到别的渠道包也保留首装渠道。
     */
    public static void initChannel(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // contains is used rather than a null check, so once a value is written, even an empty
        // channel, it is never overwritten.
        if (!prefs.contains(KEY_LOCAL_CHANNEL)) {
            prefs.edit().putString(KEY_LOCAL_CHANNEL, readPackageChannel(context)).apply();
        }
    }

    /**
     * 渠道号。fromPackage 为 true 时取安装包的渠道号，否则取本地渠道号（未记录时同安装包的）。
     * 没有渠道号时为空串。
     */
    public static String getChannelName(Context context, boolean fromPackage) {
        // Example: first installed from channel A, later updated with a package built for B. false
        // returns A, true returns B.
        if (!fromPackage) {
            String local = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
                    .getString(KEY_LOCAL_CHANNEL, null);
            if (local != null) {
                return local;
            }
        }
        return readPackageChannel(context);
    }

    public static int getApkVersionCode(Context context, File apk) {
        // getPackageArchiveInfo gives null when the file cannot be parsed as a package, which
        // yields 0 here and null in getApkPackageName.
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        return info == null ? 0 : info.versionCode;
    }

    public static String getApkPackageName(Context context, File apk) {
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(apk.getAbsolutePath(), 0);
        return info == null ? null : info.packageName;
    }

    /**
     * 打开系统安装界面安装 path 处的安装包。
     */
    public static void installApk(Context context, String path) {
        File apk = new File(path);
        // From N on, file URIs cannot be handed to other apps, so a FileProvider URI with the
        // authority packageName + ".fileprovider" is used. getUriForFile throws if no provider
        // with that authority covers the file's path.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk)
                : Uri.fromFile(apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows starting from a non-Activity context. READ_URI_PERMISSION lets the
        // installer read the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * 用能处理该地址的外部应用打开（如支付页、支付应用的链接）；没有能打开的应用时不做事。
     */
    public static void openIntentUri(String uri) {
        Context context = AppContext.getInstance();
        // A null context or an empty uri returns without doing anything.
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.logError("AppUtils", "no app for " + uri);
        }
    }

    private static synchronized String readPackageChannel(Context context) {
        // The lookup runs at most once per process. A failed lookup or a missing key also caches
        // "", so it is not retried.
        if (packageChannel == null) {
            String channel = null;
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                Bundle metaData = info.metaData;
                if (metaData != null) {
                    Object value = metaData.get(CHANNEL_META_KEY);
                    // String.valueOf also covers numeric meta-data; a channel written in the
                    // manifest as 1001 is read back as an Integer and becomes "1001".
                    channel = value == null ? null : String.valueOf(value);
                }
            } catch (PackageManager.NameNotFoundException ignored) {
            }
            packageChannel = channel == null ? "" : channel;
        }
        return packageChannel;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

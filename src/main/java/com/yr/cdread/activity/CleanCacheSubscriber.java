/*
 * Deletes the app's cache locations one after another and then completes the Completable, handing
 * control to the success or error handler on SettingActivity. Only the second constructor argument
 * is stored, and it supplies the activity's own cache directory.
 */
package com.yr.cdread.activity;

import com.yr.cdread.UrlConfig;
import com.yr.cdread.utils.FileUtils;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

import java.io.File;

class CleanCacheSubscriber implements CompletableOnSubscribe {
    final SettingActivity activity;

    CleanCacheSubscriber(SettingActivity activity, SettingActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        FileUtils.deleteFile(new File(UrlConfig.okhttpCacheDir));
        FileUtils.deleteFile(new File(UrlConfig.textCacheDir));
        FileUtils.deleteFile(new File(UrlConfig.cacheRootDir, "man-install.apk"));
        FileUtils.deleteFile(new File(UrlConfig.cacheDir, "data"));
        FileUtils.deleteFile(activity.getCacheDir());
        // Reached only when no deletion threw; an exception thrown from subscribe is routed to the
        // Completable's error path instead.
        emitter.onComplete();
    }
}

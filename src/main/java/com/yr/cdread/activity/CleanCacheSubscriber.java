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
        FileUtils.deleteFile(new File(UrlConfig.OKHTTP_CACHE_DIR));
        FileUtils.deleteFile(new File(UrlConfig.TEXT_CACHE_DIR));
        FileUtils.deleteFile(new File(UrlConfig.CACHE_ROOT_DIR, "man-install.apk"));
        FileUtils.deleteFile(new File(UrlConfig.CACHE_DIR, "data"));
        FileUtils.deleteFile(activity.getCacheDir());
        emitter.onComplete();
    }
}

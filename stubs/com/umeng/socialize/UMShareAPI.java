/*
 * Stand-in for the Umeng share SDK's entry point (the share SDK is not served). Third-party sign-in
 * is not rebuilt: every profile request answers as a user who cancels (onStart, then onCancel),
 * posted to the main thread as the SDK does. No authorization is ever stored, so deleteOauth has
 * nothing to remove and calls no listener back.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {

    // 获取用户资料的动作号
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(() -> {
            listener.onStart(platform);
            listener.onCancel(platform, ACTION_GET_PROFILE);
        });
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        // 从未保存授权，无需删除
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 没有等待结果的授权或分享
    }
}

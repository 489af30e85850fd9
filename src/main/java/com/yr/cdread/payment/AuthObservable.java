/*
 * Wraps a third-party login through UMShareAPI in an Observable that emits the platform's
 * user-data map and completes, or ends with a CustomObserverException. Subscribing creates an
 * AuthEmitter, which calls startAuth to request platform info with an AuthListener. The listener
 * checks the result and calls onSuccess or onFailure on the emitter, which forwards only while not
 * disposed. The Activity is held weakly, and a callback that finds it gone emits nothing.
 */
package com.yr.cdread.payment;

import android.app.Activity;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.yr.cdread.R;
import com.yr.cdread.bean.exception.CustomObserverException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Map;

public class AuthObservable extends Observable<Map<String, String>> {

    /**
     * Held weakly so that a pending login does not keep a finished Activity alive.
     */
    private WeakReference<Activity> activityRef;
    private SHARE_MEDIA             platform;

    public AuthObservable(Activity context, SHARE_MEDIA media) {
        this.platform = media;
        this.activityRef = new WeakReference<>(context);
    }

    @Override
    protected void subscribeActual(Observer<? super Map<String, String>> observer) {
        AuthEmitter emitter = new AuthEmitter(observer);
        emitter.authorize(activityRef, platform);
        observer.onSubscribe(emitter);
    }

    private void startAuth(WeakReference<Activity> activityRef, SHARE_MEDIA platform,
                           AuthEmitter emitter) {
        AuthListener authListener = new AuthListener(activityRef, emitter);
        // The same Activity, read from the weak reference at this moment, is both the API context
        // and the host for the request.
        UMShareAPI.get(activityRef.get())
                .getPlatformInfo(activityRef.get(), platform,
                        authListener);
    }

    private class AuthEmitter implements Disposable {

        /**
         * Set by dispose and checked before every emission.
         */
        private boolean                               disposed;
        private Observer<? super Map<String, String>> observer;

        AuthEmitter(Observer<? super Map<String, String>> observer) {
            this.disposed = false;
            this.observer = observer;
        }

        /**
         * Emits the data map and then completes; nothing is sent after dispose.
         */
        void onSuccess(Map<String, String> json) {
            if (!isDisposed() && this.observer != null) {
                this.observer.onNext(json);
                this.observer.onComplete();
            }
        }

        @Override
        public void dispose() {
            this.disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }

        /**
         * Forwards the error as given; every caller in this class passes a
         * CustomObserverException.
         */
        void onFailure(Throwable error) {
            if (!isDisposed() && this.observer != null) {
                this.observer.onError(error);
            }
        }

        void authorize(WeakReference<Activity> context, SHARE_MEDIA platform) {
            startAuth(context, platform, this);
        }
    }

    private class AuthListener implements UMAuthListener {

        private AuthEmitter                    emitter;
        private WeakReference<Activity> activityRef;

        AuthListener(WeakReference<Activity> activityRef, AuthEmitter emitter) {
            this.emitter = emitter;
            this.activityRef = activityRef;
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            // do nothing
        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int action, Map<String, String> data) {
            // With the Activity gone, no message string can be loaded, so the result is dropped
            // without emitting.
            if (this.activityRef == null || this.activityRef.get() == null) {
                return;
            }
            // A missing platform or a missing data map counts as failure.
            if (share_media == null || data == null) {
                this.emitter.onFailure(new CustomObserverException(this.activityRef.get()
                        .getString(R.string.login_by_third_app_failed)));
                return;
            }
            // Success needs a non-blank uid or openid: a uid of "  " with openid "abc" succeeds,
            // while both blank fails.
            if (data.containsKey("uid") || data.containsKey("openid")) {
                if ((data.get("uid") != null && data.get("uid").trim().length() > 0) || (data.get(
                        "openid") != null && data.get("openid").trim().length() > 0)) {
                    this.emitter.onSuccess(data);
                    // After the data is handed on, the stored authorization for that platform is
                    // deleted.
                    UMShareAPI.get(this.activityRef.get())
                            .deleteOauth(this.activityRef.get(), share_media, null);
                } else {
                    this.emitter.onFailure(new CustomObserverException(this.activityRef.get()
                            .getString(R.string.login_by_third_app_failed)));
                }
                return;
            }
            // A map with neither key also fails.
            this.emitter.onFailure(new CustomObserverException(this.activityRef.get()
                    .getString(R.string.login_by_third_app_failed)));
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int action, Throwable throwable) {
            if (this.activityRef == null || this.activityRef.get() == null) {
                return;
            }
            // Reports the failure first, then deletes the stored authorization, in the same order
            // as the cancel path.
            this.emitter.onFailure(new CustomObserverException(this.activityRef.get()
                    .getString(R.string.login_by_third_app_failed)));
            UMShareAPI.get(this.activityRef.get())
                    .deleteOauth(this.activityRef.get(), share_media, null);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int action) {
            if (this.activityRef == null || this.activityRef.get() == null) {
                return;
            }
            // A cancel reports a different message from the failure cases.
            this.emitter.onFailure(new CustomObserverException(this.activityRef.get()
                    .getString(R.string.user_cancel_authorize_third_app)));
            UMShareAPI.get(this.activityRef.get())
                    .deleteOauth(this.activityRef.get(), share_media, null);
        }
    }
}

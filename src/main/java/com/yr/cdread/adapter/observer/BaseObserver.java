package com.yr.cdread.adapter.observer;

import android.content.Context;
import android.text.TextUtils;

import com.yr.cdread.R;
import com.yr.cdread.utils.NetworkUtils2;
import com.yr.cdread.utils.ToastUtils;

import io.reactivex.CompletableObserver;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * No-op observer, also usable for a Completable. Subclasses override only the callbacks they
 * need. Any callback left alone, onError included, silently drops its event.
 */
public class BaseObserver<T> implements Observer<T>, CompletableObserver {
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {

    }

    @Override
    public void onComplete() {

    }

    /**
     * 有网络时显示传入的消息，否则显示网络未连接提示
     */
    protected static void showToast(Context context, String msg) {
        // A null context or an empty message shows nothing at all, not even the offline notice.
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (NetworkUtils2.isNetworkAvailable(context)) {
            ToastUtils.show(context, msg);
        } else {
            ToastUtils.show(context, context.getString(R.string.network_not_connect));
        }
    }

}

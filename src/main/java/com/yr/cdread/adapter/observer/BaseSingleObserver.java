/*
 * SingleObserver whose callbacks all do nothing, so subclasses override only what they need; an
 * onError left alone drops the error silently.
 */
package com.yr.cdread.adapter.observer;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class BaseSingleObserver<T> implements SingleObserver<T> {
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onSuccess(T t) {

    }
}

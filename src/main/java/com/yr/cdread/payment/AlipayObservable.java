/*
 * Wraps one Alipay payment in an RxJava Observable that emits 1L and completes on success, or ends
 * with a CustomObserverException. subscribeActual gives the observer an AlipayEmitter as its
 * Disposable, then starts a background thread that calls payV2 and reports the outcome. Disposing
 * only sets a flag, so the payment still runs but its result is not delivered.
 */
package com.yr.cdread.payment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.yr.cdread.R;
import com.yr.cdread.bean.data.AuthResult;
import com.yr.cdread.bean.exception.CustomObserverException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public class AlipayObservable extends Observable<Long> {

    /**
     * Must be an Activity, because the runnable casts it to build the PayTask; it also supplies
     * the error strings.
     */
    private Context context;
    private String payInfo;

    public AlipayObservable(Context context, String payInfo) {
        this.context    = context;
        this.payInfo    = payInfo;
    }

    @Override
    protected void subscribeActual(Observer<? super Long> observer) {
        AlipayEmitter emitter = new AlipayEmitter(observer);
        // onSubscribe comes first so the observer can dispose before any result arrives.
        observer.onSubscribe(emitter);
        emitter.startPayTask(context, payInfo);
    }

    private class AlipayEmitter extends BaseDisposable {

        private Observer<? super Long> observer;

        AlipayEmitter(Observer<? super Long> observer) {
            this.observer = observer;
        }

        public void startPayTask(Context context, String info) {
            // Each subscription gets a new thread because payV2 blocks until the payment returns;
            // results reach the observer on that thread.
            new Thread(new AlipayPayRunnable(observer, info)).start();
        }

        private class AlipayPayRunnable implements Runnable {

            private Observer<? super Long> emitter;
            private String payInfo;

            AlipayPayRunnable(Observer<? super Long> emitter, String payInfo) {
                this.emitter = emitter;
                this.payInfo = payInfo;
            }

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask      alipay      = new PayTask((Activity) context);
                // 调用支付接口，获取支付结果
                Map<String, String> map = alipay.payV2(payInfo, true);
                // A null map means no result came back, which gets its own error message.
                if (map != null) {
                    AuthResult authResult = new AuthResult(map, true);
                    String     resultStatus      = authResult.getResultStatus();
                    // resultStatus 为“9000”才是支付成功
                    if (TextUtils.equals(resultStatus,
                            "9000")) {
                        // Any status other than "9000" ends in the alipay_auth_exception error.
                        notifySuccess();
                    } else {
                        notifyError(context.getString(R.string.alipay_auth_exception));
                    }
                } else {
                    notifyError(context.getString(R.string.alipay_auth_get_result_failed));
                }
            }

            private void notifySuccess() {
                // Checks the disposed flag it shares with the outer emitter, so a disposed
                // subscriber receives nothing.
                if (!isDisposed() && this.emitter != null) {
                    this.emitter.onNext(1L);
                    this.emitter.onComplete();
                }
            }

            private void notifyError(String message) {
                if (!isDisposed() && this.emitter != null) {
                    this.emitter.onError(new CustomObserverException(message));
                }
            }
        }
    }

    /**
     * A Disposable that only keeps a flag; dispose cannot stop a thread that is already running.
     */
    private abstract class BaseDisposable implements Disposable {

        private boolean disposed;

        @Override
        public void dispose() {
            this.disposed = true;
        }

        @Override
        public boolean isDisposed() {
            return this.disposed;
        }
    }
}

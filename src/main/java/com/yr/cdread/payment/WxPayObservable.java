/*
 * Starts a WeChat payment for an OrderInfo and reports through an Observable whether the request
 * reached WeChat. On subscribe, WxPayEmitter builds a PayReq from the order, checks it, registers
 * the app id and sends it. A sent request emits a Bundle with prepayId and orderId and completes.
 * A failed check or send logs the error, reports it to the pay engine through reportPayError and
 * emits a CustomObserverException; completion means the request was handed over, not that payment
 * finished.
 */
package com.yr.cdread.payment;

import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.data.OrderInfo;
import com.yr.cdread.bean.exception.CustomObserverException;
import com.yr.corelib.util.Analytics;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * <p>接入微信支付
 */

public class WxPayObservable extends Observable<Bundle> {

    private Context   context;
    private OrderInfo orderInfo;

    public WxPayObservable(Context context, OrderInfo orderInfo) {
        this.context = context;
        this.orderInfo = orderInfo;
    }

    @Override
    protected void subscribeActual(Observer<? super Bundle> observer) {
        WxPayEmitter emitter = new WxPayEmitter(observer);
        // onSubscribe comes before pay so disposal is possible; pay runs synchronously on the
        // subscribing thread.
        observer.onSubscribe(emitter);
        emitter.pay(this.context, this.orderInfo);
    }

    /**
     * A fire-and-forget report on the io scheduler; the result goes to a BaseObserver and is not
     * read here.
     */
    private void reportPayError(String orderNo, int errorCode) {
        EngineRegistry.getInstance()
                .getPayEngine()
                .buyChapters(orderNo, 1, errorCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseObserver());
    }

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

    /**
     * Both notify methods check the disposed flag, so nothing is emitted after dispose.
     */
    private class WxPayEmitter extends BaseDisposable {

        private Observer<? super Bundle> observer;

        WxPayEmitter(Observer<? super Bundle> observer) {
            super();
            this.observer = observer;
        }

        public void pay(Context context, OrderInfo order) {
            PayReq request = new PayReq();
            // The app id is saved to preferences before the arguments are checked, so it is stored
            // even when the request is rejected.
            AppContext.Companion.putStringPref("sp_key_wx_app_id", order.getAppid());
            request.partnerId = order.getPartnerid();
            request.timeStamp = order.getTimestamp();
            request.prepayId = order.getPrepayid();
            request.nonceStr = order.getNoncestr();
            request.appId = order.getAppid();
            request.sign = order.getSign();
            // The package value is a fixed literal, not taken from the order.
            request.packageValue = "Sign=WXPay";

            // Kept so it can go into the success bundle.
            String prepayId = request.prepayId;
            // checkArgs is the SDK's own validation of the filled-in request; if it fails, the
            // order is logged, error code -1 is reported and the error is emitted.
            if (!request.checkArgs()) {
                // The whole order is logged as JSON to help diagnose which field was rejected.
                Analytics.logPayError(context, WxPayObservable.class.getName(), "参数校验错误", AppContext
                        .getInstance()
                        .getGson()
                        .toJson(order));
                reportPayError(order.getOrderId(), -1);
                notifyError(context.getString(R.string.wx_pay_exception));
                return;
            }
            IWXAPI api = WXAPIFactory.createWXAPI(context, order.getAppid(), true);
            //将app签入微信
            api.registerApp(order.getAppid());
            // sendReq returns false when WeChat cannot be reached, and this path reports it with
            // the not-installed message.
            boolean succeed = api.sendReq(request);
            if (!succeed) {
                Analytics.logPayError(context, WxPayObservable.class.getName(), "微信唤起错误", null);
                reportPayError(order.getOrderId(), -1);
                notifyError(context.getString(R.string.wx_not_installed));
            } else {
                notifySuccess(order.getOrderId(), prepayId);
            }
        }

        private void notifySuccess(String orderNo, String prepayId) {
            if (!isDisposed() && this.observer != null) {
                Bundle bundle = new Bundle();
                // Subscribers read the results back under the keys "prepayId" and "orderId".
                bundle.putString("prepayId", prepayId);
                bundle.putString("orderId", orderNo);
                this.observer.onNext(bundle);
                this.observer.onComplete();
            }
        }

        private void notifyError(String message) {
            if (!isDisposed() && this.observer != null) {
                this.observer.onError(new CustomObserverException(message));
            }
        }
    }
}

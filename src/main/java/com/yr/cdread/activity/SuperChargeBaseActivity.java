/*
 * Runs in-app recharge for subclasses. payWithWeChat or payWithAliPay records the pending request
 * and sends the user to login if needed; otherwise it creates a server order and hands it to
 * WeChat, native Alipay or an H5 Alipay URL. WeChat outcomes arrive as a WXPayResultEvent on
 * EventBus, native Alipay completion arrives through OrderPollObserver, and H5 Alipay is checked
 * in onStart once the user comes back. Each of these success routes ends in checkPayResult, which
 * re-fetches the user and accepts the payment only if VIP status was gained or extended; it then
 * finishes the activity or shows the risk-control dialog. The loading overlay, loadingState and
 * TimeoutHandler together hide the overlay with a network-error toast when the activity resumes
 * while a payment is still marked in progress.
 */
package com.yr.cdread.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.yr.corelib.util.StringValue;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.OrderInfo;
import com.yr.cdread.bean.data.RedPacketInfo;
import com.yr.cdread.bean.event.WXPayResultEvent;
import com.yr.cdread.bean.exception.CustomObserverException;
import com.yr.cdread.bean.result.PayResult;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.payment.AlipayObservable;
import com.yr.cdread.payment.WxPayObservable;
import com.yr.cdread.pop.PayErrorDialog;
import com.yr.cdread.utils.AppUtils;
import com.yr.cdread.utils.ToastUtils;
import com.yr.cdread.web.x5.QYWebView;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Analytics;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.observers.DisposableObserver;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 支付相关的Activity的基类
 */
public abstract class SuperChargeBaseActivity extends BaseActivity {

    /**
     * The create methods show this overlay and the result and error handlers hide it; while it is
     * VISIBLE, onBackPressed ignores the back key.
     */
    @BindView(R.id.ll_common_loading)
    LinearLayout mLinearLayoutLoadingLayout;//加载布局
    @BindView(R.id.tv_common_loading_hint)
    TextView mTextViewLoadingHint;//加载文字
    @BindView(R.id.qyweb)
    QYWebView mQyWeb;
    /**
     * Remark sent with each new order. A null or blank value is replaced by the pay_remark string
     * inside the create methods, but this field itself is left unchanged.
     */
    protected String remark;

    private Dialog dialog;
    /**
     * Pending channel, 1 for WeChat and 2 for Alipay. Together with amount and redPacket, it lets
     * onActivityResult replay a payment that was interrupted by login; amount 0 means nothing is
     * pending.
     */
    private int payType;
    private RedPacketInfo redPacket;//充值红包信息
    /**
     * Values 1 and 2 only choose which analytics events are logged; this field is not reset after
     * a payment.
     */
    private int chargeType;//充值类型
    private int amount;//按钮充值金额

    /**
     * Filled from the Bundle emitted by WxPayObservable; handleWXPayResult drops any event whose
     * prepayId differs, so only the newest order's result is handled.
     */
    private String prepayId;//微信预支付Id
    /**
     * Sent back with the WeChat cancel or failure status by reportWxPayStatus.
     */
    private String orderId;//预支付订单Id

    private TimeoutHandler timeoutHandler;//计时器Handler
    private PayResultObserver payResultObserver;
    private PrepayObserver prepayObserver;
    private OrderPollObserver orderPollObserver;
    /**
     * Read by TimeoutHandler so the network-error toast appears only while the activity is in the
     * foreground.
     */
    private boolean isResumed;//界面是否处于onResume状态

    /**
     * 支付中... 0:正常浏览  1:支付中
     */
    private int loadingState = 0;

    /**
     * 是否已跳转H5支付宝支付，返回时需检查支付结果
     */
    private boolean returnedFromPay = false;

    /**
     * 检测支付结果
     */
    private void checkPayResult() {
        // Disposing the previous poll first ensures only one check runs, so an older check cannot
        // post a second success or error.
        if (payResultObserver != null && !payResultObserver.isDisposed()) {
            payResultObserver.dispose();
            payResultObserver = null;
        }

        payResultObserver = new PayResultObserver(getActivity());
        mTextViewLoadingHint.setText(getString(R.string.pay_hint_check));
        // The user read now is the baseline that VipUpgradeCheck compares the re-fetched user
        // against. Network work runs on the io scheduler and results come back on the main thread
        // because the observer updates views.
        pollUserInfo(AppContext.getInstance().getCurrentUser())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(payResultObserver);
    }

    /**
     * 开始计时
     */
    private void restartTimeout() {
        getTimeoutHandler().startTimeout();
    }

    /**
     * 获得计时器
     */
    private TimeoutHandler getTimeoutHandler() {
        if (timeoutHandler == null) {
            timeoutHandler = new TimeoutHandler();
        }
        return timeoutHandler;
    }

    /**
     * 支付失败的弹窗
     */
    private void showPayErrorDialog() {
        // Shows a failure toast, then a PayErrorDialog centred on the window; its exit button
        // opens the complaint screen and then closes the dialog.
        ToastUtils.show(getActivity(), R.string.pay_check_failure);
        final PayErrorDialog exitDialog = new PayErrorDialog(getActivity());
        exitDialog.setExitListener(view -> {
            Navigator.openComplain(getActivity());
            exitDialog.dismiss();
        });
        exitDialog.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * 检测账号是否风控
     */
    public void showUnsafeDialog() {
        // Only flagged users get the dialog, and dismissing it finishes the activity 320 ms later.
        // Users who are not flagged are left in place by this method.
        if (UserInfo.isNotSafe(Objects.requireNonNull(AppContext.getInstance()).getCurrentUser())) {
            dialog = Navigator.createDialog(activity);
            dialog.setOnDismissListener(new DismissFinishListener());
        }
    }

    /**
     * 微信支付结束回调
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWXPayResult(WXPayResultEvent event) {
        // loadingState is cleared before the prepayId filter, so even an event for another order
        // stops TimeoutHandler from reporting a network error.
        loadingState = 0;
        if (!event.prepayId.equals(prepayId)) return;
        int errorCode = event.errorCode;
        if (-2 == errorCode) { // 用户取消支付
            if (1 == chargeType)
                MobclickAgent.onEvent(activity, "ordinary_charge_wx_pay_cancel");
            if (2 == chargeType)
                MobclickAgent.onEvent(activity, "member_charge_wx_pay_cancel");
            // The status code goes to the server together with orderId; the overlay is then hidden
            // because no further check follows a cancel.
            reportWxPayStatus(-2);
            mLinearLayoutLoadingLayout.setVisibility(View.GONE);
            ToastUtils.show(getActivity(), R.string.pay_cancel);
        } else if (-1 == errorCode) {
            if (1 == chargeType)
                MobclickAgent.onEvent(activity, "ordinary_charge_wx_pay_failure");
            if (2 == chargeType)
                MobclickAgent.onEvent(activity, "member_charge_wx_pay_failure");
            Analytics.logPayError(this, SuperChargeBaseActivity.class.getName(), "微信错误码为-1", null);
            reportWxPayStatus(-1);
            mLinearLayoutLoadingLayout.setVisibility(View.GONE);
            ToastUtils.show(getActivity(), R.string.pay_failure);
            showPayErrorDialog();
        } else {
            // Any other code, such as 0, is not taken as success directly; it is confirmed by
            // polling the user's VIP status.
            checkPayResult();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 4097, if an amount is still pending, the stored channel is replayed for
        // the now-current user; if the user is still not logged in, the pending state is dropped
        // and nothing is paid. Example: payWithAliPay(600, ...) while logged out stores payType 2
        // and amount 600. When this result arrives after login, createAliPayOrder runs with 600,
        // and then payType and amount return to 0 and redPacket to null.
        if (4097 == requestCode) {
            if (amount > 0) {
                if (!UserInfo.isLogin(AppContext.getInstance().getCurrentUser())) {
                    payType = 0;
                    amount = 0;
                    return;
                }
                UserInfo user = AppContext.getInstance().getCurrentUser();
                if (2 == payType) {
                    createAliPayOrder(user.getUid(), amount, remark, redPacket);
                }
                if (1 == payType) {
                    createWeChatOrder(user.getUid(), amount, remark, redPacket);
                }
                payType = 0;
                amount = 0;
                redPacket = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The back key is swallowed while the overlay shows; a result, an error or TimeoutHandler
        // must hide the overlay before the user can leave.
        if (mLinearLayoutLoadingLayout != null && mLinearLayoutLoadingLayout.getVisibility() == View.VISIBLE) {
            return;//加载界面过程中不能点击返回按钮
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Disposing the three subscriptions and clearing queued timeout messages keeps callbacks
        // from touching views after destruction. The unregister pairs with the register in
        // onCreate.
        if (payResultObserver != null && !payResultObserver.isDisposed()) {
            payResultObserver.dispose();
            payResultObserver = null;
        }
        if (prepayObserver != null && !prepayObserver.isDisposed()) {
            prepayObserver.dispose();
            prepayObserver = null;
        }
        if (orderPollObserver != null && !orderPollObserver.isDisposed()) {
            orderPollObserver.dispose();
            orderPollObserver = null;
        }
        if (timeoutHandler != null) {
            timeoutHandler.cancelTimeout();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Queued timeout checks are dropped when the activity leaves the foreground; onResume
        // schedules a fresh one.
        if (timeoutHandler != null) {
            timeoutHandler.cancelTimeout();
        }
        isResumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        // The post waits 500 ms and startTimeout adds another 500 ms, so the in-progress check
        // runs about one second after resume. A WeChat result event delivered within that window
        // clears loadingState and suppresses the toast.
        mQyWeb.postDelayed(new Runnable() {
            @Override
            public void run() {
                restartTimeout();
            }

        }, 500);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is consumed here, so the check runs once per H5 Alipay launch.
        if (returnedFromPay) {
            returnedFromPay = false;
            loadingState = 0;
            checkPayResult();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 支付结果返回服务器
     */
    private void reportWxPayStatus(int status) {
        // The status is sent on the io scheduler to a plain BaseObserver, and its outcome is never
        // shown to the user.
        EngineRegistry.getInstance().getPayEngine().buyChapters(orderId, 1, status).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new BaseObserver());
    }


    /**
     * 微信支付
     */
    public void payWithWeChat(int amount, int chargeType, RedPacketInfo redPacketInfo) {
        // The request is stored before the login check so onActivityResult can replay it with the
        // same amount and red packet after login.
        this.payType = 1;
        this.amount = amount;
        this.redPacket = redPacketInfo;
        this.chargeType = chargeType;

        UserInfo user = AppContext.getInstance().getCurrentUser();
        if (!UserInfo.isLogin(user)) {
            Navigator.openLogin(this);
        } else {
            createWeChatOrder(user.getUid(), amount, remark, redPacketInfo);
        }
    }

    /**
     * 支付宝支付
     */
    public void payWithAliPay(int amount, int chargeType, RedPacketInfo redPacketInfo) {
        // Same pending-state recording as payWithWeChat, but with channel 2, which
        // onActivityResult maps to createAliPayOrder.
        this.payType = 2;
        this.amount = amount;
        this.redPacket = redPacketInfo;
        this.chargeType = chargeType;

        UserInfo user = AppContext.getInstance().getCurrentUser();
        if (!UserInfo.isLogin(user)) {
            Navigator.openLogin(this);
        } else {
            createAliPayOrder(user.getUid(), amount, remark, redPacketInfo);
        }
    }

    /**
     * 生成微信支付订单
     */
    private void createWeChatOrder(long uid, int point, String remark, RedPacketInfo redpacket) {
        if (1 == chargeType)
            MobclickAgent.onEvent(activity, "member_charge_pay_start");
        if (2 == chargeType)
            MobclickAgent.onEvent(activity, "ordinary_charge_pay_start");
        // Only the local parameter is replaced: a null or blank remark becomes pay_remark, and a
        // value such as "  gift " is sent as "gift".
        if (remark == null || remark.trim().length() <= 0) {
            remark = getString(R.string.pay_remark);
        }
        remark = remark.trim();
        mTextViewLoadingHint.setText(R.string.pay_hint_weixin);
        mLinearLayoutLoadingLayout.setVisibility(View.VISIBLE);

        // Cancelling the timer and disposing any earlier prepay subscription means only the newest
        // order can set prepayId and drive the flow.
        if (timeoutHandler != null)
            timeoutHandler.cancelTimeout();
        if (prepayObserver != null && !prepayObserver.isDisposed()) {
            prepayObserver.dispose();
            prepayObserver = null;
        }
        prepayObserver = new PrepayObserver(getActivity());
        // A coupon id of 0 is sent when no red packet is chosen.
        int redpacketId = 0;
        if (redpacket != null) {
            redpacketId = redpacket.getCouponId();
        }
        EngineRegistry.getInstance()
                .getPayEngine()
                .createOrder(uid, point, remark, redpacketId)
                .flatMap(new io.reactivex.functions.Function<BaseResult<OrderInfo>, ObservableSource<OrderInfo>>() {
                    @Override
                    public ObservableSource<OrderInfo> apply(BaseResult<OrderInfo> result) throws Exception {
                        // A null, invalid or empty server response becomes a
                        // CustomObserverException carrying error_unknown, and PrepayObserver shows
                        // that text.
                        if (result == null || !result.checkParams() || result.getData() == null) {
                            String message = getString(R.string.error_unknown);
                            return Observable.error(new CustomObserverException(message));
                        }
                        return Observable.just(result.getData());
                    }
                }).flatMap(new io.reactivex.functions.Function<OrderInfo, ObservableSource<Bundle>>() {
            @Override
            public ObservableSource<Bundle> apply(OrderInfo info) throws Exception {
                if (info == null) {
                    String message = getString(R.string.error_unknown);
                    return Observable.error(new CustomObserverException(message));
                }
                // PrepayObserver reads prepayId and orderId from the Bundle this observable emits;
                // the payment outcome itself arrives later as a WXPayResultEvent.
                return new WxPayObservable(getActivity(), info);
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(prepayObserver);
    }

    /**
     * 生成支付宝支付订单
     */
    private void createAliPayOrder(long uid, int point, String remark, RedPacketInfo redPacketInfo) {
        if (remark == null || remark.trim().length() <= 0) {
            remark = getString(R.string.pay_remark);
        }
        remark = remark.trim();
        mTextViewLoadingHint.setText(R.string.pay_hint_zhifubao);
        mLinearLayoutLoadingLayout.setVisibility(View.VISIBLE);
        if (timeoutHandler != null) {
            timeoutHandler.cancelTimeout();
        }

        if (orderPollObserver != null && !orderPollObserver.isDisposed()) {
            orderPollObserver.dispose();
            orderPollObserver = null;
        }
        orderPollObserver = new OrderPollObserver(getActivity());
        int redpacketId = 0;
        if (redPacketInfo != null) {
            redpacketId = redPacketInfo.getCouponId();
        }
        // The pay config chooses the route. getAliPay() == 1 uses AlipayObservable; otherwise
        // getThirdAliPay() == 1 uses an H5 URL. If neither flag is 1, no request is made.
        if (AppContext.getInstance().getPayConfig().getPayInfo().getAliPay() == 1) {
            EngineRegistry.getInstance()
                    .getPayEngine()
                    .recharge(uid, point, remark, redpacketId)
            .flatMap(new io.reactivex.functions.Function<BaseResult<PayResult>, ObservableSource<Long>>() {
                @Override
                public ObservableSource<Long> apply(BaseResult<PayResult> result) throws Exception {
                    // The order string must be non-blank; otherwise error_unknown reaches
                    // OrderPollObserver.onError as a CustomObserverException.
                    if (result == null || !result.checkParams() || result.getData() == null || result.getData().getZfbOrderInfo().trim().length() <= 0)
                        return Observable.error(new CustomObserverException(getString(R.string.error_unknown)));
                    String orderInfo = result.getData().getZfbOrderInfo();
                    if (orderInfo == null || orderInfo.trim().length() <= 0)
                        return Observable.error(new CustomObserverException(getString(R.string.error_unknown)));
                    // A value emitted here makes OrderPollObserver start checkPayResult; any error
                    // goes to its onError.
                    return new AlipayObservable(getActivity(), orderInfo);
                }
            }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(orderPollObserver);
        } else if (AppContext.getInstance().getPayConfig().getPayInfo().getThirdAliPay() == 1) {
            EngineRegistry.getInstance()
                    .getPayEngine()
                    .getH5PayInfo(uid, point, remark, redpacketId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(h5PayInfoBaseResult -> {
                        // The flag is set before the URL opens so the next onStart, after the user
                        // returns, runs checkPayResult.
                        returnedFromPay = true;
                        if (h5PayInfoBaseResult.getData().getUrl().startsWith("alipays://")) {
                            AppUtils.openIntentUri(h5PayInfoBaseResult.getData().getUrl());
                        } else {
                            mQyWeb.loadUrl(h5PayInfoBaseResult.getData().getUrl());
                        }
                    }, throwable -> {
                        // Only CustomObserverException messages are shown as they are; any other
                        // error gets the generic pay_failure text.
                        loadingState = 0;
                        mLinearLayoutLoadingLayout.setVisibility(View.GONE);
                        if (!(throwable instanceof CustomObserverException)) {
                            ToastUtils.show(activity, R.string.pay_failure);
                            return;
                        }
                        String message = throwable.getMessage();
                        ToastUtils.show(activity, message);
                    });
        }
    }

    /**
     * 轮询用户信息以确认支付结果
     */
    private Observable<UserInfo> pollUserInfo(UserInfo user) {
        // intervalRange emits a single value after 5 s, so the user is fetched once and onNext
        // fires at most once. retry resubscribes only the inner fetch chain, not the 5 s delay.
        // Example for a payment that never shows up: the fetch at 5 s fails the check, times out
        // at 10 s, and the refetch at 10 s times out at 15 s. The last refetch times out at 20 s,
        // and that TimeoutException reaches PayResultObserver.onError.
        return Observable.intervalRange(1L, 1L, 5000L, 5000L, TimeUnit.MILLISECONDS).flatMap(new io.reactivex.functions.Function<Long, ObservableSource<UserInfo>>() {
            @Override
            public ObservableSource<UserInfo> apply(Long position) throws Exception {
                // The checker is built once per outer tick, so every retry compares against the
                // same baseline snapshot.
                VipUpgradeCheck checker = new VipUpgradeCheck(user);
                return EngineRegistry.getInstance()
                        .getUserConfigEngine()
                        .getUserInfo(user.getUid())
                        .flatMap(new io.reactivex.functions.Function<BaseResult<UserInfo>, ObservableSource<UserInfo>>() {
                            @Override
                            public ObservableSource<UserInfo> apply(BaseResult<UserInfo> result) throws Exception {
                                // This error, like those from VipUpgradeCheck, is swallowed by
                                // onErrorResumeNext below, so it only leads into the timeout and
                                // retry path and its message is never shown.
                                if (result == null || !result.checkParams() || result.getData() == null) {
                                    String message = getString(R.string.pay_check_failure);
                                    return Observable.error(new CustomObserverException(message));
                                }
                                return Observable.just(result.getData());
                            }
                        }).flatMap(checker).onErrorResumeNext(new io.reactivex.functions.Function<Throwable, ObservableSource<UserInfo>>() {
                    @Override
                    public ObservableSource<UserInfo> apply(Throwable throwable) throws Exception {
                        return Observable.intervalRange(0L, 1L, 10000L, 10000L, TimeUnit.MILLISECONDS).flatMap(new io.reactivex.functions.Function<Long, ObservableSource<UserInfo>>() {
                            @Override
                            public ObservableSource<UserInfo> apply(Long i) throws Exception {
                                return Observable.just(new UserInfo());
                            }
                        });
                    }
                    // 5 秒内没有结果即超时（上面的 10 秒等待因此不会送出空用户），最多重试两次
                }).timeout(5000L, TimeUnit.MILLISECONDS).retry(2L);
            }
        });
    }

    private void handleUserUpdated(UserInfo user) {
        // This reads the user held by AppContext, not the polled user passed in. A flagged account
        // gets the risk-control dialog; otherwise the activity finishes.
        if (UserInfo.isNotSafe(Objects.requireNonNull(AppContext.getInstance()).getCurrentUser())) {
            showUnsafeDialog();
        } else {
            finish();
        }
    }


    private Activity getActivity() {
        return this;
    }

    /**
     * 支付结果获取（UI）
     */
    private class PayResultObserver extends DisposableObserver<UserInfo> {
        private Context context;

        PayResultObserver(Context context) {
            this.context = context;
        }

        /**
         * Success analytics are logged on every success, and the WeChat-specific events only when
         * payType is 1. The overlay is hidden before handleUserUpdated decides whether to finish.
         */
        @Override
        public void onNext(UserInfo user) {
            MobclickAgent.onEvent(context, "member_charge_pay_success");
            if (1 == chargeType && 1 == payType)
                MobclickAgent.onEvent(context, "ordinary_charge_wx_pay_success");
            if (2 == chargeType && 1 == payType)
                MobclickAgent.onEvent(context, "member_charge_wx_pay_success");
            loadingState = 0;
            mLinearLayoutLoadingLayout.setVisibility(View.GONE);
            ToastUtils.show(context, R.string.pay_success);
            handleUserUpdated(user);
        }

        @Override
        public void onError(Throwable e) {
            MobclickAgent.onEvent(context, "member_charge_pay_failure");
            if (1 == chargeType && 1 == payType)
                MobclickAgent.onEvent(context, "ordinary_charge_wx_pay_failure");
            if (2 == chargeType && 1 == payType)
                MobclickAgent.onEvent(context, "member_charge_wx_pay_failure");
            loadingState = 0;
            mLinearLayoutLoadingLayout.setVisibility(View.GONE);
            // A non-custom error, such as the TimeoutException after the last retry, gets the
            // check-failure toast and the error dialog; a CustomObserverException only shows its
            // message.
            if (!(e instanceof CustomObserverException)) {
                ToastUtils.show(getActivity(), getString(R.string.pay_check_failure));
                showPayErrorDialog();
                return;
            }
            String message = e.getMessage();
            ToastUtils.show(getActivity(), message);
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * 校验VIP是否已升级或续期
     */
    private class VipUpgradeCheck implements io.reactivex.functions.Function<UserInfo, ObservableSource<UserInfo>> {
        private UserInfo previousUser;

        VipUpgradeCheck(UserInfo previousUser) {
            this.previousUser = previousUser;
        }

        @Override
        public ObservableSource<UserInfo> apply(UserInfo afterUser) throws Exception {
            // If either snapshot is missing, the check fails.
            if (previousUser == null || afterUser == null) {
                String message = getString(R.string.pay_check_failure);
                return Observable.error(new CustomObserverException(message));
            }
            // After payment the user must hold ordinary or super VIP; otherwise the check fails
            // and polling retries.
            if (!UserInfo.isOrdinaryVip(afterUser) && !UserInfo.isSuperVip(afterUser)) {
                String message = getString(R.string.pay_check_failure);
                return Observable.error(new CustomObserverException(message));
            }

            // A user who was already VIP must also have at least one end time that grew; missing
            // or unparsable end times count as 0. Example: an ordinary end of 100 and a VIP end of
            // 0 before and after fails, while an ordinary end of 200 afterwards passes. A user who
            // was not VIP before passes once any VIP status appears.
            if (UserInfo.isVip(previousUser) || UserInfo.isOrdinaryVip(previousUser)) {
                long previousOVipEndTime = previousUser.getOrdinaryVipInfo() == null ? 0L : StringValue.from(previousUser.getOrdinaryVipInfo().getEndTime()).toLongOr(0L);
                long afterOVipEndTime = afterUser.getOrdinaryVipInfo() == null ? 0L : StringValue.from(afterUser.getOrdinaryVipInfo().getEndTime()).toLongOr(0L);

                long previousVipEndTime = previousUser.getVipInfo() == null ? 0L : StringValue.from(previousUser.getVipInfo().getEndTime()).toLongOr(0L);
                long afterVipEndTime = afterUser.getVipInfo() == null ? 0L : StringValue.from(afterUser.getVipInfo().getEndTime()).toLongOr(0L);

                if (afterOVipEndTime <= previousOVipEndTime && afterVipEndTime <= previousVipEndTime) {
                    String message = getString(R.string.pay_check_failure);
                    return Observable.error(new CustomObserverException(message));
                }
            }
            return Observable.just(afterUser);
        }
    }

    /**
     * 支付宝支付查询（UI）
     */
    private class OrderPollObserver extends DisposableObserver<Long> {
        private Context context;

        OrderPollObserver(Context context) {
            this.context = context;
        }

        @Override
        protected void onStart() {
            // onStart runs when the subscription starts, marking the payment as in progress for
            // TimeoutHandler.
            loadingState = 1;
        }

        @Override
        public void onError(Throwable e) {
            loadingState = 0;
            mLinearLayoutLoadingLayout.setVisibility(View.GONE);
            if (!(e instanceof CustomObserverException)) {
                ToastUtils.show(context, R.string.pay_failure);
                return;
            }
            String message = e.getMessage();
            ToastUtils.show(context, message);
        }

        @Override
        public void onNext(Long aLong) {
            // Native Alipay completion goes straight to the VIP check; the overlay stays visible
            // with the check hint text.
            loadingState = 0;
            checkPayResult();
        }

        @Override
        public void onComplete() {
        }
    }

    private class DismissFinishListener implements DialogInterface.OnDismissListener {

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The Handler binds to the calling thread's looper, and the activity finishes 320 ms
            // after the dialog closes.
            new android.os.Handler().postDelayed(() -> finish(), 320);
        }
    }

    private class PrepayObserver extends DisposableObserver<Bundle> {
        private Context context;

        PrepayObserver(Context context) {
            this.context = context;
        }

        @Override
        protected void onStart() {
            // The payment is marked as in progress as soon as order creation is subscribed, before
            // WeChat is involved.
            loadingState = 1;
        }

        @Override
        public void onError(Throwable e) {
            loadingState = 0;
            mLinearLayoutLoadingLayout.setVisibility(View.GONE);
            if (!(e instanceof CustomObserverException)) {
                ToastUtils.show(context, R.string.pay_failure);
                return;
            }
            String message = e.getMessage();
            ToastUtils.show(context, message);
        }

        @Override
        public void onNext(Bundle bundle) {
            // Only the ids are stored here. The overlay stays up and loadingState stays 1 until
            // handleWXPayResult or TimeoutHandler acts.
            prepayId = bundle.getString("prepayId");
            orderId = bundle.getString("orderId");
        }

        @Override
        public void onComplete() {
        }
    }

    /**
     * 计时器Handler
     */
    @SuppressLint("HandlerLeak")
    private class TimeoutHandler extends Handler {

        /**
         * handleMessage never checks msg.what, so any message on this handler triggers the check;
         * CHECK_TIME is the 500 ms delay.
         */
        final static int MSG_TIMEOUT = 442;
        final static long CHECK_TIME = 500L;

        void cancelTimeout() {
            // A null token removes every pending message and callback on this handler.
            removeCallbacksAndMessages(null);
        }

        void startTimeout() {
            removeCallbacksAndMessages(null);
            sendEmptyMessageDelayed(MSG_TIMEOUT, CHECK_TIME);
        }

        @Override
        public void handleMessage(Message msg) {
            // The check reports only when the activity is in front and a payment is still marked
            // in progress; it hides the overlay but leaves loadingState unchanged.
            if (isResumed && loadingState != 0) {
                if (mLinearLayoutLoadingLayout != null) {
                    mLinearLayoutLoadingLayout.setVisibility(View.GONE);
                }
                ToastUtils.show(getActivity(), R.string.error_network);
            }
        }
    }

}

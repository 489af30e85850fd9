/*
 * Runs the wallet screen, which shows the user's balance and voucher count, opens the recharge
 * dialog, and navigates to the recharge, consume, voucher and red packet pages. initViews wires
 * throttled click streams, fills the balances from the cached current user, and, for a logged-in
 * user, requests the remaining-money summary from the pay engine. That response updates the record
 * labels and coupon count, writes the new balance and vouchers into the current user, and stores
 * it back in AppContext. The EventBus registration made in onCreate lets onUserInfoUpdated refresh
 * the balances whenever a UserInfo event is posted, until onDestroy.
 */
package com.yr.cdread.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;

import com.coder.mario.android.utils.ScreenUtil;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.result.RemainMoneyInfo;
import com.yr.cdread.fragment.VipRechargePopFragment;
import com.yr.cdread.navigation.Navigator;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.StatusBar;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的钱包
 */
public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.iv_appbar_status_bar)
    View mViewStatus;
    @BindView(R.id.tv_ticket_text)
    TextView mTextViewTicketText;
    @BindView(R.id.tv_wealth_text)
    TextView mTextViewWealthText;
    @BindView(R.id.iv_about_ticket)
    ImageView mTextViewAboutTicket;

    /**
     * 充值记录
     */
    @BindView(R.id.tv_recharge_record)
    TextView tvRechargeRecord;

    /**
     * 消费记录
     */
    @BindView(R.id.tv_consume_record)
    TextView tvConsumeRecord;

    @BindView(R.id.tv_red_packet)
    TextView tvRedPacket;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_wallet;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void initViews() {
        // The status bar placeholder takes the status bar height only when the translucent status
        // bar was applied; otherwise it keeps its layout height.
        if (StatusBar.setTranslucent(this, true)) {
            //获取到状态栏高度
            mViewStatus.getLayoutParams().height = ScreenUtil.getStatusBarHeight(appContext);
        }
        setHanSerifTypeface(R.id.tv_wealth_rmb);
        setSmeiBoldTypeface(R.id.tv_wealth_text, R.id.tv_ticket_text, R.id.tv_red_packet);

        findViewById(R.id.tv_back_app_bar).setOnClickListener(v -> finish());
        // throttleFirst passes the first tap and drops further taps for 500 ms, so a double tap
        // opens one recharge dialog instead of two. The other entries use 1 s or 600 ms windows.
        RxView.clicks(findViewById(R.id.tv_recharge))
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    // Counts as logged in only when a current user exists and reports isLogin; an
                    // absent user falls back to false and logs the unlogged event. The generic
                    // recharge event is logged in both cases.
                    if (AppContext.getInstance().getCurrentUserOptional().map(UserInfo::isLogin).orElse(false)) {
                        MobclickAgent.onEvent(activity, "my_wallet_login_recharge");
                    } else {
                        MobclickAgent.onEvent(activity, "my_wallet_unlogin_recharge");
                    }
                    MobclickAgent.onEvent(activity, "my_wallet_recharge");
                    VipRechargePopFragment.newInstance(0, null, "我的钱包")
                            .showNow(getSupportFragmentManager(), "money_recharge");
                });
        RxView.clicks(findViewById(R.id.ll_my_recharge_record))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    MobclickAgent.onEvent(activity, "my_wallet_go_recharge_record");
                    Navigator.openRechargeRecord(activity);
                });
        RxView.clicks(findViewById(R.id.ll_my_consume_record))
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(aVoid -> {
                    MobclickAgent.onEvent(activity, "my_wallet_go_consume_record");
                    Navigator.openConsumeRecord(activity);
                });
        //查看代金券介绍
        RxView.clicks(findViewById(R.id.iv_about_ticket))
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> Navigator.openBrowser(activity,
                        "http://wap.reader.example/h5/bookVoucher.html",
                        true));
        //查看礼券记录
        RxView.clicks(findViewById(R.id.ll_ticket_record))
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                    MobclickAgent.onEvent(activity, "my_wallet_go_ticket_record");
                    Navigator.openTicketRecord(activity);
                });
        RxView.clicks(findViewById(R.id.ll_red_packet))
                .throttleFirst(600, TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> Navigator.openRedPacket(activity));

        // Fills the balances from the cached user first, so the screen shows values before the
        // network reply. onUserInfoUpdated also accepts a null user and shows 0 for both values.
        onUserInfoUpdated(AppContext.getInstance().getCurrentUser());
        UserInfo userInfo = AppContext.getInstance().getCurrentUser();
        if (UserInfo.isLogin(userInfo)){
            loadRemainMoney(userInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so events arrive only while the
        // activity exists. Its ThreadMode.MAIN makes onUserInfoUpdated run on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserInfoUpdated(UserInfo userInfo) {
        final String user_wealth;
        final String user_ticket;
        // A null user shows "0" for both values. The null checks on the views skip the update
        // whenever a view field is not bound.
        if (userInfo == null) {
            user_ticket = String.valueOf(0);
            user_wealth = String.valueOf(0);
        } else {
            user_ticket = String.valueOf(userInfo.getVoucher());
            user_wealth = String.valueOf(userInfo.getMoney());
        }
        if (mTextViewWealthText != null) {
            mTextViewWealthText.setText(user_wealth);
        }
        if (mTextViewTicketText != null) {
            mTextViewTicketText.setText(user_ticket);
        }
    }

    private void loadRemainMoney(UserInfo userInfo){
        // bindUntilEvent(DESTROY) ends the request when the activity is destroyed, so the callback
        // does not touch the views of a finished activity.
        EngineRegistry.getInstance()
                .getPayEngine().getGiftMoney(userInfo.getUid())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.observers.DisposableObserver<BaseResult<RemainMoneyInfo>>() {

                    @Override
                    public void onNext(BaseResult<RemainMoneyInfo> result) {
                        // A null result, one failing checkParams, or missing data leaves all
                        // labels unchanged.
                        if (result == null || !result.checkParams()){
                            return;
                        }
                        RemainMoneyInfo info = result.getData();
                        if (info == null){
                            return;
                        }
                        // A count of 0 shows the no-records text. For example, an order count of 3
                        // formats as "3条充值记录".
                        if (info.getOrderCount() == 0){
                            tvRechargeRecord.setText("暂无充值记录");
                        }else {
                            String chargeStr = String.format("%d条充值记录", info.getOrderCount());
                            tvRechargeRecord.setText(chargeStr);
                        }

                        if (info.getConsumeCount() == 0){
                            tvConsumeRecord.setText("暂无消费记录");
                        }else {
                            String consumeStr = String.format("%d条消费记录", info.getConsumeCount());
                            tvConsumeRecord.setText(consumeStr);
                        }

                        tvRedPacket.setText(String.valueOf(info.getCouponNum()));

                        // The current user is read again here rather than taken from the
                        // parameter, so the balance is written into whichever user is current when
                        // the reply arrives. A user who is not logged in is stored back without
                        // those writes.
                        UserInfo userInfo = AppContext.getInstance().getCurrentUser();
                        if (UserInfo.isLogin(userInfo)){
                            userInfo.setMoney(info.getRemainMoney());
                            userInfo.setVoucher(info.getRemainVoucher());
                        }
                        AppContext.getInstance().setCurrentUser(userInfo);

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }

                });

    }
}

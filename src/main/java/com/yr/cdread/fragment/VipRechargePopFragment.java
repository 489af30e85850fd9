/*
 * Shows a bottom-anchored payment dialog with a pager of purchase pages, runs WeChat Pay or Alipay
 * for a chosen VIP item, and then polls the user profile to confirm the purchase. onCreateView
 * builds the pages and fetches red packets into both of them. It also wires VipPayFragment's
 * submit listener into loginCallback, which starts the payment at once or after login. Progress is
 * tracked in payState: starting a payment sets PAY_L_I, checkPayResult sets PAY_S, and failures,
 * cancels and finished checks return it to PAY_E_A. WeChat results arrive as EventBus events
 * matched by prepayId, in-app Alipay results come back from a blocking PayTask call on a
 * background executor, and browser-based Alipay is checked from onStart through pendingPayCheck.
 */
package com.yr.cdread.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SpanUtils;
import com.qq.e.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.activity.TxtReaderActivity;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.PayConfig;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.AuthResult;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.OrderInfo;
import com.yr.cdread.bean.data.RedPacketInfo;
import com.yr.cdread.bean.enums.PayMethod;
import com.yr.cdread.bean.event.WXPayResultEvent;
import com.yr.cdread.navigation.EventTracker;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.pop.PayErrorDialog;
import com.yr.cdread.pop.RedPacketSelectDialog;
import com.yr.cdread.pop.SaveQrCodePopup;
import com.yr.cdread.utils.AppUtils;
import com.yr.cdread.utils.ToastUtils;
import com.yr.cdread.web.x5.QYWebView;
import com.yr.cdread.widget.qytab.YJTabLayout;
import com.yr.corelib.adapter.PagerChangeAdapterListener;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Analytics;
import com.yr.corelib.util.Functions.Consumer;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.Result;
import com.yr.corelib.util.StringValue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts the pages in a ViewPager and owns all payment flow state. The VipPayFragment page only
 * collects the user's choice and hands it back through OnPaySubmitListener; the paying, verifying
 * and error dialogs all happen here.
 */
public class VipRechargePopFragment extends RxDialogFragment {

    /**
     * Argument keys written by newInstance and newVipInstance and read back in onCreateView. A key
     * that is absent leaves the matching field at its default, 0 for rechargeType and null for the
     * strings.
     */
    private static final String KEY_MRPF_R_M = "mrpf_r_m";
    private static final String KEY_MRPF_R_C_ID = "mrpf_r_c_id";
    private static final String KEY_MRPF_O = "mrpf_o";

    /**
     * Its current item decides which VIP tier checkPayResult and onActivityResult compare: index 0
     * is treated as the super tier, and any other index as the ordinary tier.
     */
    private ViewPager viewPager;
    protected YJTabLayout tabLayout;
    private ViewGroup rootLayout;
    private ViewGroup payContainer;
    private ViewGroup emptyContainer;
    private ImageView closeButton;

    private QYWebView webView;

    /**
     * Set in onAttach when the host implements BookInfoHost and cleared in onDetach, so it is
     * empty whenever the fragment is detached. checkPayResult uses it to hand the mobile-binding
     * prompt to the host.
     */
    private Maybe<BookInfoHost> bookInfoHost = Maybe.empty();
    /**
     * Pending payment action built by the submit listener. It runs immediately for a logged-in
     * user; otherwise it is kept and replayed from onActivityResult once a logged-in user exists.
     */
    private Consumer<UserInfo> loginCallback;

    @NonNull
    private Maybe<AppCompatDialog> loadingDialog = Maybe.empty();
    /**
     * Each call inflates a fresh progress layout and re-binds the show and dismiss listeners to
     * that layout's AnimationDrawable, so the animation runs only while the dialog is visible. The
     * dialog fills the screen and is not cancelable, so back presses cannot close it; only a
     * payment result, an error, the onResume timeout or the end of checkPayResult dismisses it.
     */
    private void showLoadingDialog() {
        if (!loadingDialog.isPresent()) {
            loadingDialog = Maybe.of(new AppCompatDialog(getActivity(), R.style.AppTheme_Dialog_Loading));
        }
        loadingDialog.ifPresent(dialog -> {
            View progressLayout = LayoutInflater.from(getActivity()).inflate(R.layout.layout_progress_book, null);
            AnimationDrawable animationDrawable = (AnimationDrawable) ((ImageView) progressLayout.findViewById(R.id.iv)).getDrawable();
            dialog.setContentView(progressLayout);
            Window window = dialog.getWindow();
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setWindowAnimations(R.style.AppTheme_Anim_DialogZoomInOut);
            window.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.setCancelable(false);
            // Stopping on dismiss and starting on show ties the frame animation to the dialog's
            // visibility rather than to the moment this method runs.
            dialog.setOnDismissListener(v -> animationDrawable.stop());
            dialog.setOnShowListener(v -> animationDrawable.start());
            dialog.show();
        });
    }

    /**
     * Set when the third-party Alipay page is opened. onStart consumes it once, so the result
     * check runs when the user comes back to this screen from the external payment.
     */
    private boolean pendingPayCheck = false;
    /**
     * Indexed by pager position in getPageTitle; onCreate fills entries 0 and 1 before the pager
     * is set up.
     */
    private final String[] tabTitles = new String[3];
    /**
     * Built in onCreateView and returned as they are by the pager adapter, so these instances are
     * the ones shown and the ones that receive red packets and the pay listener.
     */
    private BaseFragment[] pages;

    /**
     * No payment in progress.
     */
    private static final int PAY_E_A = 0;

    /**
     * Payment started, waiting for the payment app.
     */
    private static final int PAY_L_I = 1;

    /**
     * Payment submitted, result being checked.
     */
    private static final int PAY_S = 2;

    /**
     * Written on the main thread by each payment path. onResume reads it to detect a return from
     * the payment app with no result yet.
     */
    private int payState = PAY_E_A;

    /**
     * Created anew for each WeChat order in startWxPay from the app id in that order.
     */
    private IWXAPI wxApi;
    private PayReq payReq;
    /**
     * prepayId limits incoming WXPayResultEvents to the latest order; orderId is sent to the
     * server by reportPayResult.
     */
    private String prepayId, orderId;
    /**
     * Replaced when a pending in-app Alipay payment is treated as cancelled. The background payV2
     * call compares the task it captured with this field and drops its result if they differ.
     */
    private PayTask alipayTask;

    /**
     * Volatile because the delayed cancel check posted in onResume reads it 500 ms later. onPause
     * clears it so that check does nothing when the screen has been left again.
     */
    private volatile boolean resumed;

    /**
     * Copied from the arguments and passed to MoneyRechargePopFragment; origin is also sent with
     * every pay-order request.
     */
    private int rechargeType;
    private String rechargeChapterId;
    private String origin;

    /**
     * Receives WeChat Pay results on the main thread. Events for any other prepayId are ignored,
     * so a late result from an earlier order cannot change this dialog. Code -2 is handled as a
     * cancel, -1 as a failure, and any other code, such as 0, is checked against the server
     * instead of being trusted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWXPayResult(WXPayResultEvent wxPayEvent) {
        if (wxPayEvent.prepayId.equals(prepayId)) {
            switch (wxPayEvent.errorCode) {
                // Cancel: resetting payState first keeps onResume's delayed check from also
                // reporting a cancel; the result -2 is sent to the server and the loading dialog
                // closes.
                case -2: {
                    if (viewPager.getCurrentItem() >= 0 && viewPager.getCurrentItem() < pages.length) {
                    }
                    payState = PAY_E_A;
                    reportPayResult(-2);
                    ToastUtils.show(getActivity(), "充值取消");
                    loadingDialog.ifPresent(Dialog::dismiss);
                    break;
                }

                // Failure: logged to analytics and reported with -1, which also opens
                // PayErrorDialog with its complaint button.
                case -1: {
                    if (viewPager.getCurrentItem() >= 0 && viewPager.getCurrentItem() < pages.length) {
                    }
                    payState = PAY_E_A;
                    Analytics.logPayError(getActivity(), VipRechargePopFragment.class.getName(), "微信错误码为-1", null);
                    reportPayResult(-1);
                    MobclickAgent.onEvent(getActivity(), "reader_pop_vip_pay_failed");
                    ToastUtils.show(getActivity(), R.string.error_pay_fail);
                    loadingDialog.ifPresent(Dialog::dismiss);
                    break;
                }

                // checkPayResult moves payState to PAY_S, so onResume's timeout no longer applies,
                // and keeps the loading dialog up until the server check ends.
                default: {
                    checkPayResult();
                    break;
                }
            }
        }
    }

    /**
     * For request 4097 with RESULT_OK, re-reads the current user. If that user already holds the
     * VIP tier of the visible tab (super on tab 0, ordinary on tab 1), the dialog closes since
     * there is nothing left to buy. Otherwise a pending loginCallback, if any, runs for the
     * logged-in user, which resumes the payment submitted while nobody was logged in.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4097 && resultCode == Activity.RESULT_OK) {
            UserInfo userInfo = AppContext.getInstance().getCurrentUser();
            if ((viewPager.getCurrentItem() == 0 && UserInfo.isSuperVip(userInfo))
                    || (viewPager.getCurrentItem() == 1 && UserInfo.isOrdinaryVip(userInfo))) {
                dismissAllowingStateLoss();
            } else {
                if (loginCallback != null && UserInfo.isLogin(userInfo)) {
                    loginCallback.accept(userInfo);
                }
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements BookInfoHost is stored; other hosts leave bookInfoHost
        // empty, and checkPayResult then uses its own fallback for the mobile prompt.
        if (context instanceof BookInfoHost) {
            bookInfoHost = Maybe.ofNullable((BookInfoHost) context);
        }
    }

    /**
     * Registers with EventBus here and unregisters in onDestroy, so WeChat results are still
     * delivered while the payment app is in front and this fragment is paused or stopped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabTitles[0] = getString(R.string.title_super_member);
        tabTitles[1] = getString(R.string.title_common_member);
        EventBus.getDefault().register(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Builds a transparent dialog pinned to the bottom, full width and as tall as its content,
        // with a slide in and out animation. The decor view's padding is removed so the content
        // reaches the screen edges.
        Dialog dialog = new Dialog(getContext(), R.style.AppTheme_Dialog_Transparent);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setWindowAnimations(R.style.AppTheme_Anim_DialogBottomInOut);
        window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }

    @SuppressLint("CheckResult")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Arguments are optional, and each field is copied only when its key exists.
        if (null != getArguments()) {
            if (getArguments().containsKey(KEY_MRPF_R_M)) {
                rechargeType = getArguments().getInt(KEY_MRPF_R_M);
            }
            if (getArguments().containsKey(KEY_MRPF_R_C_ID)) {
                rechargeChapterId = getArguments().getString(KEY_MRPF_R_C_ID);
            }
            if (getArguments().containsKey(KEY_MRPF_O)) {
                this.origin = getArguments().getString(KEY_MRPF_O);
            }
        }
        // The VipPayFragment page is created in super mode.
        pages = new BaseFragment[]{
                VipPayFragment.newInstance(true),
                MoneyRechargePopFragment.newInstance(rechargeType, rechargeChapterId, origin, this)
        };
        View rootView = inflater.inflate(R.layout.fragment_vip_pay, container, false);
        viewPager = rootView.findViewById(R.id.viewPager);
        tabLayout = rootView.findViewById(R.id.tabLayout);
        rootLayout = rootView.findViewById(R.id.layout_root);
        payContainer = rootView.findViewById(R.id.pay_container);
        emptyContainer = rootView.findViewById(R.id.empty_container);
        closeButton = rootView.findViewById(R.id.close_btn);
        webView = rootView.findViewById(R.id.webView);
        tabLayout.setTabMode(YJTabLayout.MODE_FIXED);
        tabLayout.setupWithViewPager(viewPager);
        // Red packets are fetched once per view creation on the io scheduler and delivered on the
        // main thread to each page type that uses them. An invalid response, or an error that only
        // reaches BaseObserver, leaves the pages without red packets.
        EngineRegistry.getInstance().getUserEngine().getRedPacketList().subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BaseResult<List<RedPacketInfo>>>() {
                    @Override
                    public void onNext(BaseResult<List<RedPacketInfo>> s) {
                        super.onNext(s);
                        if (s != null && s.checkParams()) {
                            for (BaseFragment fragment : pages) {
                                if (fragment instanceof VipPayFragment) {
                                    ((VipPayFragment) fragment).addRedPackets(s.data);
                                } else if (fragment instanceof MoneyRechargePopFragment) {
                                    ((MoneyRechargePopFragment) fragment).addRedPackets(s.data);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                });
        // FragmentStatePagerAdapter over the fixed pages array; getItem hands back the existing
        // instances instead of creating new ones.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pages.length;
            }

            @Override
            public Fragment getItem(int position) {
                return pages[position];
            }

            @NonNull
            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

        });
        viewPager.addOnPageChangeListener(new PagerChangeAdapterListener() {
            @Override
            public void onPageSelected(int position) {
                onTabChanged(position);
            }
        });
        // Only the VipPayFragment page gets a submit listener here.
        for (BaseFragment pageFragment : pages) {
            if (pageFragment instanceof VipPayFragment) {
                VipPayFragment fragment = (VipPayFragment) pageFragment;
                // The payment is stored as loginCallback before login is checked, so the same
                // action can run now or after a login. ZFB goes to startAliPay; every other method
                // goes to startWxPay, with a reader-specific analytics event, split by the page's
                // super mode, when the host is TxtReaderActivity.
                fragment.setPayListener((payMethod, itemInfo, redPacketInfo) -> {
                    loginCallback = userInfo -> {
                        String bookNam = bookInfoHost.map(BookInfoHost::getBookInfo)
                                .map(BookInfo::getName).orElse("");
                        switch (payMethod) {
                            case ZFB:
                                startAliPay(userInfo.getUid(), itemInfo.getItemID(), origin, redPacketInfo);
                                break;
                            default:
                                if(getActivity() instanceof TxtReaderActivity){
                                    if(fragment.isSuperMode()){
                                        MobclickAgent.onEvent(getContext(),"reader_super_wx_recharge_submit");
                                    }else {
                                        MobclickAgent.onEvent(getContext(),"reader_ordinary_wx_recharge_submit");
                                    }
                                }
                                startWxPay(userInfo.getUid(), itemInfo.getItemID(), origin, redPacketInfo);
                                break;
                        }
                    };
                    UserInfo userInfo = AppContext.getInstance().getCurrentUser();
                    if (UserInfo.isLogin(userInfo)) {
                        loginCallback.accept(userInfo);
                    } else {
                        // No logged-in user: the login screen opens and loginCallback waits for
                        // onActivityResult.
                        Navigator.openLoginFromFragment(VipRechargePopFragment.this);
                    }
                });
            }
        }
        // Created up front so the first in-app Alipay payment has a task; onResume may replace it
        // later.
        alipayTask = new PayTask(getActivity());
        // throttleFirst drops repeated taps within one second, so a double tap logs the close
        // events and dismisses only once.
        com.jakewharton.rxbinding2.view.RxView.clicks(closeButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe(v -> {
            if(getActivity() instanceof TxtReaderActivity){
                MobclickAgent.onEvent(getContext(),"reader_pop_pay_close");
            }
            MobclickAgent.onEvent(getContext(),"reader_pop_vip_close_click");
            dismissAllowingStateLoss();
        });

        // Each config lookup is wrapped in Result.from, so a missing config or missing nested
        // object yields an empty list or null instead of throwing.
        List<PayConfig.VipItemInfo> vipItems = Result.from(() -> AppContext.getInstance().getPayConfig().getItemList().getVipItemInfoList())
                .getOrElse(Collections.emptyList());

        List<PayConfig.VipItemInfo> juVipItems = Result.from(() ->
                AppContext.getInstance().getPayConfig().getItemList().getJuniorVipList()
                ).getOrElse(Collections.emptyList());

        PayConfig.PaymentInfo paymentInfo = Result.from(() ->
                AppContext.getInstance().getPayConfig().getPayInfo()
                ).getOrElse((PayConfig.PaymentInfo) null);
        // The pay area is shown only when the payment info is valid and both the super and junior
        // item lists have entries; otherwise the empty placeholder takes its place.
        if (PayConfig.PaymentInfo.isPayInfoValid(paymentInfo)
                && Lists.nonEmpty(vipItems)
                && Lists.nonEmpty(juVipItems)) {
            emptyContainer.setVisibility(View.GONE);
            payContainer.setVisibility(View.VISIBLE);
        } else {
            emptyContainer.setVisibility(View.VISIBLE);
            payContainer.setVisibility(View.GONE);
        }

        if(origin!=null&&!origin.isEmpty()){
            viewPager.setCurrentItem(2);
            onTabChanged(2);
        }else{
            // Default tab: config defaultVipType 2 selects tab 1, any other value tab 0. An IS_VIP
            // argument, set by newVipInstance, overrides it with true for 0 and false for 1.
            // Example: defaultVipType 2 with IS_VIP true ends on tab 0.
            int tabIndex = 0;
            if (paymentInfo != null) {
                tabIndex = paymentInfo.getDefaultVipType() == 2 ? 1 : 0;
            }
            if (getArguments().containsKey("IS_VIP")) {
                tabIndex = getArguments().getBoolean("IS_VIP", true) ? 0 : 1;
            }
            onTabChanged(tabIndex);
            // Tab 0 is already the pager's first item, so the pager is moved only for another tab.
            if (tabIndex != 0) {
                viewPager.setCurrentItem(tabIndex);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so EventBus drops its reference to this
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        bookInfoHost = Maybe.empty();
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    /**
     * The 500 ms delay gives a WeChat result event or an Alipay callback time to arrive first and
     * move payState away from PAY_L_I. If nothing has arrived and the screen is still resumed, the
     * loading dialog closes, a cancel toast shows and the state resets.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        if (payState == PAY_L_I && null != pages && pages.length > 0 && pages[viewPager.getCurrentItem()] instanceof VipPayFragment) {
            // Returned from the payment app without a result: treat the payment as cancelled.
            rootLayout.postDelayed(() -> {
                if (payState == PAY_L_I && resumed) {
                    if (viewPager.getCurrentItem() < pages.length) {
                        if (((VipPayFragment) pages[viewPager.getCurrentItem()]).getPayMethod() == PayMethod.ZFB) {
                            // A fresh PayTask makes the running payV2 call see a different
                            // alipayTask, so its later result is dropped instead of restarting a
                            // flow that was already cancelled here.
                            alipayTask = new PayTask(getActivity());
                        }
                        loadingDialog.ifPresent(Dialog::dismiss);
                        ToastUtils.show(getActivity(), R.string.error_pay_cancel);
                        payState = PAY_E_A;
                    }
                }
            }, 500);
        }
    }

    /**
     * Runs the deferred check of the third-party Alipay flow. Clearing the flag first keeps later
     * starts from checking again.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (pendingPayCheck) {
            pendingPayCheck = false;
            checkPayResult();
        }
    }

    /**
     * Builds the dialog for a recharge context. All three values are stored even when null; no
     * IS_VIP key is set, so the first tab comes from the payment config.
     */
    public static VipRechargePopFragment newInstance(int rechargeType, String rechargeChapterId, String origin) {
        VipRechargePopFragment fragment = new VipRechargePopFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_MRPF_R_M, rechargeType);
        bundle.putString(KEY_MRPF_R_C_ID, rechargeChapterId);
        bundle.putString(KEY_MRPF_O, origin);
        fragment.setArguments(bundle);
        return fragment;
    }



    /**
     * Starts an Alipay purchase in one of two modes chosen by the payment config: aliPay 1 uses
     * the in-app SDK with an order string from the server, otherwise thirdAliPay 1 opens a
     * server-supplied payment URL. couponId is 0 when no red packet was chosen. payState becomes
     * PAY_L_I and the loading dialog stays up until a result, an error or a check ends it.
     */
    @SuppressLint("CheckResult")
    private void startAliPay(long uid, int paymentItemID, String origin, RedPacketInfo couponInfo) {
        payState = PAY_L_I;
        showLoadingDialog();
        final int couponId = couponInfo != null ? couponInfo.getCouponId() : 0;
        if (AppContext.getInstance().getPayConfig().getPayInfo().getAliPay() == 1) {
            // The server response carries the SDK order string in getZfbOrderInfo; a null
            // response, failed checkParams, or a missing or empty string fails with the
            // empty-response message.
            EngineRegistry.getInstance().getPayEngine().getWeChatPayResult(uid, paymentItemID, origin, couponId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap(res -> {
                        if (res != null && res.checkParams()
                                && res.getData() != null && !TextUtils.isEmpty(res.getData().getZfbOrderInfo())) {
                            // payV2 blocks until the Alipay screen finishes, so it runs on the
                            // app's cached executor instead of the main thread this flatMap runs
                            // on.
                            return Single.create((SingleOnSubscribe<Object>) e -> AppContext.getInstance().getCachedExecutor().submit(() -> {
                                // Captures the current task. If onResume replaced alipayTask in
                                // the meantime, neither success nor error is emitted and this
                                // Single never ends, leaving the state that onResume already reset
                                // untouched.
                                PayTask aliPayTask = alipayTask;
                                Map<String, String> result = aliPayTask.payV2(res.getData().getZfbOrderInfo(), true);
                                if (aliPayTask == alipayTask) {
                                    if (null != result) {
                                        AuthResult authResult = new AuthResult(result, true);
                                        // Only result status "9000" counts as paid; any other
                                        // status is reported with the cancel message.
                                        if (TextUtils.equals(authResult.getResultStatus(), "9000")) {
                                            e.onSuccess(true);
                                        } else {
                                            e.onError(new IllegalStateException(getString(R.string.error_pay_cancel)));
                                        }
                                    } else {
                                        e.onError(new IllegalStateException(getString(R.string.error_pay_fail_empty_response)));
                                    }
                                }
                            }));
                        }
                        return Single.error(new IllegalStateException(getString(R.string.error_pay_fail_empty_response)));
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        checkPayResult();
                    }, error -> {
                        payState = PAY_E_A;
                        loadingDialog.ifPresent(Dialog::dismiss);
                        MobclickAgent.onEvent(getActivity(), "reader_pop_vip_pay_failed");
                        Matcher.of(error).acceptIfInstance(IllegalStateException.class, e -> {
                            e.printStackTrace();
                            ToastUtils.show(getActivity(), e.getMessage());
                        }).consume(e -> ToastUtils.show(getActivity(), getString(R.string.error_pay_fail_empty_response)));
                    });
        } else if (AppContext.getInstance().getPayConfig().getPayInfo().getThirdAliPay() == 1) {
            EngineRegistry.getInstance().getPayEngine().getH5PayInfo(uid, paymentItemID, origin, couponId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> {
                        pendingPayCheck = true;
                        payState = PAY_S;
                        if (result.getData().getUrl().startsWith("alipays://")) {
                            AppUtils.openIntentUri(result.getData().getUrl());
                        } else {
                            webView.loadUrl(result.getData().getUrl());
                        }
                    }, error -> {
                        payState = PAY_E_A;
                        loadingDialog.ifPresent(Dialog::dismiss);
                        MobclickAgent.onEvent(getActivity(), "reader_pop_vip_pay_failed");
                        Matcher.of(error).acceptIfInstance(IllegalStateException.class, e -> {
                            e.printStackTrace();
                            ToastUtils.show(getActivity(), e.getMessage());
                        }).consume(e -> ToastUtils.show(getActivity(), getString(R.string.error_pay_fail_empty_response)));
                    });
        }
    }

    /**
     * Confirms a payment by comparing the user's VIP info for the tab's tier before and after. It
     * waits 5 seconds, fetches the user profile, passes the response through VipInfoRetryFunction
     * and retries that inner chain up to 2 more times. onErrorReturnItem turns request errors and
     * an empty stream into an empty BaseResult, so only errors raised from VipInfoRetryFunction
     * cause a retry.
     */
    @SuppressLint("CheckResult")
    private void checkPayResult() {
        payState = PAY_S;
        // Logged whenever a check starts, before the server has confirmed anything.
        MobclickAgent.onEvent(getActivity(),"reader_pop_vip_pay_success");

        // Snapshot taken before the wait; below, any difference in the tier's VipInfo between this
        // snapshot and the response counts as a successful purchase.
        final UserInfo userInfo = AppContext.getInstance().getCurrentUser();
        final long startTime = System.currentTimeMillis();
        // Tier is fixed when the check starts: tab 0 compares getVipInfo, any other tab
        // getOrdinaryVipInfo.
        final boolean isSuper = viewPager.getCurrentItem() == 0;
        Single.timer(5L, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.newThread())
                .flatMap(ignore ->
                        EngineRegistry.getInstance().getUserConfigEngine().getUserInfo(userInfo.getUid())
                                .firstOrError()
                                .onErrorReturnItem(new BaseResult<>())
                                .flatMap(new VipInfoRetryFunction(this, startTime, isSuper, userInfo))
                                .retry(2L)
                ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    // doFinally runs after success or error, so the loading dialog closes and
                    // payState returns to PAY_E_A whenever the check ends.
                    loadingDialog.ifPresent(Dialog::dismiss);
                    payState = PAY_E_A;
                })
                .subscribe(res -> {
                    // Example: on the super tab, a response whose VipInfo equals the snapshot
                    // counts as not paid and opens PayErrorDialog; a changed VipInfo shows the
                    // success toast and closes the dialog.
                    if (res != null && res.checkParams()
                            && res.getData() != null
                            && !UserInfo.VipInfo.equals(isSuper ? userInfo.getVipInfo() : userInfo.getOrdinaryVipInfo(), isSuper ? res.getData().getVipInfo() : res.getData().getOrdinaryVipInfo())) {
                        EventTracker.INSTANCE.trackEvent("reader_pop_pay_ok_click", null, null);
                        ToastUtils.show(getActivity(), R.string.success_pay);
                        // After a success, a profile without a mobile number leads to binding: a
                        // BookInfoHost handles it itself; without one, a dialog is created only
                        // when UserInfo.isNotSafe holds for the current user.
                        if (TextUtils.isEmpty(res.getData().getMobile())) {
                            if (bookInfoHost.isEmpty()) {
                                if (UserInfo.isNotSafe(AppContext.getInstance().getCurrentUser())) {
                                    Navigator.createDialog(getActivity());
                                }
                            } else {
                                bookInfoHost.ifPresent(BookInfoHost::onBindMobileRequired);
                            }
                        }
                        dismissAllowingStateLoss();
                    } else {
                        // Not confirmed: a toast, then PayErrorDialog whose exit button opens the
                        // complaint page and closes the dialog.
                        ToastUtils.show(getActivity(), R.string.error_pay_fail_retry_open);
                        PayErrorDialog dialog = new PayErrorDialog(getContext());
                        dialog.setExitListener(v -> {
                            Navigator.openComplain(getActivity());
                            dialog.dismiss();
                        });
                        dialog.showAtLocation(getView(), Gravity.CENTER, 0, 0);
                    }
                }, error -> {
                    // Errors left after the retries only show a toast; doFinally has already reset
                    // the state.
                    ToastUtils.show(getActivity(), R.string.error_pay_fail_open);
                });
    }

    /**
     * Builds the dialog for a VIP purchase; IS_VIP picks the first tab, true for super tab 0 and
     * false for tab 1. No recharge type or chapter id is stored, so those fields keep 0 and null.
     */
    public static VipRechargePopFragment newVipInstance(boolean isVip,String origin) {
        VipRechargePopFragment fragment = new VipRechargePopFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_VIP", isVip);
        bundle.putString(KEY_MRPF_O, origin);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Requests a WeChat prepay order and launches the WeChat app with it. The Single only reports
     * whether the request was handed over; the payment result arrives later as a WXPayResultEvent
     * matched by prepayId. Until then payState stays PAY_L_I so onResume can time it out.
     */
    @SuppressLint("CheckResult")
    private void startWxPay(long uid, int paymentItemID, String origin, RedPacketInfo couponInfo) {
        payState = PAY_L_I;
        showLoadingDialog();
        final int couponId = couponInfo != null ? couponInfo.getCouponId() : 0;
        EngineRegistry.getInstance().getPayEngine().getPayOrder(uid, paymentItemID, origin, couponId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(res -> {
                    if (res != null && res.checkParams()
                            && res.getData() != null) {
                        return Single.create((SingleOnSubscribe<Object>) e -> {
                            OrderInfo orderInfo = res.getData();
                            // The API object is created and registered with the app id from each
                            // order, and that id is also saved to preferences under
                            // sp_key_wx_app_id.
                            wxApi = WXAPIFactory.createWXAPI(getActivity(), orderInfo.getAppid(), true);
                            wxApi.registerApp(orderInfo.getAppid());
                            AppContext.Companion.putStringPref("sp_key_wx_app_id", orderInfo.getAppid());
                            payReq = new PayReq();
                            payReq.appId = orderInfo.getAppid();
                            payReq.partnerId = orderInfo.getPartnerid();
                            payReq.prepayId = orderInfo.getPrepayid();
                            payReq.nonceStr = orderInfo.getNoncestr();
                            payReq.timeStamp = orderInfo.getTimestamp();
                            // packageValue is a fixed literal; all other fields come from the
                            // server order.
                            payReq.packageValue = "Sign=WXPay";
                            payReq.sign = orderInfo.getSign();
                            // Recorded before the request is sent, so an event that arrives for
                            // this order already matches in handleWXPayResult.
                            prepayId = payReq.prepayId;
                            this.orderId = orderInfo.getOrderId();
                            // checkArgs validates the request locally. A failed check or a false
                            // sendReq is logged, reported with -1, which opens PayErrorDialog, and
                            // fails the Single.
                            if (!payReq.checkArgs()) {
                                Analytics.logPayError(getActivity(), VipRechargePopFragment.class.getName(), "参数校验错误", AppContext.getInstance().getGson().toJson(orderInfo));
                                reportPayResult(-1);
                                e.onError(new IllegalStateException(getString(R.string.error_pay_fail_empty_response)));
                            } else if (!wxApi.sendReq(payReq)) {
                                Analytics.logPayError(getActivity(), VipRechargePopFragment.class.getName(), "微信唤起错误", null);
                                reportPayResult(-1);
                                e.onError(new IllegalStateException(getString(R.string.error_pay_fail_empty_response)));
                            } else {
                                e.onSuccess(true);
                            }
                        });
                    }
                    return Single.error(new IllegalStateException(getString(R.string.error_pay_fail_empty_response)));
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                }, error -> {
                    if (viewPager.getCurrentItem() >= 0 && viewPager.getCurrentItem() < pages.length) {
                    }
                    // Any failure resets the state and closes the loading dialog; both error
                    // branches show the same empty-response message.
                    payState = PAY_E_A;
                    loadingDialog.ifPresent(Dialog::dismiss);
                    Matcher.of(error).acceptIfInstance(IllegalStateException.class, e -> {
                        ToastUtils.show(getActivity(), getString(R.string.error_pay_fail_empty_response));
                    }).consume(e -> ToastUtils.show(getActivity(), R.string.error_pay_fail_empty_response));
                });
    }

    /**
     * Code -1 first opens PayErrorDialog, whose exit button opens the complaint page. Every code
     * is then sent to buyChapters with the current orderId and a fixed 1, subscribed on io with a
     * default observer, so nothing here waits for or uses the answer.
     */
    private void reportPayResult(int resultCode) {
        if (resultCode == -1) {
            PayErrorDialog dialog = new PayErrorDialog(getContext());
            dialog.setExitListener(v -> {
                Navigator.openComplain(getActivity());
                dialog.dismiss();
            });
            dialog.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        }
        EngineRegistry.getInstance().getPayEngine().buyChapters(orderId, 1, resultCode)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseObserver<>());
    }

    private void onTabChanged(final int position) {
    }

    /**
     * Page for one VIP tier: shows the priced items in a two-column grid, the payment method
     * choice and the red packets, and reports the selection through OnPaySubmitListener without
     * paying itself. vipItems and selectedIndex pick the item, selectedRedPacket discounts the
     * shown price and payMethod picks the channel.
     */
    public static class VipPayFragment extends BaseFragment {

        LinearLayout serviceChargeLayout;
        LinearLayout alipayLayout;
        LinearLayout wechatLayout;
        RecyclerView itemRecycler;

        TextView priceText;
        TextView payAmountText;
        TextView titleText;
        TextView payButton;

        TextView benefitTitle;
        ViewGroup ordinaryBenefitArea;
        ViewGroup superBenefitArea;
        TextView voucherText;
        TextView discountText;
        TextView rightsText;
        ViewGroup redPacketLayout;
        TextView redPacketText;

        /**
         * Taken from the KEY_VPF_VIP_TYPE argument; chooses the item list (VIP list or junior
         * list), the colors, the benefit area and which analytics events fire.
         */
        private boolean superMode;

        private OnPaySubmitListener payListener;

        /**
         * Starts as WECHAT and is overwritten from the config in initViews when the payment info
         * is valid; the method buttons change it afterwards.
         */
        private PayMethod payMethod = PayMethod.WECHAT;

        /**
         * Filled in initViews from the config. The adapter's count provider reads its size on
         * every query, so changes must be followed by notifyDataSetChanged.
         */
        private final List<PayConfig.VipItemInfo> vipItems = new ArrayList<>();
        /**
         * Index into vipItems; changed only through selectItem, which checks the range first.
         */
        private int selectedIndex = 0;

        ItemViewHolder.ItemViewAdapter adapter;

        public static VipPayFragment newInstance(boolean isSuper) {
            VipPayFragment fragment = new VipPayFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(KEY_VPF_VIP_TYPE, isSuper);
            fragment.setArguments(bundle);
            return fragment;
        }

        /**
         * Needs vipItems to contain selectedIndex. With a chosen red packet it shows that packet's
         * value as a deduction; otherwise it counts packets of scope 1 or 2 whose limited amount
         * is at most the item price. Example: price "30" with packets limited to "20" and "50"
         * gives a count of 1. Unparseable numbers become 0, so a packet with an unparseable limit
         * counts as usable.
         */
        private void refreshRedPacketText() {
            PayConfig.VipItemInfo vipItemInfo = vipItems.get(selectedIndex);
            if (Lists.nonEmpty(redPackets)) {
                if (null != selectedRedPacket) {
                    redPacketText.setText(String.format("-%s元", selectedRedPacket.getValue()));
                    redPacketText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    redPacketText.setTextColor(Color.parseColor("#F05050"));
                    redPacketText.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    int count = 0;
                    for (RedPacketInfo item : redPackets) {
                        if (item.getScope() == 2 || item.getScope() == 1) {
                            float limitedAmount = StringValue.from(item.getLimited_amount()).toFloatOr(0.0f);
                            float price = StringValue.from(vipItemInfo.getPrice()).toFloatOr(0.0f);
                            if (price >= limitedAmount) {
                                count++;
                            }
                        }
                    }
                    // No packet passes the price check, so the plain grey label is shown, the same
                    // as when there are no packets at all.
                    if (count == 0) {
                        redPacketText.setText("暂无可用红包");
                        redPacketText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        redPacketText.setTextColor(getResources().getColor(R.color.color_999999));
                        redPacketText.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        redPacketText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        redPacketText.setTextColor(Color.WHITE);
                        redPacketText.setText(String.format("您有%d张红包可用", count));
                        redPacketText.setBackground(getResources().getDrawable(R.drawable.vip_red_selected));
                    }
                }
            } else {
                redPacketText.setText("暂无可用红包");
                redPacketText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                redPacketText.setTextColor(getResources().getColor(R.color.color_999999));
                redPacketText.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        /**
         * wechatLayout is selected only for WECHAT and alipayLayout only for ZFB, so at most one
         * method looks selected.
         */
        private void updatePayMethodViews() {
            if(payMethod == PayMethod.WECHAT){
                wechatLayout.setSelected(true);
            }else {
                wechatLayout.setSelected(false);
            }
            if(payMethod == PayMethod.ZFB){
                alipayLayout.setSelected(true);
            }else {
                alipayLayout.setSelected(false);
            }
        }

        /**
         * Binds the views, wires the clicks and the item grid, then loads items and payment
         * options from the config. Views must be found before setSuperMode runs, because it writes
         * to the benefit areas, texts and pay button.
         */
        @Override
        protected void initViews() {
            serviceChargeLayout = findView(R.id.service_charge_layout);

            alipayLayout = findView(R.id.pay_alipay_method);
            wechatLayout = findView(R.id.pay_wechat_method);
            itemRecycler = findView(R.id.itemRecycler);

            priceText = findView(R.id.tv_item_price);
            payAmountText = findView(R.id.pay_amount);
            titleText = findView(R.id.tv_vip_desc);
            payButton = findView(R.id.pay_btn);

            benefitTitle = findView(R.id.tv_vip_benefit_title);
            ordinaryBenefitArea = findView(R.id.layout_ordinary_benefits);
            superBenefitArea = findView(R.id.layout_super_benefits);
            voucherText = findView(R.id.tv_vip_voucher);
            discountText = findView(R.id.tv_vip_discount);
            rightsText = findView(R.id.tv_rights);
            redPacketLayout = findView(R.id.layout_red_packet);
            redPacketText = findView(R.id.txt_red_packet);
            findView(R.id.btn_complain).setOnClickListener(v -> Navigator.openBrowser(activity, "http://wap.vip.example/h5/v1-5/problem_2.html", true));
            findView(R.id.btn_lb).setOnClickListener(v -> Navigator.openBrowser(activity, "http://wap.vip.example/h5/vipAgrement.html", true));
            findView(R.id.btn_contact).setOnClickListener(v -> Navigator.openBrowserSnipping(activity, "http://wap.vip.example/h5/contactus.html", true, true));
            findView(R.id.btn_rights).setOnClickListener(v -> Navigator.openWebPageWithTitle(activity, "http://wap.vip.example/h5/member--/privilege.html", "", true, false, false, true));
            // The select dialog gets the selected item's price as the order amount and scope 2;
            // picking a packet refreshes the label and the price for that same item.
            redPacketLayout.setOnClickListener(view -> {
                RedPacketSelectDialog rpsDialog = new RedPacketSelectDialog(activity);
                rpsDialog.setOrderAmount(StringValue.from(vipItems.get(selectedIndex).getPrice()).toFloatOr(0.0f));
                rpsDialog.setSelectedScope(2);
                rpsDialog.addRedPackets(redPackets);
                rpsDialog.setOnRedPacketSelectListener(redPacketInfo -> {
                    selectedRedPacket = redPacketInfo;
                    refreshRedPacketText();
                    refreshPrice(vipItems.get(selectedIndex).getPrice());
                });
                rpsDialog.show();
            });

            // setSuperMode is applied from the argument, defaulting to true, and again with the
            // field below, which also sets the theme when there are no arguments.
            if(null != getArguments()){
                setSuperMode(getArguments().getBoolean(KEY_VPF_VIP_TYPE, true));
            }

            setSuperMode(superMode);

            updatePayMethodViews();

            // Each method click logs analytics, the ordinary-tier event only outside super mode,
            // and then updates the selection marks.
            wechatLayout.setOnClickListener(v -> {
                if(!superMode){
                    MobclickAgent.onEvent(getActivity(),"reader_pop_vip_ordinary_wechat_click");
                }
                MobclickAgent.onEvent(getActivity(),"reader_pop_wechat_pay_click");
                payMethod = PayMethod.WECHAT;
                updatePayMethodViews();
            });
            alipayLayout.setOnClickListener(v -> {
                if(!superMode){
                    MobclickAgent.onEvent(getActivity(),"reader_pop_vip_ordinary_zfb_click");
                }
                MobclickAgent.onEvent(getActivity(),"reader_pop_zfb_pay_click");
                payMethod = PayMethod.ZFB;
                updatePayMethodViews();
            });
            // Throttled to one submit per second. Result.from guards vipItems.get, so an empty
            // list submits nothing.
            com.jakewharton.rxbinding2.view.RxView.clicks(payButton).throttleFirst(1L, TimeUnit.SECONDS).subscribe(v -> {
                EventTracker.INSTANCE.trackEvent(superMode ?
                                "reader_pop_pay_sup_click"
                        : "reader_pop_pay_ordinary_click", null, null);
                Result.from(() -> vipItems.get(selectedIndex))
                        .forEach(info -> {
                            if (null != payListener) {
                                payListener.onPaySubmit(payMethod, info, selectedRedPacket);
                            }
                        });
            });
            // The count is read from vipItems on every query. Each holder finds its views once in
            // the factory and re-reads vipItems in the bind listener.
            ItemViewHolder.ItemViewAdapter itemAdapter = new ItemViewHolder.ItemViewAdapter();
            itemAdapter.setCountProvider(vipItems::size);
            itemAdapter.setHolderFactory((parent, viewType) -> {
                        ItemViewHolder itemViewHolder = new ItemViewHolder(parent, R.layout.layout_vip_option);
                        View titleBg = itemViewHolder.itemView.findViewById(R.id.layout_root);
                        TextView numberTxt = itemViewHolder.itemView.findViewById(R.id.tv_item_number);
                        TextView priceTxt = itemViewHolder.itemView.findViewById(R.id.tv_item_original_price);
                        TextView nameTxt = itemViewHolder.itemView.findViewById(R.id.tv_item_name);
                        TextView giftText = itemViewHolder.itemView.findViewById(R.id.tv_item_gift);
                        TextView priceSummaryText = itemViewHolder.itemView.findViewById(R.id.tv_vip_price);
                        TextView yuanText = itemViewHolder.itemView.findViewById(R.id.tv_yuan);
                        itemViewHolder.setBindListener((holder, position) -> {
                            Maybe.ofNullable(vipItems.get(position)).ifPresent(vipItemInfo -> {
                                nameTxt.setText(vipItemInfo.getTitle());
                                // The original price is struck through with a span; clearing the
                                // paint's strikethrough flag leaves the span as the only source of
                                // the line.
                                SpannableString priceStr = new SpannableString(getString(R.string.vip_price, vipItemInfo.getFakePrice()));
                                priceStr.setSpan(new StrikethroughSpan(), 0, priceStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                priceTxt.setText(priceStr);
                                priceTxt.setPaintFlags(priceTxt.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
                                numberTxt.setText(String.format(getString(R.string.vip_price_number), vipItemInfo.getPriceOpt().getValue()));
                                // Per-unit price is price divided by score, shown with one
                                // decimal. Example: price "30" and score 3 give "￥10.0".
                                float priceValue = StringValue.from(vipItemInfo.getPrice()).toFloatOr(0.0f) / vipItemInfo.getScore();
                                SpanUtils.with(yuanText)
                                        .append("￥").setFontSize(15, true)
                                        .append(String.format("%.1f", priceValue)).setFontSize(19, true)
                                        .create();
                                if (!TextUtils.isEmpty(vipItemInfo.getBookVoucher())) {
                                    giftText.setVisibility(View.VISIBLE);
                                    giftText.setText("赠送" + vipItemInfo.getBookVoucher() + "书券");
                                } else {
                                    giftText.setVisibility(View.GONE);
                                }
                                // The selected item gets the tier's colors and background; in
                                // ordinary mode its voucher and discount also fill the shared
                                // texts below the grid.
                                if (selectedIndex == position) {
                                    if (superMode) {
                                        numberTxt.setTextColor(getResources().getColor(R.color.super_pay_number));
                                        priceTxt.setTextColor(getResources().getColor(R.color.super_pay_text));
                                        priceSummaryText.setTextColor(getResources().getColor(R.color.super_pay_title));
                                        yuanText.setTextColor(getResources().getColor(R.color.super_pay_title));
                                        nameTxt.setTextColor(getResources().getColor(R.color.super_pay_title));
                                        titleBg.setBackground(getResources().getDrawable(R.drawable.super_pay_item_selected));
                                    } else {
                                        numberTxt.setTextColor(getResources().getColor(R.color.ordinary_pay_number));
                                        priceTxt.setTextColor(getResources().getColor(R.color.ordinary_pay_text));
                                        nameTxt.setTextColor(getResources().getColor(R.color.ordinary_pay_title));
                                        titleBg.setBackground(getResources().getDrawable(R.drawable.pay_item_selected));
                                        priceSummaryText.setTextColor(getResources().getColor(R.color.ordinary_pay_title));
                                        yuanText.setTextColor(getResources().getColor(R.color.ordinary_pay_title));
                                        // Cleared before refilling so text from a previously
                                        // selected item does not stay.
                                        voucherText.setText("");
                                        discountText.setText("");
                                        if (!TextUtils.isEmpty(vipItemInfo.getBookVoucher())) {
                                            voucherText.setText("赠送" + vipItemInfo.getBookVoucher() + "书券");
                                        }
                                        //书币折扣
                                        if (!TextUtils.isEmpty(vipItemInfo.getBookMoneyDiscount())) {
                                            // Values starting "0.0" show nothing. Whole values
                                            // written "8.00" or "8.0" show only the part before
                                            // the dot, "8"; other values such as "8.5" are shown
                                            // as given.
                                            if (vipItemInfo.getBookMoneyDiscount().startsWith("0.0")) {
                                                //do noting
                                            } else {
                                                String inputMoneyDiscount = vipItemInfo.getBookMoneyDiscount();
                                                if (inputMoneyDiscount.endsWith(".00") || inputMoneyDiscount.endsWith(".0")) {
                                                    String[] inputMoneyDiscountStr = inputMoneyDiscount.split("\\.");
                                                    discountText.setText("购买享受" + inputMoneyDiscountStr[0] + "折优惠");
                                                } else {
                                                    discountText.setText("购买享受" + inputMoneyDiscount + "折优惠");
                                                }
                                            }
                                        }
                                    }
                                } else {
                                    numberTxt.setTextColor(getResources().getColor(R.color.ordinary_pay_title_nor));
                                    priceTxt.setTextColor(getResources().getColor(R.color.ordinary_pay_text_nor));
                                    nameTxt.setTextColor(getResources().getColor(R.color.ordinary_pay_item_nor));
                                    titleBg.setBackground(getResources().getDrawable(R.drawable.pay_item_normal));
                                    priceSummaryText.setTextColor(getResources().getColor(R.color.ordinary_pay_title_nor));
                                    yuanText.setTextColor(getResources().getColor(R.color.ordinary_pay_yuan_nor));
                                }
                                // Selection state is set on the view as well, for drawables that
                                // depend on it.
                                titleBg.setSelected(position == selectedIndex);
                                // Logs the click with a 1-based position, for example "_3" for
                                // position 2, then selects that item.
                                holder.itemView.setOnClickListener(v -> {
                                    if(!superMode){
                                        MobclickAgent.onEvent(getActivity(),"reader_pop_vip_ordinary_item_click_" + (1 + position));
                                    }
                                    MobclickAgent.onEvent(getActivity(),"reader_pop_vip_item_click_" + (1 + position));
                                    selectItem(position);
                                });
                            });
                        });
                        return itemViewHolder;
                    });
            adapter = itemAdapter;
            // Two items per row.
            itemRecycler.setLayoutManager(new GridLayoutManager(activity, 2));
            itemRecycler.setAdapter(adapter);

            // This local list hides the field: super mode reads the VIP list, otherwise the junior
            // list, and a missing config gives an empty list.
            List<PayConfig.VipItemInfo> vipItems = Result.from(() -> AppContext.getInstance().getPayConfig().getItemList())
                    .map(itemList -> superMode ? itemList.getVipItemInfoList() : itemList.getJuniorVipList())
                    .getOrElse(Collections.emptyList());

            PayConfig.PaymentInfo paymentInfo = (PayConfig.PaymentInfo) Result.from(() -> AppContext.getInstance().getPayConfig().getPayInfo()).getOrElse((PayConfig.PaymentInfo) null);
            // Payment options are applied only with valid pay info and at least one item;
            // otherwise the methods keep their defaults and the grid stays empty.
            if (PayConfig.PaymentInfo.isPayInfoValid(paymentInfo)
                    && Lists.nonEmpty(vipItems)) {
                // Alipay is offered when either Alipay mode is enabled; WeChat only when wechatPay
                // is 1.
                alipayLayout.setVisibility(paymentInfo.getAliPay() == 1 || paymentInfo.getThirdAliPay() == 1 ? View.VISIBLE : View.GONE);
                wechatLayout.setVisibility(paymentInfo.getWechatPay() == 1 ? View.VISIBLE : View.GONE);
                // WeChat is the default only when defaultPayType is 1 and WeChat is enabled; every
                // other case defaults to ZFB, even when the Alipay option is hidden.
                payMethod = paymentInfo.getDefaultPayType() == 1 && paymentInfo.getWechatPay() == 1 ? PayMethod.WECHAT : PayMethod.ZFB;
                updatePayMethodViews();
                this.vipItems.clear();
                if (Lists.nonEmpty(vipItems)) {
                    this.vipItems.addAll(vipItems);
                }
                // Selects the first item with isRecommend 1; when none is flagged, selectItem is
                // not called here and selectedIndex stays at its current value.
                Observable.range(0, this.vipItems.size())
                        .filter(i -> this.vipItems.get(i).getIsRecommend() == 1)
                        .firstElement()
                        .subscribe(this::selectItem, Throwable::printStackTrace);
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
            }

            // Shown only when the payment info exists and its service charge is nonzero.
            serviceChargeLayout.setVisibility(paymentInfo != null && paymentInfo.getServiceCharge() != 0 ? View.VISIBLE : View.GONE);

            serviceChargeLayout.setOnClickListener(view -> new SaveQrCodePopup(activity).showAtCenter(ordinaryBenefitArea));
        }

        private static final String KEY_VPF_VIP_TYPE = "vpf_vip_type";

        @Override
        protected int getLayoutId() {
            return R.layout.fragment_vip_option;
        }

        public boolean isSuperMode() {
            return superMode;
        }

        /**
         * Switches the benefit areas, the benefit title, the theme and the rights text for the
         * tier; it needs the views found in initViews.
         */
        private void setSuperMode(boolean superMode) {
            this.superMode = superMode;
            ordinaryBenefitArea.setVisibility(superMode ? View.GONE : View.VISIBLE);
            superBenefitArea.setVisibility(superMode ? View.VISIBLE : View.GONE);
            benefitTitle.setText(superMode ? "超级会员权益" : "普通会员权益");
            updateTheme(superMode);
            rightsText.setText("超级会员尊享" + getString(R.string.app_name) + "会员体系最高权益，如您已开通其他会员，再开通超级会员，超级会员权益将会立即生效，但之前开通会员权益不会终止，剩余的会员权益时间将在您的超级会员权益到期后继续履行。");
        }

        /**
         * Only the price color and the pay button background differ between tiers; the title color
         * is the same for both.
         */
        private void updateTheme(boolean isSuperMember) {
            if (isSuperMember) {
                priceText.setTextColor(Color.parseColor("#5E4134"));
                titleText.setTextColor(Color.parseColor("#333333"));
                payButton.setBackgroundResource(R.drawable.selector_btn_pay_super);
            } else {
                priceText.setTextColor(Color.parseColor("#20313A"));
                titleText.setTextColor(Color.parseColor("#333333"));
                payButton.setBackgroundResource(R.drawable.selector_btn_pay_ordinary);
            }
        }

        public PayMethod getPayMethod() {
            return payMethod;
        }

        /**
         * Ignores positions outside vipItems. Clears the chosen red packet because a packet's
         * eligibility depends on the order amount, then redraws the grid, the price and the
         * red-packet label for the new item.
         */
        private void selectItem(int position) {
            if (Lists.hasIndex(vipItems, position)) {
                selectedIndex = position;
                if (null != adapter) {
                    adapter.notifyDataSetChanged();
                }
                selectedRedPacket = null;
                refreshPrice(vipItems.get(position).getPrice());
                refreshRedPacketText();
            }
        }

        /**
         * Appended to by addRedPackets and never emptied here, so repeated deliveries add up.
         */
        private final List<RedPacketInfo> redPackets = new ArrayList<>();

        /**
         * Null means no packet; selectItem resets it whenever the item changes.
         */
        private RedPacketInfo selectedRedPacket = null;

        /**
         * A null list is ignored.
         */
        public void addRedPackets(List<RedPacketInfo> redPacketInfoList) {
            if (null != redPacketInfoList) {
                redPackets.addAll(redPacketInfoList);
                // 红包可能先于页面到达：页面建好时 selectItem 会再刷新
                if (Lists.hasIndex(vipItems, selectedIndex)) {
                    refreshRedPacketText();
                }
            }
        }

        /**
         * With a red packet, shows price minus packet value, floored at 0, with the original price
         * struck through in payAmountText; without one, shows the price and hides payAmountText.
         * Example: price "30" and packet "5" give "¥25.0" above a struck "￥30"; packet "40" gives
         * "¥0.0". Non-numeric values count as 0 in the subtraction.
         */
        public void refreshPrice(String price) {
            String shownPrice;
            if (null != selectedRedPacket) {
                float v = StringValue.from(selectedRedPacket.getValue()).toFloatOr(0.0f);
                float newPrice = StringValue.from(price).toFloatOr(0.0f) - v;
                if (newPrice < 0) {
                    shownPrice = "0.0";
                } else {
                    shownPrice = String.valueOf(newPrice);
                }
                SpanUtils.with(payAmountText)
                        .append("￥" + price).setStrikethrough()
                        .create();
                payAmountText.setVisibility(View.VISIBLE);
            } else {
                shownPrice = price;
                payAmountText.setVisibility(View.GONE);
            }
            SpanUtils.with(priceText)
                    .append("¥" + String.format("%.1f", Float.valueOf(shownPrice))).setFontSize(18, true)
                    .create();
        }

        public void setPayListener(OnPaySubmitListener payListener) {
            this.payListener = payListener;
        }
    }

    /**
     * Called by VipPayFragment's pay button with the chosen method, the item and the chosen red
     * packet, which is null when none was picked.
     */
    public interface OnPaySubmitListener {
        void onPaySubmit(PayMethod payMethod, PayConfig.VipItemInfo itemInfo, RedPacketInfo couponInfo);
    }

    /**
     * Implemented by a host activity to supply the current book and to handle the mobile-binding
     * prompt after a confirmed purchase.
     */
    public interface BookInfoHost {
        BookInfo getBookInfo();

        void onBindMobileRequired();
    }

}

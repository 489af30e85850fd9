/*
 * Shows a recharge panel inside a dialog, where the user picks a recharge option, an optional red
 * packet discount and a payment channel, then pays through WeChat, native Alipay or an H5 Alipay
 * page. loadRechargeList fills the two-column grid and chooses the default option. The submit
 * button asks the pay engine for an order and hands it to the external app. pollRechargeResult
 * then refetches the user and compares balance and VIP info against a snapshot taken before
 * paying. Progress is tracked in shared fields (selectedIndex_, selectedRedPacket, payMethod,
 * payState, orderId, prepayId), and initViews must run before any click or network callback
 * because those callbacks use the views it binds.
 */
package com.yr.cdread.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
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
import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.trello.rxlifecycle2.components.support.RxDialogFragment;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.bean.PayConfig;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.AuthResult;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.MoneyRechargeInfo;
import com.yr.cdread.bean.data.OrderInfo;
import com.yr.cdread.bean.data.RedPacketInfo;
import com.yr.cdread.bean.enums.PayMethod;
import com.yr.cdread.bean.event.WXPayResultEvent;
import com.yr.cdread.navigation.EventTracker;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.pop.PayErrorDialog;
import com.yr.cdread.pop.RedPacketSelectDialog;
import com.yr.cdread.pop.SaveQrCodePopup;
import com.yr.cdread.pop.LoadingPopup;
import com.yr.cdread.utils.ToastUtils;
import com.yr.cdread.utils.AppUtils;
import com.yr.cdread.utils.DeviceUtils;
import com.yr.cdread.web.x5.QYWebView;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Analytics;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Matcher;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.ObjectUtils;
import com.yr.corelib.util.Result;
import com.yr.corelib.util.StringValue;
import com.yr.corelib.util.Functions.Consumer;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Embedded in a host dialog (rechargeDialog), which it dismisses itself once a recharge succeeds
 * or is no longer needed; an attached activity may receive the outcome through
 * MoneyRechargeCallback.
 */
public class MoneyRechargePopFragment extends BaseFragment {

    /**
     * Puts mode, coupon id and order source into the arguments under the short keys that
     * readArguments reads back. The dialog reference goes only into a plain field, not the Bundle,
     * so this factory is the only place it gets set.
     */
    public static MoneyRechargePopFragment newInstance(int mode, @NonNull String recommendCouponId, @NonNull String orderSource, RxDialogFragment rxDialogFragment) {
        MoneyRechargePopFragment fragment = new MoneyRechargePopFragment();
        fragment.rechargeDialog = rxDialogFragment;
        Bundle args = new Bundle();
        args.putInt("mrpf_r_m", mode);
        args.putString("mrpf_r_c_id", recommendCouponId);
        args.putString("mrpf_o", orderSource);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Dismissed with dismissAllowingStateLoss after a successful recharge or when a VIP user
     * returns from login with a preset coupon.
     */
    RxDialogFragment rechargeDialog;
    TextView vipTipText;
    LinearLayout serviceChargeLayout;
    QYWebView webView;
    LinearLayout aliPayLayout;
    LinearLayout wechatPayLayout;
    /**
     * Holds the purchase action built on the latest submit click; it runs at once when a user is
     * already logged in.
     */
    Consumer<UserInfo> loginCallback;
    /**
     * WECHAT until setupPayMethods reads a valid pay config; selectPayMethod keeps the two channel
     * rows in step with this value.
     */
    private PayMethod payMethod = PayMethod.WECHAT;
    /**
     * Replaced in onResume when an Alipay payment is abandoned; payByAliPay compares its snapshot
     * with this field by identity to drop results from a replaced task.
     */
    private PayTask payTask;
    /**
     * Mutated in place and never reassigned, because the adapter's count provider reads its size
     * live; after any change the adapter still needs notifyDataSetChanged.
     */
    private final List<MoneyRechargeInfo> rechargeInfos = new ArrayList<>();
    /**
     * Filled in onAttach only when the host context implements MoneyRechargeCallback, and emptied
     * in onDetach so no callback reaches a detached host.
     */
    Maybe<MoneyRechargeCallback> callbackOptional = Maybe.empty();
    private ViewGroup redPacketLayout;
    private TextView redPacketText;
    private TextView redPacketDeductText;
    private ViewGroup contentContainer;
    private RecyclerView recyclerView;
    private ViewGroup emptyContainer;
    private TextView submitButton;
    private TextView payAmountText;

    /**
     * Threshold used by pollRechargeResult: with a preset coupon, the recharge counts only when
     * money plus vouchers reach at least this value.
     */
    Maybe<Integer> presetMode = Maybe.empty();

    /**
     * When present, a VIP user returning from login is sent away, and a successful recharge is
     * reported back with this id.
     */
    Maybe<String> presetCouponId = Maybe.empty();

    @NonNull
    private Maybe<AppCompatDialog> loadingDialog = Maybe.empty();

    /**
     * 0 when idle, 1 from order submission until a result or an abandon is detected, 2 while a
     * result check or H5 payment is pending; onResume reads 1 to spot a return from the payment
     * app with no result.
     */
    private int payState = 0;

    /**
     * Used as the order source sent to the pay engine and as the prefix of Umeng event names, e.g.
     * "reader" gives "reader_wx_recharge_submit".
     */
    private Maybe<String> orderSource = Maybe.empty();

    /**
     * Implemented by the host context; only onRechargeFinished is called in this fragment.
     */
    public interface MoneyRechargeCallback {

        /**
         * Called with the preset coupon id and true once the balance covers presetMode.
         */
        void onRechargeFinished(String couponId, boolean recharged);

        void showTips(List<String> tips);

        BookInfo getBookInfo();

    }

    @Override
    protected void initViews() {
        // Order matters: arguments come first, views are bound before listeners are attached to
        // them, and the adapter exists before loadRechargeList notifies it.
        readArguments();
        payTask = new PayTask(activity);
        bindViews();
        bindClickListeners();
        setupRecyclerView();
        setupPayMethods();
        loadRechargeList();
    }

    /**
     * Appends without checking for duplicates and ignores null, then refreshes the red packet
     * label for the current option.
     */
    public void addRedPackets(List<RedPacketInfo> list) {
        if (list != null) {
            this.redPacketList.addAll(list);
            updateRedPacketText();
        }
    }

    private void bindViews() {
        contentContainer = (ViewGroup) findView(R.id.pay_type_fragment_container);
        recyclerView = (RecyclerView) findView(R.id.popup_pay_list);
        emptyContainer = (ViewGroup) findView(R.id.container_empty);
        payAmountText = (TextView) findView(R.id.popup_pay_amount);
        submitButton = (TextView) findView(R.id.popup_pay_now);
        serviceChargeLayout = (LinearLayout) findView(R.id.pay_type_service_charge);
        aliPayLayout = (LinearLayout) findView(R.id.pay_type_alipay_layout);
        wechatPayLayout = (LinearLayout) findView(R.id.pay_type_wechat_layout);
        webView = (QYWebView) findView(R.id.third_pay_webview);
        TextView weChatTx = (TextView) findView(R.id.popup_wechat_title);
        TextView weChatDt = (TextView) findView(R.id.popup_wechat_description);
        TextView aliPayTx = (TextView) findView(R.id.popup_ali_title);
        vipTipText = (TextView) findView(R.id.popup_buy_vip2);
        redPacketLayout = (ViewGroup) findView(R.id.popup_red_packet_layout);
        redPacketText = (TextView) findView(R.id.popup_red_packet_text);
        redPacketDeductText = (TextView) findView(R.id.popup_red_packet_deduct_text);
    }

    @SuppressLint("CheckResult")
    private void bindClickListeners() {
        // Three help entries (customer service, VIP questions, agreement) open pages in the in-app
        // browser.
        findView(R.id.popup_to_customer).setOnClickListener(view -> {
            Navigator.openBrowserSnipping(activity, "http://wap.reader.example/h5/contactus.html", true, true);
        });

        findView(R.id.popup_buy_vip).setOnClickListener(view -> {
            Navigator.openBrowser(activity, "http://wap.reader.example/h5/v1-5/problem_2.html", true);
        });

        findView(R.id.popup_buy_agree).setOnClickListener(view -> {
            Navigator.openBrowser(activity, "http://wap.reader.example/h5/vipAgrement.html", true);
        });

        // Opens the red packet picker with the selected option's price as order amount (0 if it
        // isn't numeric) and scope 4. On a pick, the label and amount are refreshed so the
        // discount shows at once.
        redPacketLayout.setOnClickListener(view -> {
            RedPacketSelectDialog rpDialog = new RedPacketSelectDialog(activity);
            rpDialog.setOrderAmount(StringValue.from(rechargeInfos.get(selectedIndex_).getPrice()).toFloatOr(0.f));//传入选中项的价格
            rpDialog.setSelectedScope(4);
            rpDialog.addRedPackets(redPacketList);
            rpDialog.setOnRedPacketSelectListener(packet -> {
                selectedRedPacket = packet;
                updateRedPacketText();
                if (Lists.hasIndex(rechargeInfos,selectedIndex_)){
                    showPayAmount(Float.valueOf(rechargeInfos.get(selectedIndex_).getPrice()));
                }
            });
            rpDialog.show();
        });

        
        aliPayLayout.setOnClickListener(view -> {
            selectPayMethod(PayMethod.ZFB);
        });

        wechatPayLayout.setOnClickListener(view -> {
            selectPayMethod(PayMethod.WECHAT);
        });

        // 防止连续点击，500ms 内只响应一次
        com.jakewharton.rxbinding2.view.RxView.clicks(submitButton).throttleFirst(500L, TimeUnit.MILLISECONDS).subscribe(o -> {
            loginCallback = user -> {
                // Ordinary options pass their price to the payment call; combination packages, and
                // any index out of range, take the else branch with VIP tracking events.
                if (Lists.hasIndex(rechargeInfos, selectedIndex_) && !rechargeInfos.get(selectedIndex_).isComb()) {
                    MoneyRechargeInfo selected = rechargeInfos.get(selectedIndex_);
                    // The id must be numeric; id 0 and other ids are tracked under different event
                    // names.
                    if (Integer.parseInt(selected.getId()) == 0) {
                        EventTracker.INSTANCE.trackEvent("reader_pop_pay_book_ticket_click", selected.getId(), null);
                    } else {
                        EventTracker.INSTANCE.trackEvent("reader_pop_pay_book_ticket_bound_click", String.valueOf(Integer.parseInt(selected.getId())), null);
                    }
                    if (payMethod == PayMethod.WECHAT) {
                        // Only the WeChat path logs the submit event; the Alipay path logs nothing
                        // here.
                        orderSource.ifPresent(s -> MobclickAgent.onEvent(getContext(), s + "_wx_recharge_submit"));
                        payByWechat(user.getUid(), selected.getId(), selected.getPrice(), selectedRedPacket);
                    } else {
                        payByAliPay(user.getUid(), selected.getId(), selected.getPrice(), selectedRedPacket);
                    }
                } else {
                    EventTracker.INSTANCE.trackEvent("reader_pop_pay_book_ticket_vip_click", String.valueOf(rechargeInfos.get(selectedIndex_).getId()), null);
                    if (payMethod == PayMethod.WECHAT) {
                        orderSource.ifPresent(s -> MobclickAgent.onEvent(getContext(), s + "_wx_recharge_submit_vip"));
                        if (selectedIndex_ >= 0) {
                            payByWechat(user.getUid(), rechargeInfos.get(selectedIndex_).getId(), orderSource.orElse(getString(R.string.no_author)), selectedRedPacket);
                        }
                    } else if (selectedIndex_ >= 0) {
                        payByAliPay(user.getUid(), rechargeInfos.get(selectedIndex_).getId(), orderSource.orElse(getString(R.string.no_author)), selectedRedPacket);
                    }
                }
            };
            // A logged-out user is sent to the login screen instead of paying, and the return is
            // handled in onActivityResult.
            UserInfo user = AppContext.getInstance().getCurrentUser();
            if (UserInfo.isLogin(user)) {
                loginCallback.accept(user);
            } else {
                Navigator.openLoginFromFragment(this);
            }
        });
    }

    private int selectedIndex_;

    /**
     * Stores the index, shows the VIP tip only for ordinary options, and redraws every cell so
     * only the new one shows as selected. The chosen red packet is dropped because its minimum
     * amount was checked against the old price, then label and amount are recomputed. The type
     * argument is not read.
     */
    public void selectRechargeItem(final int index, int type) {
        selectedIndex_ = index;
        if (rechargeInfos.get(index).isComb()) {
            vipTipText.setVisibility(View.GONE);
        } else {
            vipTipText.setVisibility(View.VISIBLE);
        }
        recyclerView.getAdapter().notifyDataSetChanged();
        //重置红包的选中
        selectedRedPacket = null;
        //更新红包布局
        updateRedPacketText();
        //更新总金额显示
        refreshPriceText();
    }

    private void setupPayMethods() {
        // Result.from turns any exception from the config chain into null, so a missing config
        // means no visible channel changes and a hidden service charge row.
        PayConfig.PaymentInfo payInfo = Result.from(() -> AppContext.getInstance().getPayConfig().getPayInfo()).getOrElse((PayConfig.PaymentInfo) null);

        if (PayConfig.PaymentInfo.isPayInfoValid(payInfo)) {

            // The Alipay row shows when either native or third-party Alipay is enabled;
            // payByAliPay later chooses between them.
            aliPayLayout.setVisibility(payInfo.getAliPay() == 1 || payInfo.getThirdAliPay() == 1 ? View.VISIBLE : View.GONE);
            wechatPayLayout.setVisibility(payInfo.getWechatPay() == 1 ? View.VISIBLE : View.GONE);

            // WeChat becomes the default only when the default type is 1 and WeChat is enabled;
            // otherwise Alipay. For example defaultPayType 1 with wechatPay 0 yields ZFB.
            payMethod = payInfo.getDefaultPayType() == 1 && payInfo.getWechatPay() == 1 ? PayMethod.WECHAT : PayMethod.ZFB;
            selectPayMethod(payMethod);

            // Falls back to the first option before the list has loaded; loadRechargeList may
            // override it with a recommended one.
            selectedIndex_ = 0;
        }

        serviceChargeLayout.setVisibility(payInfo == null || payInfo.getServiceCharge() == 0 ? View.GONE : View.VISIBLE);

        serviceChargeLayout.setOnClickListener(v -> new SaveQrCodePopup(activity).showAtCenter(aliPayLayout));
    }

    /**
     * Each layout's selected state mirrors payMethod; a value that is neither WECHAT nor ZFB
     * leaves both rows unselected.
     */
    private void selectPayMethod(PayMethod payMethod) {
        this.payMethod = payMethod;
        if (payMethod == PayMethod.WECHAT) {
            wechatPayLayout.setSelected(true);
        } else {
            wechatPayLayout.setSelected(false);
        }
        if (this.payMethod == PayMethod.ZFB) {
            aliPayLayout.setSelected(true);
        } else {
            aliPayLayout.setSelected(false);
        }
    }

    private void setupRecyclerView() {
        // Two columns; setHasFixedSize fits because updateRechargeList sets the grid height
        // explicitly from the row count.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 2));
        recyclerView.setHasFixedSize(true);
        ItemViewHolder.ItemViewAdapter adapter = new ItemViewHolder.ItemViewAdapter();
        adapter.setCountProvider(rechargeInfos::size);
        // Child views are looked up once per holder; the bind listener fills them for each
        // position, so every branch sets each view again to clear state left by recycling.
        adapter.setHolderFactory((parent, viewType) -> {
                    final ItemViewHolder holder = new ItemViewHolder(parent, R.layout.item_recharge_book_money);
                    LinearLayout root = holder.itemView.findViewById(R.id.item_info_layout);
                    TextView tvPoint = holder.itemView.findViewById(R.id.tv_point);
                    TextView tvDesc = holder.itemView.findViewById(R.id.tv_desc);
                    ImageView ivBg = holder.itemView.findViewById(R.id.iv_bg);
                    TextView desc2 = holder.itemView.findViewById(R.id.desc2);//赠送书券。
                    TextView youhui = holder.itemView.findViewById(R.id.youhui);//优惠
                    holder.setBindListener((h, position) -> {
                        root.setSelected(position == selectedIndex_);
                        final MoneyRechargeInfo info = rechargeInfos.get(position);

                        // Combination packages show price with a package tag, the title, a voucher
                        // and chapter discount line, and an optional savings badge.
                        if (info.isComb()) {
                            String disAmount;
                            String bookMoneyAmount;
                            // Both numbers are shown with one decimal, e.g. "8" becomes "8.0"; if
                            // either fails to parse, both raw strings are used as they are.
                            try {
                                double dou = Double.parseDouble(info.getDiscounts());
                                double dou2 = Double.parseDouble(info.getBookMoneyDiscount());
                                disAmount = String.format("%.1f", dou);
                                bookMoneyAmount = String.format("%.1f", dou2);
                            } catch (Exception e) {
                                disAmount = info.getDiscounts();
                                bookMoneyAmount = info.getBookMoneyDiscount();
                            }

                            SpanUtils builder = SpanUtils.with(tvPoint);
                            builder.append("¥").setFontSize(14, true)
                                    .setBold();
                            builder.append(String.valueOf(info.getPrice())).setFontSize(22, true)
                                    .setBold();
                            builder.append(" (组合套餐)").setFontSize(11, true)
                                    .create();

                            tvDesc.setText(info.getTitle());

                            desc2.setVisibility(View.VISIBLE);
                            // With 50 vouchers and discount "8.0" this reads "赠50书券·章节购买享8.0折";
                            // with no vouchers the first part is left out.
                            desc2.setText((info.getBookVoucher() > 0 ? "赠" + info.getBookVoucher() + "书券·" : "") + "章节购买享" + bookMoneyAmount + "折");

                            // The activity image shows only when the activity flag is on and an
                            // image URL exists; Glide ties the load to this fragment's lifecycle.
                            if (info.getActivityStatus() == ACTIVITY_STATUS_YES
                                    && !TextUtils.isEmpty(info.getActivityImage())) {
                                ivBg.setVisibility(View.VISIBLE);
                                Glide.with(MoneyRechargePopFragment.this)
                                        .load(info.getActivityImage())
                                        .into(ivBg);
                            } else {
                                ivBg.setVisibility(View.GONE);
                            }

                            // A zero discount hides the savings badge instead of showing "优惠0.0元".
                            if (disAmount.equals("0.0")) {
                                youhui.setVisibility(View.GONE);
                            } else {
                                youhui.setText("优惠" + disAmount + "元");
                                youhui.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // Ordinary options show the coins gained, and the voucher line only
                            // when vouchers are above 0.
                            tvDesc.setText("+" + String.valueOf(info.getBookMoney()) + "书币");
                            desc2.setVisibility(info.getBookVoucher() > 0 ? View.VISIBLE : View.GONE);
                            desc2.setText(getString(R.string.free_draw_tick_number_recharge_format, info.getBookVoucher()));

                            SpanUtils builder = SpanUtils.with(tvPoint);
                            builder.append("¥").setFontSize(14, true).setBold();
                            builder.append(info.getPrice()).setFontSize(22, true).setBold();
                            builder.create();

                            if (info.getActivityStatus() == ACTIVITY_STATUS_YES
                                    && !TextUtils.isEmpty(info.getActivityImage())) {
                                ivBg.setVisibility(View.VISIBLE);
                                Glide.with(MoneyRechargePopFragment.this)
                                        .load(info.getActivityImage())
                                        .into(ivBg);
                            } else {
                                ivBg.setVisibility(View.GONE);
                            }

                            // Hidden explicitly because a recycled holder may still show a
                            // combination package's badge.
                            youhui.setVisibility(View.GONE);
                        }

                        // The listener is set on each bind so it captures the current position;
                        // analytics numbers items from 1, so position 0 logs
                        // "_recharge_item_click_1".
                        h.itemView.setOnClickListener(v -> {
                            selectRechargeItem(position, -1);
                            orderSource.ifPresent(s -> MobclickAgent.onEvent(getContext(), s + "_recharge_item_click_" + (position + 1)));
                        });
                    });
                    return holder;
                });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Keys match those written by newInstance; a missing key leaves the matching Maybe empty.
     */
    private void readArguments() {
        if (getArguments() != null) {
            if (getArguments().containsKey("mrpf_r_m")) {
                presetMode = Maybe.ofNullable(getArguments().getInt("mrpf_r_m"));
            }
            if (getArguments().containsKey("mrpf_r_c_id")) {
                presetCouponId = Maybe.ofNullable(getArguments().getString("mrpf_r_c_id"));
            }

            if (getArguments().containsKey("mrpf_o")) {
                orderSource = Maybe.ofNullable(getArguments().getString("mrpf_o"));
            }
        }
    }

    /**
     * Set when the H5 Alipay flow leaves the app; onStart clears it and starts one result check.
     */
    private boolean pendingAliPayCheck = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 4097 with RESULT_OK and a logged-in user are acted on. A VIP with a
        // preset coupon has nothing to buy, so the dialog closes; otherwise the check runs 500 ms
        // later on the amount view's handler.
        if (requestCode == 4097 && resultCode == Activity.RESULT_OK) {
            AppContext.getInstance().getCurrentUserOptional()
                    .filter(UserInfo::isLogin)
                    .ifPresent(u -> {
                        if (presetCouponId.isPresent() && UserInfo.isVip(u)) {
                            ToastUtils.show(getContext(), R.string.vip_has_already);
                            rechargeDialog.dismissAllowingStateLoss();
                        } else {
                            payAmountText.postDelayed(new RechargeCheckRunnable(this, u), 500);
                        }
                    });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.popup_fragment_recharge_panel;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an attaching context that implements the interface is kept.
        if (context instanceof MoneyRechargeCallback) {
            this.callbackOptional = Maybe.ofNullable((MoneyRechargeCallback) context);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Registered from onCreate to onDestroy, not onResume to onPause, so a WeChat result
        // posted while the payment app is in front still reaches handleWXPayResult.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callbackOptional = Maybe.empty();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Read by the delayed runnable in onResume to skip the abandon handling if the fragment
        // paused again within 300 ms.
        resumed = false;
    }

    /**
     * Volatile because it is written by lifecycle calls and read by a posted runnable.
     */
    private volatile boolean resumed;

    @Override
    public void onResume() {
        super.onResume();

        resumed = true;

        // Still in state 1 after coming back means neither a WeChat event nor an Alipay result has
        // arrived. After 300 ms, if still resumed and unchanged, the payment counts as stopped. A
        // new PayTask makes the pending Alipay worker drop its late result through the identity
        // check.
        if (payState == 1) {
            payAmountText.postDelayed(() -> {
                if (payState == 1 && resumed) {
                    if (payMethod == PayMethod.ZFB) {
                        payTask = new PayTask(activity);
                    }
                    loadingDialog.ifPresent(Dialog::dismiss);
                    ToastUtils.show(activity, R.string.pay_stop);
                    payState = 0;
                }
            }, 300);
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before polling so a later onStart does not check again.
        if (pendingAliPayCheck) {
            pendingAliPayCheck = false;
            pollRechargeResult();
        }
    }

    private String orderId;

    private IWXAPI wxApi;

    private String prepayId;

    /**
     * Runs on the main thread; events whose prepay id differs from the last order sent are
     * ignored. -2 is handled as a cancel, -1 as a failure with the error dialog, and any other
     * code starts pollRechargeResult, which decides success from the server.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleWXPayResult(WXPayResultEvent event) {
        if (event.prepayId.equals(prepayId)) {
            if (event.errorCode == -2) {
                orderSource.ifPresent(s -> MobclickAgent.onEvent(getContext(), s + "_wx_recharge_cancel"));
                payState = 0;
                reportPayStatus(-2);
                ToastUtils.show(activity, R.string.pay_stop);
                loadingDialog.ifPresent(Dialog::dismiss);
            } else if (event.errorCode == -1) {
                orderSource.ifPresent(s -> MobclickAgent.onEvent(getContext(), s + "_wx_recharge_failed"));
                Analytics.logPayError(activity, MoneyRechargePopFragment.class.getName(), "微信错误码为-1", null);
                payState = 0;
                reportPayStatus(-1);
                ToastUtils.show(activity, R.string.pay_fail);
                loadingDialog.ifPresent(Dialog::dismiss);
            } else {
                pollRechargeResult();
            }
        }
    }

    /**
     * Subtracts the chosen red packet's value and clamps at 0, showing the original amount struck
     * through above. For example amount 30 and packet "5" show "￥30.0" struck and "¥25.0"; a
     * packet of 40 gives "¥0.0". A non-numeric packet value subtracts 0.
     */
    public void showPayAmount(float amount) {
        float redPacketAmount = 0f;
        if (selectedRedPacket != null) {
            redPacketAmount = StringValue.from(selectedRedPacket.getValue()).toFloatOr(0f);
            float tempAmount = StringValue.from(Float.valueOf(amount)).toFloatOr(0f) - redPacketAmount;

            SpanUtils amountUtil = SpanUtils.with(redPacketDeductText);
            amountUtil.append("￥" + amount);
            amountUtil.setStrikethrough();
            amountUtil.create();

            redPacketDeductText.setVisibility(View.VISIBLE);
            amount = tempAmount < 0f ? 0f : tempAmount;
        } else {
            redPacketDeductText.setVisibility(View.GONE);
        }
        SpanUtils amountUtil = SpanUtils.with(payAmountText);
        amountUtil.append("¥" + String.format("%.1f", amount));
        amountUtil.setFontSize(18, true);
        amountUtil.create();
    }

    @SuppressLint("CheckResult")
    private void loadRechargeList() {
        // Requests options for the current user, or uid 0 when nobody is logged in, on the io
        // scheduler and handles the result on the main thread.
        EngineRegistry.getInstance().getPayEngine()
                .getMoneyRechargeList(AppContext.getInstance().getCurrentUserOptional().map(UserInfo::getUid).orElse(0L))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only a checked, non-empty result shows the list; anything else, like a
                    // network error, shows the empty view.
                    if (result != null && result.checkParams() && Lists.nonEmpty(result.getData())) {
                        contentContainer.setVisibility(View.VISIBLE);
                        emptyContainer.setVisibility(View.GONE);
                        updateRechargeList(result.getData());

                        // Default selection: the first option that is both in an active activity
                        // and recommended, else the first recommended one, else selectedIndex_
                        // stays as it was.
                        int selectIndex = -1;
                        if (selectIndex < 0) {
                            for (int i = 0; i < rechargeInfos.size(); i++) {
                                MoneyRechargeInfo info = rechargeInfos.get(i);
                                if (info.getActivityStatus() == MoneyRechargePopFragment.ACTIVITY_STATUS_YES
                                        && info.getIsRecommend() == MoneyRechargePopFragment.IS_RECOMMEND_YES) {
                                    selectIndex = i;
                                    break;
                                }
                            }
                        }

                        if (selectIndex < 0) {
                            for (int i = 0; i < rechargeInfos.size(); i++) {
                                MoneyRechargeInfo info = rechargeInfos.get(i);
                                if (info.getIsRecommend() == MoneyRechargePopFragment.IS_RECOMMEND_YES) {
                                    selectIndex = i;
                                    break;
                                }
                            }
                        }

                        if (selectIndex >= 0) {
                            selectRechargeItem(selectIndex, -1);
                        }

                        // Called after selectRechargeItem as well, so the amount is also correct
                        // when no option was recommended.
                        updatePrice();

                        // Scrolls to the selected cell so a recommended option lower in the grid
                        // is in view.
                        Maybe.ofNullable(recyclerView)
                                .map(RecyclerView::getAdapter)
                                .ifPresent(a -> {
                                    a.notifyDataSetChanged();
                                    recyclerView.scrollToPosition(selectedIndex_);
                                });
                    } else {
                        contentContainer.setVisibility(View.GONE);
                        emptyContainer.setVisibility(View.VISIBLE);
                    }
                }, e -> {
                    contentContainer.setVisibility(View.GONE);
                    emptyContainer.setVisibility(View.VISIBLE);
                    ToastUtils.show(getContext(), R.string.failed_recharge_list);
                });
    }

    private void updatePrice() {
        refreshPriceText();
    }

    /**
     * Does nothing while selectedIndex_ is out of range. The label shows none available, the
     * chosen packet's deduction in red, or the count of usable packets on a red background.
     */
    private void updateRedPacketText() {
        if (Lists.hasIndex(rechargeInfos, selectedIndex_)) {// 在范围内
            MoneyRechargeInfo info = rechargeInfos.get(selectedIndex_);//充值的那个选项
            if (!Lists.nonEmpty(redPacketList)) {
                redPacketText.setText("暂无可用红包");
                redPacketText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                redPacketText.setTextColor(getResources().getColor(R.color.color_4_8));
                redPacketText.setBackgroundColor(Color.TRANSPARENT);
            } else {
                if (selectedRedPacket != null) {
                    redPacketText.setText(String.format("-%s元", selectedRedPacket.getValue()));
                    redPacketText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    redPacketText.setTextColor(Color.parseColor("#F05050"));
                    redPacketText.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    int availableCount = 0;
                    // Only scopes 1 and 4 are counted, each when the option price reaches the
                    // packet's limit; an unparseable limit reads as 0 and always counts. For price
                    // "30" with limits "20" and "50", the count is 1.
                    for (RedPacketInfo packet : redPacketList) {
                        float packLimit = StringValue.from(packet.getLimited_amount()).toFloatOr(0f);
                        float price = StringValue.from(info.getPrice()).toFloatOr(0f);
                        if (packet.getScope() == 1) {
                            if (price >= packLimit) {
                                availableCount++;
                            }
                        } else if (packet.getScope() == 4) {
                            if (price >= packLimit) {
                                availableCount++;
                            }
                        }
                    }

                    if (availableCount == 0) {
                        redPacketText.setText("暂无可用红包");
                        redPacketText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        redPacketText.setTextColor(getResources().getColor(R.color.color_4_8));
                        redPacketText.setBackgroundColor(Color.TRANSPARENT);
                    } else {
                        redPacketText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                        redPacketText.setTextColor(Color.WHITE);
                        redPacketText.setText(String.format("您有%d张红包可用", availableCount));
                        redPacketText.setBackground(getResources().getDrawable(R.drawable.red_packet_bg));
                    }
                }
            }
        }
    }

    private void refreshPriceText() {
        // Shows 0 when nothing is selected or the list is empty; otherwise the selected price goes
        // through showPayAmount so any red packet is deducted.
        showPayAmount(selectedIndex_ >= 0 && rechargeInfos.size() > 0 ? Float.parseFloat(rechargeInfos.get(selectedIndex_).getPrice()) : 0f);
    }

    /**
     * Kept in a field and rebuilt for each WeChat order.
     */
    private PayReq payReq;

    @SuppressLint("CheckResult")
    private void payByWechat(final long uid, final String rechargeId, final String price, RedPacketInfo redPacketInfo) {
        payState = 1;
        showLoadingDialog();

        int couponId = redPacketInfo != null ? redPacketInfo.getCouponId() : 0;// 0 代表未选用红包
        EngineRegistry.getInstance().getPayEngine().verifyMoneyRecharge(uid, rechargeId, price, orderSource.orElse(getString(R.string.no_author)), couponId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .flatMap(result -> {
                    if (result.checkParams() && result.getData() != null) {
                        // Runs on the main thread because observeOn comes before flatMap, so
                        // building the request and touching the activity are on the UI thread.
                        return Single.<Boolean>create(emitter -> {
                            OrderInfo orderInfo = result.getData().getWxOrderInfo();
                            wxApi = WXAPIFactory.createWXAPI(activity, orderInfo.getAppid(), true);
                            wxApi.registerApp(orderInfo.getAppid());
                            // The app id is also saved to preferences under "sp_key_wx_app_id".
                            AppContext.Companion.putStringPref("sp_key_wx_app_id", orderInfo.getAppid());
                            payReq = new PayReq();
                            payReq.appId = orderInfo.getAppid();
                            payReq.partnerId = orderInfo.getPartnerid();
                            payReq.prepayId = orderInfo.getPrepayid();
                            payReq.nonceStr = orderInfo.getNoncestr();
                            payReq.timeStamp = orderInfo.getTimestamp();
                            payReq.packageValue = "Sign=WXPay";
                            payReq.sign = orderInfo.getSign();

                            // prepayId is kept to match the later WeChat event, and orderId so
                            // reportPayStatus can report the result of this order.
                            prepayId = payReq.prepayId;
                            orderId = orderInfo.getOrderId();

                            // A request that fails checkArgs is logged with the order as JSON and
                            // reported with status -1, which also shows the error dialog.
                            if (payReq.checkArgs()) {
                                if (wxApi.sendReq(payReq)) {
                                    emitter.onSuccess(true);
                                } else {
                                    Analytics.logPayError(activity, MoneyRechargePopFragment.class.getName(), "微信唤起错误", null);
                                    reportPayStatus(-1);
                                    emitter.onError(new IllegalStateException(getString(R.string.fail_recharge)));
                                }
                            } else {
                                Analytics.logPayError(activity, MoneyRechargePopFragment.class.getName(), "参数校验错误", AppContext.getInstance().getGson().toJson(orderInfo));
                                reportPayStatus(-1);
                                emitter.onError(new IllegalStateException(getString(R.string.fail_recharge)));
                            }
                        });
                    } else {

                        // A rejected order may come with a fresh option list; it replaces the grid
                        // before the server's message is raised as an error.
                        if (result.getData() != null && Lists.nonEmpty(result.getData().getRechargeInfoList())) {
                            updateRechargeList(result.getData().getRechargeInfoList());
                            updatePrice();
                            recyclerView.getAdapter().notifyDataSetChanged();
                            recyclerView.scrollToPosition(selectedIndex_);
                        }

                        return Single.<Boolean>error(new IllegalStateException(result.getMsg()));
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(t -> {
                }, e -> {
                    // Any failure resets state 1, hides the loader and logs a failure event; an
                    // IllegalStateException shows its own message.
                    payState = 0;
                    loadingDialog.ifPresent(Dialog::dismiss);
                    orderSource.ifPresent(s -> MobclickAgent.onEvent(getContext(), s + "_wx_recharge_failed"));
                    Matcher.of(e)
                            .acceptIfInstance(IllegalStateException.class, e1 -> ToastUtils.show(activity, e1.getMessage()))
                            .consume(e1 -> ToastUtils.show(activity, R.string.fail_recharge));
                });
    }

    /**
     * Status -1 also opens the error dialog, whose button leads to the complaint page. Every
     * status is reported for orderId with 2 on the io scheduler, and the outcome is left to
     * BaseObserver.
     */
    private void reportPayStatus(int payStatus) {
        if (payStatus == -1) {
            //显示充值失败的弹窗
            PayErrorDialog dialog = new PayErrorDialog(getContext());
            dialog.setExitListener(v -> {
                Navigator.openComplain(activity);
                dialog.dismiss();
            });
            dialog.showAtLocation(getView(), Gravity.CENTER, 0, 0);
        }
        EngineRegistry.getInstance().getPayEngine().buyChapters(orderId, 2, payStatus)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new BaseObserver());
    }

    @SuppressLint("CheckResult")
    private void payByAliPay(final long uid, final String rechargeId, final String price, RedPacketInfo redPacketInfo) {
        payState = 1;
        showLoadingDialog();

        int couponId = redPacketInfo != null ? redPacketInfo.getCouponId() : 0;
        if (AppContext.getInstance().getPayConfig().getPayInfo().getAliPay() == 1) {
            EngineRegistry.getInstance().getPayEngine().verifyRecharge(uid, rechargeId, price, orderSource.orElse(getString(R.string.no_author)), couponId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .flatMap(result -> {
                        if (result.checkParams() && result.getData() != null) {
                            return Single.<Boolean>create(emitter -> {
                                // payV2 blocks until Alipay returns, so it runs on the cached
                                // executor instead of the main thread.
                                AppContext.getInstance().getCachedExecutor().submit(() -> {
                                    // Snapshot of the task in use. If onResume replaced payTask
                                    // meanwhile, the result is dropped and the emitter is never
                                    // signalled, since that abandon was already handled.
                                    PayTask task = payTask;
                                    Map<String, String> map = task.payV2(result.getData().getZfbOrderInfo(), true);
                                    if (payTask == task) {
                                        if (map != null) {
                                            AuthResult authResult = new AuthResult(map, true);
                                            String resultStatus = authResult.getResultStatus();
                                            // "9000" is the only status treated as success; any
                                            // other status fails with the pay-stopped message.
                                            if (TextUtils.equals(resultStatus, "9000")) {
                                                emitter.onSuccess(true);
                                            } else {
                                                emitter.onError(new IllegalStateException(getString(R.string.pay_stop)));
                                            }
                                        } else {
                                            emitter.onError(new IllegalStateException(getString(R.string.fail_recharge)));
                                        }
                                    }
                                });
                            });
                        } else {

                            if (result.getData() != null && Lists.nonEmpty(result.getData().getRechargeInfoList())) {
                                updateRechargeList(result.getData().getRechargeInfoList());
                                updatePrice();
                                recyclerView.getAdapter().notifyDataSetChanged();
                                recyclerView.scrollToPosition(selectedIndex_);
                            }

                            return Single.<Boolean>error(new IllegalStateException(result.getMsg()));
                        }
                    })
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(o -> pollRechargeResult(), e -> {
                        e.printStackTrace();
                        payState = 0;
                        loadingDialog.ifPresent(Dialog::dismiss);
                        Matcher.of(e)
                                .acceptIfInstance(IllegalStateException.class, e1 -> ToastUtils.show(activity, e1.getMessage()))
                                .consume(e1 -> ToastUtils.show(activity, R.string.fail_recharge));
                    });
        } else if (AppContext.getInstance().getPayConfig().getPayInfo().getThirdAliPay() == 1) {
            // The recharge id must be numeric here. The flag and state 2 are set before leaving,
            // so onStart polls on return.
            EngineRegistry.getInstance().getPayEngine().getH5UnionPayInfo(uid, Integer.parseInt(rechargeId), orderSource.orElse(getString(R.string.no_author)), couponId)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(data -> {
                        pendingAliPayCheck = true;
                        payState = 2;

                        if (data.getData().getUrl().startsWith("alipays://")) {
                            AppUtils.openIntentUri(data.getData().getUrl());
                        } else {
                            webView.loadUrl(data.getData().getUrl());
                        }
                    }, e -> {
                        payState = 0;
                        loadingDialog.ifPresent(Dialog::dismiss);
                        MobclickAgent.onEvent(activity, "reader_pop_vip_pay_failed");
                        Matcher.of(e)
                                .acceptIfInstance(IllegalStateException.class, e1 -> {
                                    e1.printStackTrace();
                                    ToastUtils.show(activity, e1.getMessage());
                                })
                                .consume(e1 -> ToastUtils.show(activity, getString(R.string.fail_recharge)));
                    });
        }
    }

    @SuppressLint("CheckResult")
    private void pollRechargeResult() {
        payState = 2;
        final UserInfo before = AppContext.getInstance().getCurrentUser();
        final long start = System.currentTimeMillis();

        Single.timer(5L, TimeUnit.SECONDS, io.reactivex.schedulers.Schedulers.newThread())
                .flatMap(l -> EngineRegistry.getInstance().getUserConfigEngine().getUserInfo(before.getUid())
                        .firstOrError()
                        .onErrorReturnItem(new BaseResult<>())
                        .flatMap(new UserInfoRetryFunction(this, start, before))
                        .retry(2L))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    loadingDialog.ifPresent(Dialog::dismiss);
                    payState = 0;
                })
                .subscribe(result -> {
                    // The recharge is judged failed when the reply is unusable or when both VIP
                    // info and money equal the snapshot; for example money 100 before and after
                    // with the same VIP info shows the error dialog.
                    if (result == null
                            || !result.checkParams()
                            || result.getData() == null
                            || (UserInfo.VipInfo.equals(before.getOrdinaryVipInfo(), result.getData().getOrdinaryVipInfo())
                            && ObjectUtils.equal(before.getMoney(), result.getData().getMoney()))) {
                        showPayErrorDialog();
                        ToastUtils.show(activity, R.string.pay_stop_failed);
                        return;
                    }

                    if (payMethod == PayMethod.WECHAT) {
                        orderSource.ifPresent(s -> MobclickAgent.onEvent(getContext(), s + "_wx_recharge_success"));
                    }
                    EventTracker.INSTANCE.trackEvent("reader_pop_pay_money_ok", null, null);
                    ToastUtils.show(activity, R.string.pay_ok);
                    if (presetMode.isPresent() && presetCouponId.isPresent()) {
                        // With a preset coupon, money plus vouchers must reach presetMode: with
                        // presetMode 50, money 30 and vouchers 25 make 55, so the host is told and
                        // the dialog closes; vouchers 10 make 40, so only a toast shows and the
                        // dialog stays.
                        if (presetMode.orElse(0) <= (result.getData().getMoney() + result.getData().getVoucher())) {
                            callbackOptional.ifPresent(mrc -> mrc.onRechargeFinished(presetCouponId.get(), true));
                            rechargeDialog.dismissAllowingStateLoss();
                        } else {
                            ToastUtils.show(activity, R.string.recharge_not_enough);
                        }
                    } else {
                        // Without a preset, the dialog always closes; a user for which
                        // UserInfo.isNotSafe is true first gets Navigator.createDialog.
                        if (UserInfo.isNotSafe(result.getData())) {
                            Navigator.createDialog(activity);
                            rechargeDialog.dismissAllowingStateLoss();
                        } else {
                            rechargeDialog.dismissAllowingStateLoss();
                        }
                    }

                }, e -> {

                    // Any error in the chain ends in the error dialog as well.
                    showPayErrorDialog();
                });
    }

    /**
     * Shows the failure toast and a centered error dialog over the content; its exit button opens
     * the complaint page and closes the dialog.
     */
    private void showPayErrorDialog() {
        ToastUtils.show(activity, R.string.pay_stop_failed);
        PayErrorDialog dialog = new PayErrorDialog(activity);
        dialog.setExitListener(v -> {
            Navigator.openComplain(activity);
            dialog.dismiss();
        });
        dialog.showAtLocation(contentContainer, Gravity.CENTER, 0, 0);
    }

    /**
     * Replaces the list contents, not the list object, and sizes the grid at 103 dp per row of
     * two. For example 5 options give round(2.5) = 3 rows, so 309 dp; 4 options give 206 dp.
     */
    private void updateRechargeList(List<MoneyRechargeInfo> rechargeInfos) {
        this.rechargeInfos.clear();
        this.rechargeInfos.addAll(rechargeInfos);
        recyclerView.getLayoutParams().height = DeviceUtils.dpToPx(activity, Math.round(this.rechargeInfos.size() / 2f) * 103);

    }

    /**
     * Flag values compared with getIsRecommend and getActivityStatus when choosing the default
     * option and showing activity images.
     */
    private static final int IS_RECOMMEND_YES = 1;
    private static final int ACTIVITY_STATUS_YES = 1;

    @NonNull
    final LoadingPopup createPopupWindow() {
        LoadingPopup.Builder builder = new LoadingPopup.Builder(activity);
        builder.setCancelable(false);
        final LoadingPopup popup = builder.build();
        popup.showAtCenter(contentContainer);
        return popup;
    }

    /**
     * The dialog object is created once, but a fresh content view and animation are inflated on
     * each call, and the listeners are replaced to control that new animation. Nothing happens
     * when activity is null.
     */
    private void showLoadingDialog() {
        if (activity != null) {
            if (!loadingDialog.isPresent()) {
                loadingDialog = Maybe.of(new AppCompatDialog(activity, R.style.FullScreenDialogStyle));
            }

            loadingDialog.ifPresent(dialog -> {
                View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_loading_vip, null);
                ImageView loadingIv = (ImageView) contentView.findViewById(R.id.pay_loading);
                // The loading image's drawable must be an AnimationDrawable or this cast throws.
                final AnimationDrawable loadingAnimation = (AnimationDrawable) loadingIv.getDrawable();

                dialog.setContentView(contentView);
                Window window = dialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setWindowAnimations(R.style.FullScreenDialogStyle_NoAnim);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Not cancelable, so only the payment and result paths can close it.
                dialog.setCancelable(false);
                dialog.setOnDismissListener(dialogInterface -> {
                    loadingAnimation.stop();
                });
                dialog.setOnShowListener(dialogInterface -> loadingAnimation.start());
                dialog.show();
            });
        }
    }

    // 红包数据
    private final List<RedPacketInfo> redPacketList = new ArrayList<>();
    /**
     * null means no red packet; cleared on every option change and sent as coupon id 0 when
     * absent.
     */
    private RedPacketInfo selectedRedPacket = null;


}

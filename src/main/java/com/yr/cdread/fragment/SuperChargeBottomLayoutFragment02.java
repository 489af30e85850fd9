/*
 * Shows the bottom panel of the super-membership purchase screen: a two-column grid of plans,
 * payment-method rows, a red-packet picker and help links. initViews reads the app's pay
 * configuration, picks the starting plan, and wires the grid, the pay rows and the coupon dialog;
 * if no configuration is loaded it starts a fetch, shows a toast and closes the activity. Plan
 * taps go through selectVipItem and coupon picks go through the dialog listener. Both paths update
 * the shared base-class fields discountCode, vipItem and selectedRedPacket, call updateDiscount,
 * and pass the price to the host when it is a SuperChargeActivity. Scroll offsets are posted on
 * the default EventBus as VipScrollEvent.
 */
package com.yr.cdread.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.activity.SuperChargeActivity;
import com.yr.cdread.bean.PayConfig;
import com.yr.cdread.bean.enums.PayMethod;
import com.yr.cdread.bean.event.VipScrollEvent;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.pop.RedPacketSelectDialog;
import com.yr.cdread.pop.SaveQrCodePopup;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Maybe;
import com.yr.corelib.util.StringValue;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SuperChargeBottomLayoutFragment02 extends SuperChargeBottomLayoutFragmentBase {

    /**
     * Plans taken from the pay configuration in initViews. The grid adapter's count provider reads
     * it and treats null as zero items; the bind listener also reads it.
     */
    List<PayConfig.VipItemInfo> vipItemInfoList;
    @BindView(R.id.recycler_view_02)
    RecyclerView mRecyclerView02;
    @BindView(R.id.zfb_layout)
    ViewGroup zfbLayout;
    @BindView(R.id.wechat_layout)
    ViewGroup wechatLayout;
    @BindView(R.id.tv_instructions)
    TextView tv_instructions;
    @BindView(R.id.sv_vip)
    NestedScrollView mSvVip;
    @BindView(R.id.tv_super_permission)
    TextView mTvSuperPermission;
    @BindView(R.id.ll_instructions_title)
    LinearLayout llInstructionsTitle;
    @BindView(R.id.cl_agreement_assistance)
    ConstraintLayout cl_agreement_assistance;
    @BindView(R.id.super_privilege_layout)
    ViewGroup superPrivilegeLayout;
    @BindView(R.id.privilege_layout)
    ViewGroup privilegeLayout;
    @BindView(R.id.cl_red_packet)
    ViewGroup clRedPacket;
    @BindView(R.id.labour_pay_layout)
    LinearLayout labourPayLayout;


    /**
     * Index into vipItemInfoList of the highlighted plan. It starts at 0, moves to the first
     * recommended plan in initViews and to a tapped plan in selectVipItem.
     */
    int selectedItemIndex = 0;


    /**
     * The arguments bundle is attached before the fragment is used, so the framework keeps it
     * across fragment recreation.
     */
    public static SuperChargeBottomLayoutFragment02 newInstance(Bundle args) {
        SuperChargeBottomLayoutFragment02 fragment = new SuperChargeBottomLayoutFragment02();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Selects the row matching payMethod and unselects the other; any value other than WECHAT or
     * ZFB leaves both rows unselected. It is called after every change to payMethod so the rows
     * always match it.
     */
    private void updatePayMethodViews() {
        if (payMethod == PayMethod.WECHAT) {
            wechatLayout.setSelected(true);
        } else {
            wechatLayout.setSelected(false);
        }
        if (payMethod == PayMethod.ZFB) {
            zfbLayout.setSelected(true);
        } else {
            zfbLayout.setSelected(false);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        PayConfig payConfig = AppContext.getInstance().getPayConfig();
        // Nothing below can be built without a configuration. So a fetch is started for a later
        // visit, a toast is shown, and the host activity is closed.
        if (payConfig == null) {
            AppContext.getInstance().fetchPayConfig();
            ToastUtils.showShort("数据加载失败，请稍后再试");
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        PayConfig.PaymentInfo paymentInfo = payConfig.getPayInfo();

        vipItemInfoList = payConfig.getItemList().getVipItemInfoList();
        // The first plan is the default; the loop then takes the first plan with isRecommend 1 and
        // stops. For example, flags 0,1,1 select index 1. A null or empty list leaves discountCode
        // and vipItem unchanged.
        if (vipItemInfoList != null && vipItemInfoList.size() > 0) {
            discountCode = vipItemInfoList.get(0).getPrice();
            vipItem = vipItemInfoList.get(0);
            for (int i = 0; i < vipItemInfoList.size(); i++) {
                if (vipItemInfoList.get(i).getIsRecommend() == 1) {
                    selectedItemIndex = i;
                    discountCode = vipItemInfoList.get(i).getPrice();
                    vipItem = vipItemInfoList.get(i);
                    break;
                }
            }
        }
        // A new dialog is built on each tap, using the current discountCode as the order amount. A
        // price that does not parse as a float is passed as 0.0.
        clRedPacket.setOnClickListener(v -> {
            RedPacketSelectDialog redPacketSelectDialog = new RedPacketSelectDialog(activity);
            redPacketSelectDialog.setOrderAmount(
                    StringValue.from(discountCode).toFloatOr(0.0f));
            redPacketSelectDialog.setSelectedScope(2);
            redPacketSelectDialog.addRedPackets(redPackets);
            // The chosen coupon replaces selectedRedPacket and the discount is recomputed. If the
            // host is a SuperChargeActivity, it then receives the new price and coupon.
            redPacketSelectDialog.setOnRedPacketSelectListener(redPacketCoupon -> {
                selectedRedPacket = redPacketCoupon;
                updateDiscount();
                if(getActivity() instanceof SuperChargeActivity) {
                    ((SuperChargeActivity) getActivity()).updatePrices(discountCode, selectedRedPacket);
                }
            });
            redPacketSelectDialog.show();
        });

        mRecyclerView02.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRecyclerView02.setAdapter(new ItemViewHolder.ItemViewAdapter()
                .setCountProvider(() -> vipItemInfoList == null ? 0 : vipItemInfoList.size())
                .setHolderFactory((parent, viewType) -> {
                    ItemViewHolder itemViewHolder = new ItemViewHolder(parent, R.layout.item_vip_02);

                    View bgView = itemViewHolder.itemView.findViewById(R.id.rl_bg);
                    TextView tvOpt = itemViewHolder.itemView.findViewById(R.id.tv_opt);
                    TextView tvFakePrice = itemViewHolder.itemView.findViewById(R.id.tv_fake_price);
                    TextView tvTitle = itemViewHolder.itemView.findViewById(R.id.tv_title);
                    TextView tvUnit = itemViewHolder.itemView.findViewById(R.id.tvUnit);
                    TextView tvPrice = itemViewHolder.itemView.findViewById(R.id.tvPrice);
                    TextView tv_send_red_packet = itemViewHolder.itemView.findViewById(R.id.tvSendRedPacket);

                    // The red-packet badge in the item layout is hidden in this grid.
                    tv_send_red_packet.setVisibility(View.GONE);

                    itemViewHolder.setBindListener((holder, position) -> {
                        Maybe.ofNullable(vipItemInfoList.get(position))
                                .ifPresent(vipItemInfo -> {
                                    tvTitle.setText(vipItemInfo.getTitle());
                                    SpannableString spannableFakePrice = new SpannableString(getString(R.string.fake_price, vipItemInfo.getFakePrice()));
                                    // The strike-through comes from a span over the whole text.
                                    // The next line clears the paint flag, so a flag set in the
                                    // layout cannot draw a second line.
                                    spannableFakePrice.setSpan(new StrikethroughSpan(), 0, spannableFakePrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    tvFakePrice.setText(spannableFakePrice);
                                    tvFakePrice.setPaintFlags(tvFakePrice.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                                    tvOpt.setText(String.format(getString(R.string.opt), vipItemInfo.getPriceOpt().getValue()));

                                    // The shown figure is the price divided by getScore(), to one
                                    // decimal; for example, price "30" with score 3 shows ￥10.0. A
                                    // price that does not parse counts as 0.
                                    float everyPrice = StringValue.from(vipItemInfo.getPrice()).toFloatOr(0.0f) / vipItemInfo.getScore();
                                    // The currency sign is sized at 15 and the number at 19; with
                                    // true, SpanUtils treats these sizes as sp.
                                    SpanUtils spanUtils = SpanUtils.with(tvPrice);
                                    spanUtils.append("￥");
                                    spanUtils.setFontSize(15, true);
                                    spanUtils.append(String.format("%.1f", everyPrice));
                                    spanUtils.setFontSize(19, true);
                                    spanUtils.create();
                                    // Colours and background are set in both branches because
                                    // holders are recycled. A holder that last showed the selected
                                    // plan must be fully reset when it shows another plan.
                                    if (selectedItemIndex == position) {
                                        tvOpt.setTextColor(getResources().getColor(R.color.white));
                                        tvFakePrice.setTextColor(getResources().getColor(R.color.colorPrimary));
                                        tvUnit.setTextColor(getResources().getColor(R.color.text_red));
                                        tvPrice.setTextColor(getResources().getColor(R.color.text_red));
                                        tvTitle.setTextColor(getResources().getColor(R.color.text_red));
                                        bgView.setBackground(getResources().getDrawable(R.drawable.bg_vip_selected));
                                    } else {
                                        tvOpt.setTextColor(getResources().getColor(R.color.text_gray_dark));
                                        tvFakePrice.setTextColor(getResources().getColor(R.color.text_gray));
                                        tvTitle.setTextColor(getResources().getColor(R.color.text_gray_black));
                                        bgView.setBackground(getResources().getDrawable(R.drawable.bg_vip_normal));
                                        tvUnit.setTextColor(getResources().getColor(R.color.text_gray_dark));
                                        tvPrice.setTextColor(getResources().getColor(R.color.text_gray_14));
                                    }
                                    bgView.setSelected(selectedItemIndex == position);
                                    // The listener captures this bind's position and is replaced
                                    // on every bind, so a recycled cell always selects the row it
                                    // currently shows.
                                    holder.itemView.setOnClickListener((v) -> {
                                        selectVipItem(position);
                                    });

                                });
                    });
                    return itemViewHolder;
                })
        );


        // The manual-payment row is hidden when getServiceCharge() is 0. Tapping it opens a
        // QR-code popup centred over the grid.
        labourPayLayout.setVisibility(paymentInfo.getServiceCharge() == 0 ? View.GONE : View.VISIBLE);
        labourPayLayout.setOnClickListener(v -> new SaveQrCodePopup(getActivity()).showAtCenter(mRecyclerView02));

        // The ZFB row shows if either of its two flags is 1, and the WeChat row hides only when
        // its flag is 0. The starting method is WECHAT for default type 1 and ZFB for any other
        // value.
        zfbLayout.setVisibility(paymentInfo.getAliPay() == 1 || paymentInfo.getThirdAliPay() == 1 ? View.VISIBLE : View.GONE);
        wechatLayout.setVisibility(paymentInfo.getWechatPay() == 0 ? View.GONE : View.VISIBLE);
        payMethod = paymentInfo.getDefaultPayType() == 1 ? PayMethod.WECHAT : PayMethod.ZFB;
        updatePayMethodViews();
        wechatLayout.setOnClickListener(v -> {
            payMethod = PayMethod.WECHAT;
            updatePayMethodViews();
        });
        zfbLayout.setOnClickListener(v -> {
            payMethod = PayMethod.ZFB;
            updatePayMethodViews();
        });
        tv_instructions.setText("超级会员尊享" + getString(R.string.app_name) + "会员体系最高权益，如您已开通其他会员，再开通超级会员，超级会员权益将会立即生效，但之前开通会员权益不会终止，剩余的会员权益时间将在您的超级会员权益到期后继续履行。");
        // Every scroll change posts the new vertical offset, so any subscriber on the default
        // EventBus can follow this panel's scroll.
        mSvVip.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                VipScrollEvent vipScrollEvent = new VipScrollEvent();
                vipScrollEvent.setScrollY(scrollY);
                EventBus.getDefault().post(vipScrollEvent);
            }
        });
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_charge_bottom_02;
    }

    @Override
    public int getVipType() {
        return 2;
    }

    /**
     * When the fragment becomes visible, its current scroll offset is posted again. This hint can
     * arrive before the views are bound, when mSvVip is null, and then 0 is sent.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            VipScrollEvent vipScrollEvent = new VipScrollEvent();
            if (mSvVip==null){
                vipScrollEvent.setScrollY(0);
            }else {
                vipScrollEvent.setScrollY(mSvVip.getScrollY());
            }
            EventBus.getDefault().post(vipScrollEvent);
        }
    }

    /**
     * Logs an analytics event, then opens the privilege page for the type returned by
     * getVipType().
     */
    @OnClick(R.id.member_description_btn)
    public void onMemberDescriptionBtnClicked(View view) {
        MobclickAgent.onEvent(view.getContext(), "vip_charge_privilege_description_clicked");
        Navigator.openPrivilege(getActivity(), getVipType());
    }

    /**
     * Positions outside the list are ignored. Otherwise the highlight moves and the whole grid is
     * rebound to repaint it, and discountCode takes the new plan's price. Any chosen coupon is
     * dropped, then the discount is recomputed and sent to the host.
     */
    private void selectVipItem(int position) {
        if (Lists.hasIndex(vipItemInfoList, position)) {
            selectedItemIndex = position;
            vipItem = vipItemInfoList.get(position);
            mRecyclerView02.getAdapter().notifyDataSetChanged();
            discountCode = vipItemInfoList.get(position).getPrice();
            selectedRedPacket = null;
            updateDiscount();
            if(getActivity() instanceof SuperChargeActivity) {
                ((SuperChargeActivity) getActivity()).updatePrices(discountCode, selectedRedPacket);
            }
        }
    }

    @OnClick(R.id.ll_member_qq)
    public void onMemberQQClicked(View view) {
        Navigator.openComplain(getActivity());
    }

    /**
     * Logs an analytics event, then opens the help page through Navigator.openBrowser.
     */
    @OnClick(R.id.assistance_layout)
    public void onAssistanceLayoutClicked(View view) {
        MobclickAgent.onEvent(getContext(), "member_charge_assist_layout_clicked");
        Navigator.openBrowser(activity, "http://wap.reader.example/h5/v1-5/problem_2.html", true);
    }

    /**
     * Logs an analytics event, then opens the membership agreement page through
     * Navigator.openBrowser.
     */
    @OnClick(R.id.agreement_layout)
    public void onAgreementLayoutClicked(View view) {
        MobclickAgent.onEvent(getContext(), "member_charge_agreement_layout_clicked");
        Navigator.openBrowser(activity, "http://wap.reader.example/h5/vipAgrement.html", true);
    }
}

/*
 * Builds the payment panel for VIP type 1 from the pay config held by AppContext. initViews picks
 * a starting plan: the first item, or else the first one flagged as recommended. It then fills a
 * two-column grid of plan cards and wires the red-packet dialog, the payment-method toggles and
 * the scroll reporting. The fields recommendedIndex, vipItem, discountCode, selectedRedPacket and
 * payMethod are shared across all of this. The card binder reads them, the click handlers rewrite
 * them, and each change is pushed to a SuperChargeActivity host when there is one.
 */
package com.yr.cdread.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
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

public class SuperChargeBottomLayoutFragment01 extends SuperChargeBottomLayoutFragmentBase {
    @BindView(R.id.mRecyclerView02)
    RecyclerView mRecyclerView02;
    @BindView(R.id.zfbLayout)
    ViewGroup zfbLayout;
    @BindView(R.id.wechatLayout)
    ViewGroup wechatLayout;
    @BindView(R.id.tv_instructions)
    TextView tv_instructions;
    @BindView(R.id.labourPayLayout)
    LinearLayout labourPayLayout;
    @BindView(R.id.tv_give_ticket)
    TextView tvGiveTicket;
    @BindView(R.id.tv_off)
    TextView tvOff;
    @BindView(R.id.mSvVip)
    NestedScrollView mSvVip;
    @BindView(R.id.cl_red_packet)
    ViewGroup clRedPacket;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;

    /**
     * Holds the plans shown in the grid. It stays null when initViews returns early, and the
     * adapter then reports a count of 0.
     */
    List<PayConfig.VipItemInfo> vipItemList;

    /**
     * The bundle is stored as the fragment arguments, where the base class can read it.
     */
    public static SuperChargeBottomLayoutFragment01 newInstance(Bundle bundle) {
        SuperChargeBottomLayoutFragment01 instance = new SuperChargeBottomLayoutFragment01();
        instance.setArguments(bundle);
        return instance;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_super_charge_bottom_layout1;
    }

    /**
     * Index of the card currently drawn as selected. It starts at the recommended plan and
     * selectVipItem moves it; the binder compares each position against it.
     */
    int recommendedIndex = 0;

    /**
     * Each layout is selected only when payMethod equals its own method, so any other value leaves
     * both unselected.
     */
    private void refreshPayMethodViews() {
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
        // Without a config, a fetch is started and the host is finished. The method returns before
        // any adapter or listener is set, so the views stay unwired.
        if (payConfig == null) {
            AppContext.getInstance().fetchPayConfig();
            ToastUtils.showShort("数据加载失败，请稍后再试");
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        PayConfig.PaymentInfo payInfo = payConfig.getPayInfo();
        vipItemList = payConfig.getItemList().getJuniorVipList();
        // Example: with three plans and isRecommend == 1 on index 2, the loop sets
        // recommendedIndex 2 and takes that plan's price. An empty or null list leaves
        // discountCode and vipItem as the base class holds them.
        if (vipItemList != null && vipItemList.size() > 0) {
            discountCode = vipItemList.get(0).getPrice();
            vipItem = vipItemList.get(0);
            for (int i = 0; i < vipItemList.size(); i++) {
                if (vipItemList.get(i).getIsRecommend() == 1) {
                    recommendedIndex = i;
                    discountCode = vipItemList.get(i).getPrice();
                    vipItem = vipItemList.get(i);
                    break;
                }
            }
        }
        clRedPacket.setOnClickListener(v -> {
            RedPacketSelectDialog pop = new RedPacketSelectDialog(activity);
            // The order amount is discountCode parsed as a float, or 0.0 if it cannot be parsed.
            // Scope 3 and the base class's redPackets decide what the dialog offers.
            pop.setOrderAmount(StringValue.from(discountCode).toFloatOr(0.0f));
            pop.setSelectedScope(3);
            pop.addRedPackets(redPackets);
            // A picked packet is stored before updateDiscount runs, so the discount and the host
            // prices use it.
            pop.setOnRedPacketSelectListener(redPacket -> {
                selectedRedPacket = redPacket;
                updateDiscount();

                if(getActivity() instanceof SuperChargeActivity) {
                    ((SuperChargeActivity)getActivity()).updatePrices(discountCode, selectedRedPacket);
                }
            });
            pop.show();
        });
        // Two columns per row. Each holder looks up its child views once in the factory, and every
        // later bind through the listener reuses them.
        mRecyclerView02.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        ItemViewHolder.ItemViewAdapter adapter = new ItemViewHolder.ItemViewAdapter();
        adapter.setCountProvider(() -> vipItemList == null ? 0 : vipItemList.size());
        adapter.setHolderFactory((parent, viewType) -> {
            ItemViewHolder itemViewHolder = new ItemViewHolder(parent, R.layout.super_item_vip01);
            View cvVip = itemViewHolder.itemView.findViewById(R.id.cv_vip);
            TextView tvStandardPrice = itemViewHolder.itemView.findViewById(R.id.tv_standard_price);
            TextView tvPostSalePrice = itemViewHolder.itemView.findViewById(R.id.tv_post_sale_price);
            TextView tvItemTitle = itemViewHolder.itemView.findViewById(R.id.tv_item_title);
            TextView tvSendBookCoupon = itemViewHolder.itemView.findViewById(R.id.tv_send_book_coupon);
            TextView tvPriceUnit = itemViewHolder.itemView.findViewById(R.id.tv_price_unit);
            TextView tvPrice = itemViewHolder.itemView.findViewById(R.id.tv_ppice);
            itemViewHolder.setBindListener((holder, position) -> {
                // The position comes from the adapter, whose count is the list size, so get stays
                // in range while the list is not swapped.
                Maybe.ofNullable(vipItemList.get(position))
                        .ifPresent(itemInfo -> {
                            tvItemTitle.setText(itemInfo.getTitle());

                            StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                            String postSale = getString(R.string.postSale, itemInfo.getFakePrice());
                            SpannableString spannableString1 = new SpannableString(postSale);
                            // The strike is drawn by a span over the whole text. The paint flag is
                            // then cleared so only the span draws it, even on a reused view.
                            spannableString1.setSpan(strikethroughSpan, 0, spannableString1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            tvPostSalePrice.setText(spannableString1);
                            tvPostSalePrice.setPaintFlags(tvPostSalePrice.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));

                            tvStandardPrice.setText(String.format(getString(R.string.standardPrice), itemInfo.getPriceOpt().getValue()));

                            // Price per unit of score, e.g. per month
                            float priceNumber = StringValue.from(itemInfo.getPrice()).toFloatOr(0.0f);
                            // Example: price "30" with score 3 gives 10.0, shown as ￥10.0 with one
                            // decimal. An unparseable price counts as 0.
                            float singlePrice = priceNumber / itemInfo.getScore();
                            SpanUtils utils = SpanUtils.with(tvPrice);
                            utils.append("￥");
                            // setFontSize applies to the piece appended just before it, so the ￥
                            // sign is 15 and the number 19. create() puts the result on tvPrice.
                            utils.setFontSize(15, true);
                            utils.append(String.format("%.1f", singlePrice));
                            utils.setFontSize(19, true);
                            utils.create();
                            // When the plan has no book voucher the label is removed with GONE,
                            // not just left blank.
                            if (!TextUtils.isEmpty(itemInfo.getBookVoucher())) {
                                tvSendBookCoupon.setVisibility(View.VISIBLE);
                                tvSendBookCoupon.setText("赠送" + itemInfo.getBookVoucher() + "书券");
                            } else {
                                tvSendBookCoupon.setVisibility(View.GONE);
                            }
                            // The highlighted card also fills the header texts. They are cleared
                            // when the item has no voucher or discount.
                            if (recommendedIndex == position) {
                                tvStandardPrice.setTextColor(getResources().getColor(R.color.colorWhiteFF));
                                tvPostSalePrice.setTextColor(getResources().getColor(R.color.color_vip_00_prime_price));
                                tvPriceUnit.setTextColor(getResources().getColor(R.color.colorRed));
                                tvPrice.setTextColor(getResources().getColor(R.color.colorRed));
                                tvItemTitle.setTextColor(getResources().getColor(R.color.colorRed));
                                cvVip.setBackground(getResources().getDrawable(R.drawable.ticket_normal01));
                                // tvGiveTicket and tvOff belong to the fragment, not the card, so
                                // only the selected card's bind writes them.
                                if (!TextUtils.isEmpty(itemInfo.getBookVoucher())) {
                                    tvGiveTicket.setText("赠送" + itemInfo.getBookVoucher() + "书券");
                                } else {
                                    tvGiveTicket.setText("");
                                }
                                // Values that are empty or start with "0.0" blank the offer line.
                                // A trailing ".00" or ".0" is cut to the integer part, so "8.0"
                                // gives 尊享8折优惠, while "8.5" is kept as is.
                                if (!TextUtils.isEmpty(itemInfo.getBookMoneyDiscount()) &&
                                        !itemInfo.getBookMoneyDiscount().startsWith("0.0")) {
                                    String priceDiscount = itemInfo.getBookMoneyDiscount();
                                    if (priceDiscount.endsWith(".00") ||
                                            priceDiscount.endsWith(".0")) {
                                        String[] strings = priceDiscount.split("\\.");
                                        tvOff.setText("尊享" + strings[0] + "折优惠");
                                    } else {
                                        tvOff.setText("尊享" + priceDiscount + "折优惠");
                                    }
                                } else {
                                    tvOff.setText("");
                                }
                            } else {
                                // Unselected cards only get recolored and leave the header texts
                                // alone. tvPrice and tvPriceUnit are reset too, because a recycled
                                // view may carry the selected colors.
                                tvStandardPrice.setTextColor(getResources().getColor(R.color.color_vip_00_price));
                                tvPostSalePrice.setTextColor(getResources().getColor(R.color.color_vip_00_postsale));
                                tvItemTitle.setTextColor(getResources().getColor(R.color.color_vip_00_title));
                                cvVip.setBackground(getResources().getDrawable(R.drawable.ticket_normal02));
                                tvPriceUnit.setTextColor(getResources().getColor(R.color.color_vip_00_price));
                                tvPrice.setTextColor(getResources().getColor(R.color.speacial_color_00_red));
                            }
                            cvVip.setSelected(position == recommendedIndex);
                            // The click passes the position captured at this bind to
                            // selectVipItem.
                            holder.itemView.setOnClickListener(v -> selectVipItem(position));
                        });
            });
            return itemViewHolder;
        });
        mRecyclerView02.setAdapter(adapter);

        // A service charge of 0 hides the manual-payment row. Tapping the row shows the QR popup
        // anchored on the grid.
        labourPayLayout.setVisibility(payInfo.getServiceCharge() == 0 ? View.GONE : View.VISIBLE);
        labourPayLayout.setOnClickListener(view ->
                new SaveQrCodePopup(getActivity()).showAtCenter(mRecyclerView02));
        // zfbLayout stays visible if either getAliPay or getThirdAliPay returns 1.
        zfbLayout.setVisibility(payInfo.getAliPay() != 1 &&
                payInfo.getThirdAliPay() != 1 ? View.GONE : View.VISIBLE);
        wechatLayout.setVisibility(payInfo.getWechatPay() == 0 ? View.GONE : View.VISIBLE);

        // A default pay type of 1 selects WECHAT; any other value selects ZFB, even when that
        // layout was hidden above.
        payMethod = payInfo.getDefaultPayType() == 1 ? PayMethod.WECHAT : PayMethod.ZFB;
        refreshPayMethodViews();
        wechatLayout.setOnClickListener(view -> {
            payMethod = PayMethod.WECHAT;
            refreshPayMethodViews();
        });
        zfbLayout.setOnClickListener(view -> {
            payMethod = PayMethod.ZFB;
            refreshPayMethodViews();
        });

        tv_instructions.setText("超级会员尊享" + getString(R.string.app_name) +
                "会员体系最高权益，如您已开通其他会员，再开通超级会员，超级会员权益将会立即生效，" +
                "但之前开通会员权益不会终止，剩余的会员权益时间将在您的超级会员权益到期后继续履行。");

        // Every scroll change posts the new vertical offset on the default EventBus for whoever
        // subscribes to VipScrollEvent.
        mSvVip.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX,
                                       int oldScrollY) {
                VipScrollEvent event = new VipScrollEvent();
                event.setScrollY(scrollY);
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public int getVipType() {
        // Also passed to Navigator.openPrivilege when the description button is tapped.
        return 1;
    }

    @OnClick(R.id.member_description)
    public void onMemberDescriptionBtnClicked(View view) {
        // The analytics event is sent before navigating, using the clicked view's context.
        MobclickAgent.onEvent(view.getContext(), "ordinary_charge_privilege_description_clicked");
        Navigator.openPrivilege(getActivity(), getVipType());
    }

    @OnClick(R.id.assistanceLayout)
    public void onAssistanceLayoutClicked(View view) {
        MobclickAgent.onEvent(getContext(), "member_charge_assist_layout_clicked");
        Navigator.openBrowser(activity, "http://wap.example/h5/v1-5/problem_2.html", true);
    }

    @OnClick(R.id.agreementLayout)
    public void onAgreementLayoutClicked(View view) {
        MobclickAgent.onEvent(getContext(), "member_charge_agreement_layout_clicked");
        Navigator.openBrowser(activity, "http://wap.example/h5/vipAgrement.html", true);
    }

    @OnClick(R.id.member_qq)
    public void onMemberQQClicked(View view) {
        Navigator.openComplain(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible reposts the current scroll offset so subscribers match this page. It
        // falls back to 0 when the views are not bound yet.
        if (isVisibleToUser) {
            VipScrollEvent scrollEvent = new VipScrollEvent();
            if (mSvVip == null) {
                scrollEvent.setScrollY(0);
            } else {
                scrollEvent.setScrollY(mSvVip.getScrollY());
            }

            EventBus.getDefault().post(scrollEvent);
        }
    }

    /**
     * Positions outside the list are ignored. A valid one moves the selection and redraws the
     * whole grid so the old card loses its highlight.
     */
    private void selectVipItem(int position) {
        if (Lists.hasIndex(vipItemList, position)) {
            recommendedIndex = position;
            vipItem = vipItemList.get(position);
            mRecyclerView02.getAdapter().notifyDataSetChanged();

            discountCode = vipItemList.get(position).getPrice();
            // Any chosen red packet is dropped when the plan changes. updateDiscount and the host
            // then see the new price with no packet.
            selectedRedPacket = null;
            updateDiscount();
            if(getActivity() instanceof SuperChargeActivity) {
                ((SuperChargeActivity)getActivity()).updatePrices(discountCode, selectedRedPacket);
            }
        }
    }


}

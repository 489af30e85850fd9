/*
 * Shows a dialog that lists red packets in a vertical RecyclerView. Each row shows the packet's
 * value, its scope limit and its expiry, and has a button that opens the matching recharge screen
 * and closes the dialog. The list is supplied through setRedPackets, which copies it, sorts it by
 * ascending value and refreshes the adapter. The adapter reads the redPackets field on every bind
 * and count, so rows follow whatever list is stored last. The context must be a BaseActivity,
 * because it is cast on construction and its fragment manager is used later.
 */
package com.yr.cdread.pop;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mixiaoxiao.overscroll.OverScrollScrollView;
import com.yr.cdread.R;
import com.yr.cdread.activity.BaseActivity;
import com.yr.cdread.bean.data.RedPacketInfo;
import com.yr.cdread.bean.event.PagerControlEvent;
import com.yr.cdread.fragment.VipRechargePopFragment;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.network.FontUtils;
import com.yr.cdread.utils.TimeUtils;
import com.yr.corelib.holder.ItemViewHolder;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.StringValue;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RedPacketListDialog extends BaseDialog {
    @BindView(R.id.close)
    ImageView close;

    @BindView(R.id.iv_redbag_top)
    ImageView ivRedbagTop;

    @BindView(R.id.iv_redbag_bottom)
    ImageView ivRedbagBottom;

    @BindView(R.id.rv_redbag)
    RecyclerView rvRedbag;

    @BindView(R.id.v_bg)
    View vBg;

    @BindView(R.id.scrollView)
    OverScrollScrollView scrollView;

    private List<RedPacketInfo> redPackets;
    private BaseActivity activity;

    public RedPacketListDialog(Context context) {
        super(context);
        activity = (BaseActivity) context;

        initView(context);
    }

    private void initView(Context context) {
        final View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_redpacket_list, null);

        // Binding must come before anything below, because it fills close, rvRedbag and the other
        // bound fields from contentView.
        ButterKnife.bind(this, contentView);

        setContentView(contentView);
        setOverlapStatusBar(false);
        setClippingEnabled(false);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rvRedbag.setLayoutManager(linearLayoutManager);
        rvRedbag.setAdapter(new RecyclerView.Adapter<RedPacketViewHolder2>() {
            @Override
            public void onBindViewHolder(@NonNull RedPacketViewHolder2 viewHolder2, int i) {
                final RedPacketInfo redPacketInfo = redPackets.get(i);

                // The value is parsed as a float with a fallback of 0, then truncated, so "9.9"
                // shows 9 and an unparsable value shows 0.
                final int value = (int) StringValue.from(redPacketInfo.getValue()).toFloatOr(0f);
                viewHolder2.valueText.setText(String.valueOf(value));
                viewHolder2.nameText.setText(redPacketInfo.getName());
                // Unlike the value, the limit has no fallback and must be a numeric string;
                // "30.00" gives 30.
                final int limitedAmount = (int) Double.parseDouble(redPacketInfo.getLimited_amount()); // 使用限制

                // Scopes 1 to 4 each pick a label, and a zero limit selects the variant with no
                // minimum amount. Any other scope leaves scopeText untouched, so a recycled row
                // keeps the text of the row it showed before.
                if (redPacketInfo.getScope() == 1) {
                    if (limitedAmount == 0) {
                        viewHolder2.scopeText.setText("无限制");
                    } else {
                        viewHolder2.scopeText.setText(String.format("满%d元可用", limitedAmount));
                    }
                } else if (redPacketInfo.getScope() == 2) {
                    if (limitedAmount == 0) {
                        viewHolder2.scopeText.setText("限超级会员可用");
                    } else {
                        viewHolder2.scopeText.setText(String.format("限超级会员满%d元可用", limitedAmount));
                    }
                } else if (redPacketInfo.getScope() == 3) {
                    if (limitedAmount == 0) {
                        viewHolder2.scopeText.setText("限普通会员可用");
                    } else {
                        viewHolder2.scopeText.setText(String.format("限普通会员满%d元可用", limitedAmount));
                    }
                } else if (redPacketInfo.getScope() == 4) {
                    if (limitedAmount == 0) {
                        viewHolder2.scopeText.setText("限书币可用");
                    } else {
                        viewHolder2.scopeText.setText(String.format("限书币满%d元可用", limitedAmount));
                    }
                }

                // Period type 2 shows a fixed number of days. Otherwise the label names today or
                // tomorrow, and is cleared for any later end time. Any exception from TimeUtils is
                // swallowed and the label is left as it was.
                if (redPacketInfo.getPeriod_type() == 2) {
                    viewHolder2.periodText.setText(String.format("限时%d天可用", redPacketInfo.getPeriod_day()));
                } else {
                    try {
                        if (TimeUtils.isToday(redPacketInfo.getEnded_at())) {
                            viewHolder2.periodText.setText("今日过期");
                        } else if (TimeUtils.isTomorrow(redPacketInfo.getEnded_at())) {
                            viewHolder2.periodText.setText("明日过期");
                        } else {
                            viewHolder2.periodText.setText("");
                        }
                    } catch (Exception e) {

                    }

                }

                // Scopes 1 and 2 open the normal charge screen and scope 3 opens the super charge
                // screen. Every other scope takes the event path below.
                viewHolder2.useButton.setOnClickListener(v -> {
                    if (redPacketInfo.getScope() == 1 || redPacketInfo.getScope() == 2) {
                        Navigator.openCharge(context, "新用户红包");
                    } else if (redPacketInfo.getScope() == 3) {
                        Navigator.openSuperCharge(context, "新用户红包", 1);
                    } else {
                        // tell the pager to switch, then show the recharge popup
                        PagerControlEvent event = new PagerControlEvent();
                        // Posts a PagerControlEvent with action 278 on the default EventBus. Then,
                        // 200 ms later, it shows VipRechargePopFragment through showNow, using a
                        // Handler tied to the looper of the thread handling the click.
                        event.setAction(278);
                        EventBus.getDefault().post(event);

                        new Handler().postDelayed(() -> VipRechargePopFragment.newInstance(0, null, "新用户红包")
                                .showNow(activity.getSupportFragmentManager(), "money_recharge"), 200);
                    }

                    // This runs straight after the branch, so on the event path the dialog is
                    // already gone when the delayed popup appears.
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                // A null list counts as zero rows, so no bind runs before setRedPackets supplies
                // data.
                return redPackets != null ? redPackets.size() : 0;
            }

            @NonNull
            @Override
            public RedPacketViewHolder2 onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
                return new RedPacketViewHolder2(viewGroup);
            }
        });

        close.setOnClickListener(v -> dismiss());

        setAnimationStyle(R.style.PopUpToTopAnim);

        // When initView is called from the constructor, the field is still null here. This sort
        // therefore acts only if redPackets already holds items, and it uses the same ascending
        // order as setRedPackets.
        if (Lists.nonEmpty(redPackets)) {
            Collections.sort(redPackets, (o1, o2) -> {
                double price1 = StringValue.from(o1.getValue()).toFloatOr(0f);
                double price2 = StringValue.from(o2.getValue()).toFloatOr(0f);
                return Float.compare((float) price1, (float) price2);
            });
            rvRedbag.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * A null or empty list is stored as given. A non-empty list is copied first, so sorting leaves
     * the caller's list in its order, then ordered by value: "10", "2.5", "x" becomes "x" (0),
     * "2.5", "10". The adapter is notified in every case.
     */
    public void setRedPackets(List<RedPacketInfo> redPackets) {
        this.redPackets = redPackets;
        if (Lists.nonEmpty(redPackets)) {
            this.redPackets = new ArrayList<>(redPackets);
            Collections.sort(this.redPackets, (o1, o2) -> Float.compare(
                    StringValue.from(o1.getValue()).toFloatOr(0f),
                    StringValue.from(o2.getValue()).toFloatOr(0f)));
        }
        rvRedbag.getAdapter().notifyDataSetChanged();
    }

    /**
     * Wraps the NewUserRedbagPopupWindow listener as the dialog's dismiss listener. A null
     * listener is checked at dismiss time and skipped.
     */
    public void setDismissCallback(NewUserRedbagPopupWindow.OnDismissListener dismissListener) {
        setOnDismissListener(() -> {
            if (dismissListener != null) dismissListener.onDismiss();
        });
    }

    /**
     * Row holder that inflates item_redbag_top_list2 and looks up its views once, so binding a row
     * only sets text and the click handler.
     */
    private class RedPacketViewHolder2 extends ItemViewHolder implements View.OnClickListener {
        protected TextView nameText;
        protected TextView valueText;
        protected TextView scopeText;
        protected TextView periodText;
        protected TextView useButton;

        public RedPacketViewHolder2(@NonNull ViewGroup parent) {
            super(parent, R.layout.item_redbag_top_list2);

            nameText = itemView.findViewById(R.id.txt_redbag_name);
            valueText = itemView.findViewById(R.id.txt_reward_amount);
            periodText = itemView.findViewById(R.id.txt_expired_time);
            scopeText = itemView.findViewById(R.id.txt_redbag_limit_text);
            useButton = itemView.findViewById(R.id.btn_charge);

            // Only the amount text gets the FontUtils typeface.
            applyTypeface(valueText);

            itemView.setOnClickListener(this);
        }

        /**
         * Fetches the typeface once and applies it to each given view, skipping a null array and
         * any null entries.
         */
        protected final void applyTypeface(TextView... views) {
            if (views == null) return;
            final Typeface routine = FontUtils.getTypeface();

            for (TextView view : views) {
                if (view == null) continue;
                view.setTypeface(routine);
            }
        }

        @Override
        public void onClick(View v) {
        }
    }
}

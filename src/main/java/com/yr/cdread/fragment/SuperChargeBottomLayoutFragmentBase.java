/*
 * Shared base for the bottom part of a membership purchase screen. It shows the current user's
 * avatar, name, membership status and expiry for the type a subclass returns from getVipType, plus
 * a service contact line and a discount label summarising red packets usable for vipItem. User
 * data comes from AppContext when the view is created, and from UserInfo events that EventBus
 * delivers on the main thread between onCreate and onDestroy. Red packets are appended through
 * addRedPackets. updateDiscount reads redPackets, selectedRedPacket and vipItem, which are public
 * so callers set them directly.
 */
package com.yr.cdread.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.coder.mario.android.utils.NumberUtils;
import com.qc.pudding.R;
import com.yr.cdread.AppContext;
import com.yr.cdread.bean.PayConfig;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.data.RedPacketInfo;
import com.yr.cdread.bean.enums.PayMethod;
import com.yr.cdread.navigation.Navigator;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.StringValue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SuperChargeBottomLayoutFragmentBase extends BaseFragment {
    @BindView(R.id.tv_member_qq)
    TextView tvMemberQq;

    /**
     * 当前商品项
     */
    public PayConfig.VipItemInfo vipItem;
    @BindView(R.id.iv_user_avatar)
    ImageView ivUserAvatar;
    @BindView(R.id.tv_user_nickname)
    TextView tvUserNickname;
    @BindView(R.id.tv_user_time_hint)
    TextView tvUserTimeHint;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.iv_vip_status)
    ImageView ivVipStatus;
    @BindView(R.id.tv_vip_status)
    TextView tvVipStatus;
    @BindView(R.id.tv_discount)
    TextView tvDiscount;

    /**
     * 当前折扣码
     */
    public String discountCode = "0";
    public PayMethod payMethod = PayMethod.WECHAT;
    /**
     * Appended to by addRedPackets and not cleared in this class, so adding the same packets twice
     * makes updateDiscount count them twice.
     */
    public List<RedPacketInfo> redPackets = new ArrayList<>();
    /**
     * When non-null, updateDiscount shows this packet's value instead of counting usable packets;
     * redPackets must still be non-empty for that branch to run.
     */
    public RedPacketInfo selectedRedPacket = null;


    /**
     * The code reacts to 1 (ordinary membership) and 2 (super membership); any other value matches
     * neither branch anywhere in this class.
     */
    abstract public int getVipType();

    /**
     * Loads a circle-cropped remote avatar only for a logged-in user (uid above 0) with a
     * non-blank avatar URL; otherwise it shows a local drawable. The fallback drawable also serves
     * as placeholder and error image and is chosen by sex: 2 and 1 each pick their own drawable,
     * and any other value keeps the default.
     */
    private void loadAvatar(UserInfo userInfo) {

        int placeId = R.drawable.icon_weizhi_default;

        if (userInfo == null) {
            Glide.with(this).load(R.drawable.icon_weizhi_default)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivUserAvatar);
        } else {
            int sex = userInfo.getSex();
            if (2 == sex) {
                placeId = R.drawable.icon_nvxingdefault;
            }
            if (1 == sex) {
                placeId = R.drawable.icon_nansheng_default;
            }


            if (0 < userInfo.getUid() && null != userInfo.getAvatar() && userInfo.getAvatar().trim().length() > 0) {

                // Trimmed so that whitespace around the stored avatar does not become part of the
                // request URL.
                String url = userInfo.getAvatar().trim();
                RequestOptions options = new RequestOptions()
                        .error(placeId)
                        .placeholder(placeId)
                        .circleCrop();

                Glide.with(this).load(url).apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivUserAvatar);
            } else {
                Glide.with(this).load(placeId).transition(DrawableTransitionOptions.withCrossFade())
                        .into(ivUserAvatar);
            }
        }

    }

    private void checkVip(UserInfo userInfo) {
        if (null != userInfo && 0 < userInfo.getUid()) {
            if (1 == getVipType()) {
                UserInfo.isOrdinaryVip(userInfo);
            }
            if (2 == getVipType()) {
                UserInfo.isSuperVip(userInfo);
            }
        }
    }

    /**
     * Fills the header from userInfo, which may be null. vipStatus is 0 for not logged in, 3 for
     * logged in without this screen's membership, and 1 or 2 for holding it. It drives the login
     * button, the status icon and label, the expiry line and the displayed name.
     */
    private void updateUserInfo(UserInfo userInfo) {
        loadAvatar(userInfo);
        // Default name for logged-out users, formatted from the first two characters of the app
        // name; substring throws if that name is shorter than two characters.
        String userNickLine = getString(R.string.user_icon_name_1, getString(R.string.app_name).substring(0,2));
        String userinfoLine = null;

        if (1 == getVipType()) {
            userinfoLine = getString(R.string.ordinary_vip_member);
        }
        if (2 == getVipType()) {
            userinfoLine = getString(R.string.super_vip_member);
        }

        //判断非会员身份
        int vipStatus = 0;// 0=未登录   ；1=普通会员  ；2=超级会员 ；3=已登录但未开通
        if (null != userInfo && 0 < userInfo.getUid()) {
            vipStatus = 3;
            if (1 == getVipType() && UserInfo.isOrdinaryVip(userInfo)) {
                //普通会员
                vipStatus = 1;
            }
            if (2 == getVipType() && UserInfo.isSuperVip(userInfo)) {
                //超级会员
                vipStatus = 2;
            }
        }
        // Only status 0 shows the login button; status 3 hides it even though the user has no
        // membership.
        btLogin.setVisibility(0 >= vipStatus ? View.VISIBLE : View.GONE);
        if (1 == vipStatus && getVipType() == 1) {
            // userInfo is non-null here because status 1 is only set inside the logged-in check.
            // The end time is read as epoch milliseconds, and an unparsable value becomes 0.
            long endTime = NumberUtils.parseLong(userInfo.getOrdinaryVipInfo().getEndTime(), 0L);
            userinfoLine = getString(R.string.ordinary_vip_member_2, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(endTime));

            ivVipStatus.setSelected(true);
            tvVipStatus.setText("正在使用");
        } else if (2 == vipStatus && getVipType() == 2) {
            long endTime = NumberUtils.parseLong(userInfo.getVipInfo().getEndTime(), 0L);
            userinfoLine = getString(R.string.super_vip_member_2, new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(endTime));

            ivVipStatus.setSelected(true);
            tvVipStatus.setText("正在使用");
        } else {
            // Statuses 0 and 3, and a mismatched type, all end here with an unselected icon and
            // the not-yet-opened label.
            ivVipStatus.setSelected(false);
            tvVipStatus.setText("暂未开通");

        }
        tvUserTimeHint.setText(userinfoLine);

        String nick = userNickLine;
        // A nonzero status implies a non-null, logged-in userInfo. The nickname is used unless it
        // is null or blank, in which case the user name is shown.
        if (0 != vipStatus) {
            if (null == userInfo.getNickname() || 0 >= userInfo.getNickname().trim().length()) {
                nick = userInfo.getUserName();
            } else {
                nick = userInfo.getNickname();
            }
        }
        tvUserNickname.setText(nick);

    }

    @Override
    @CallSuper
    protected void initViews() {
        // The current user may be null; checkVip skips null and logged-out users.
        checkVip(AppContext.getInstance().getCurrentUser());
    }


    /**
     * Puts tvDiscount into one of three states: the selected packet's value as a minus amount, a
     * count of usable packets on a bordered background, or the grey no-packets text. The early
     * return covers calls before binding and the delayed call from addRedPackets arriving after
     * unbind has nulled the view.
     */
    public void updateDiscount() {
        if (null == tvDiscount) {
            return;
        }
        if (Lists.nonEmpty(redPackets)) {
            if (null != selectedRedPacket) {
                // getValue is inserted as-is, so a value of 5 shows as minus 5 followed by the
                // yuan sign.
                tvDiscount.setText(String.format("-%s元", selectedRedPacket.getValue()));
                tvDiscount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tvDiscount.setTextColor(Color.parseColor("#F05050"));
                tvDiscount.setBackgroundColor(Color.TRANSPARENT);
            } else {
                //统计当前商品可用的红包数量
                int useableRedPacketsCount = 0;
                // A packet counts when the item price reaches its limited amount and its scope
                // fits getVipType. Scope 1 fits any type, 2 only type 2 and 3 only type 1, and
                // other scopes never count. Example: price "30" with limit "20" and scope 1
                // counts, but limit "50" does not. Unparsable strings become 0, so a bad limit is
                // met by any price of 0 or more.
                for (RedPacketInfo packet : redPackets) {
                    // With no current item nothing counts, so the no-packets text appears even
                    // when packets exist.
                    if (null != vipItem) {
                        float limitedAmount = StringValue.from(packet.getLimited_amount()).toFloatOr(0);
                        float payAmount     = StringValue.from(vipItem.getPrice()).toFloatOr(0);
                        if (packet.getScope() == 1) {
                            if (payAmount >= limitedAmount) {
                                useableRedPacketsCount++;
                            }
                        } else if (packet.getScope() == 2) {
                            if (getVipType() == 2 && payAmount >= limitedAmount) {
                                useableRedPacketsCount++;
                            }
                        } else if (packet.getScope() == 3) {
                            if (getVipType() == 1 && payAmount >= limitedAmount) {
                                useableRedPacketsCount++;
                            }
                        }

                    }
                }

                if (useableRedPacketsCount == 0) {
                    tvDiscount.setText("暂无可用红包");
                    tvDiscount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tvDiscount.setTextColor(getResources().getColor(R.color.colorWhite_9));
                    tvDiscount.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    tvDiscount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
                    tvDiscount.setTextColor(Color.WHITE);
                    tvDiscount.setText(String.format("您有%d张红包可用", useableRedPacketsCount));
                    Drawable background = getResources().getDrawable(R.drawable.rect_24dp_f05_stoke_1dp_ea);
                    tvDiscount.setBackground(background);
                }
            }
        } else {
            tvDiscount.setText("暂无可用红包");
            tvDiscount.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tvDiscount.setTextColor(getResources().getColor(R.color.colorWhite_9));
            tvDiscount.setBackgroundColor(Color.TRANSPARENT);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts from creation to destruction rather than following the view, so
        // events can arrive while no views are bound; onReceiveCollectionEvent checks btLogin for
        // that case.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    @OnClick(R.id.bt_login)
    public void onLoginBtnClicked(View view) {
        Navigator.openLogin(getActivity());
    }


    /**
     * Takes UserInfo objects posted on the default EventBus; main-thread delivery is needed
     * because the handler updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionEvent(UserInfo userInfo) {
        checkVip(userInfo);
        // Without a bound view the header is refreshed from onViewCreated instead.
        if (null == btLogin) {
            return;
        }
        updateUserInfo(userInfo);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The contact is taken from the pay config only when both the config and its service
        // charge info exist; a missing or empty value falls back to a fixed number.
        String serviceQq = null;
        if (null != AppContext.getInstance().getPayConfig() && null != AppContext.getInstance().getPayConfig().getServiceChargeInfo()) {
            serviceQq = AppContext.getInstance().getPayConfig().getServiceChargeInfo().getServiceQq();
        }
        if (TextUtils.isEmpty(serviceQq)) {
            serviceQq = "10000000";
        }
        tvMemberQq.setText("客服QQ: " + serviceQq);

        // Draws the header from the current user as soon as the view exists, without waiting for
        // an event.
        updateUserInfo(AppContext.getInstance().getCurrentUser());
    }

    /**
     * A null list is ignored. The label is refreshed 500 ms later through a Handler bound to the
     * calling thread's Looper, so this must be called on a thread that has one, such as the main
     * thread.
     */
    public void addRedPackets(List<RedPacketInfo> redPackets) {
        if (null != redPackets) {
            this.redPackets.addAll(redPackets);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateDiscount();
                }
            }, 500);
        }
    }
}

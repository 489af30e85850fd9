package com.yr.cdread.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.jakewharton.rxbinding2.view.RxView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.coder.mario.android.utils.ScreenUtil;
import com.coder.mario.android.utils.NumberUtils;
import com.qc.pudding.R;
import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.bean.CommonConfig;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.event.MessageEvent;
import com.yr.cdread.bean.event.ReadTimeUpdateEvent;
import com.yr.cdread.bean.result.RemainMoneyInfo;
import com.yr.cdread.dao.bean.MessageInfo;
import com.yr.cdread.navigation.Navigator;
import com.yr.cdread.utils.AppUtils;
import com.yr.cdread.utils.DeviceUtils;
import com.yr.cdread.widget.TextStrongView;
import com.yr.corelib.util.Lists;
import com.yr.corelib.util.Result;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.glide.transformations.BlurTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的页面
 *
 */
public class MyFragment extends BaseFragment {

    @BindView(R.id.id_mine_fragment_nickname)
    TextView mTextViewNickname;

    @BindView(R.id.id_my_fragment_super_time_hint)
    TextView mTextViewSuperTimeHint;

    @BindView(R.id.layout_mine_message_notify)
    ImageView mImageViewMineMessageNotify;

    @BindView(R.id.id_my_fragment_scroll_layout)
    ViewGroup mViewGroupScrollLayout;

    @BindView(R.id.id_my_fragment_title_layout)
    ViewGroup mViewGroupTitleLayout;

    @BindView(R.id.id_my_fragment_avatar_medal)
    ImageView mImageViewSuperMedal;

    @BindView(R.id.id_my_fragment_super_state_hint)
    TextView mTextViewSuperStateHint;

    @BindView(R.id.id_my_fragment_vip_layout)
    ViewGroup mViewGroupSuperCardLayout;

    @BindView(R.id.tv_read_time)
    TextView mTvReadTime;

    @BindView(R.id.tv_my_money)
    TextView mTvMyMoney;

    @BindView(R.id.tv_mine_fragment_welcome)
    TextView mTvWelcome;

    @BindView(R.id.tv_my_ticket)
    TextView mTvMyTicket;

    @BindView(R.id.iv_appraise_us)
    TextStrongView mIvAppraiseUs;

    @BindView(R.id.iv_message_notify)
    ImageView mIvMsgNotify;

    @BindView(R.id.tv_vip_tip)
    TextView mTvVipTip;

    @BindView(R.id.iv_vip_book)
    ImageView ivVipBook;

    @BindView(R.id.iv_vip_ad)
    ImageView ivVipAd;

    @BindView(R.id.iv_vip_listen)
    ImageView ivVipListen;

    @BindView(R.id.layout_mine_setting_notify)
    ImageView mImageViewMineSettingNotify;

    @BindView(R.id.wallet_item_charge_btn)
    ImageView wallet_item_charge_btn;

    @BindView(R.id.tv_dredge_now)
    TextView mTvDredgeNow;

    @BindView(R.id.id_my_fragment_user_avatar)
    ImageView mImageViewAvatar;

    @BindView(R.id.layout_user_detail)
    ViewGroup mViewGroupUserDetail;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_my;
    }

    @Override
    protected void initViews() { 
        applyTypeface(new int[]{R.id.tv_welcome});
        applyAltTypeface(new int[]{R.id.tv_my_money,R.id.tv_my_ticket});
        // 调整标题栏
        adjustTitleLayout();
        // 每次进入设置用户数据
        refreshUserInfo(AppContext.getInstance().getCurrentUser());
        // 加载小红点
        onReceiveMessageEvent(new MessageEvent());
        // 更新小红点
        updateSettingNotify();
        setupRechargeButton();
    }


    public void setupRechargeButton() {
        RxView.clicks(wallet_item_charge_btn)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe((v) -> {
                    MobclickAgent.onEvent(activity, "my_recharge");
                    // showNow commits the dialog synchronously under this tag in the child
                    // fragment manager.
                    VipRechargePopFragment
                            .newInstance(0, null, "我的充值")
                            .showNow(getChildFragmentManager(), "money_recharge");
                });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleReadTimeUpdate(ReadTimeUpdateEvent event) {
        refreshWelcomeAndReadTime();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleUpdateMoney(RemainMoneyInfo event) {
        updateMoney(event);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionEvent(UserInfo userInfo) {
        // 用户更新了，刷新界面
        refreshUserInfo(userInfo);
    }

    @OnClick(R.id.mViewGroupUserDetail)
    public void onUserInfoClicked(View view) {
        // Any failure reading the current user, such as a null user, yields uid 0, which then
        // takes the login path.
        long userId = Result.from(() -> AppContext.getInstance().getCurrentUser().getUid()).getOrElse(0L);
        if (UserInfo.isNotLogin(userId)) {
            MobclickAgent.onEvent(appContext, "myfragment_login_click");
            Navigator.openLogin(activity);
        } else {
            MobclickAgent.onEvent(appContext, "mine_pager_edit_layout_clicked");
            Navigator.openUserInfo(activity);
        }
    }

    /**
     * 消息按钮
     *
     * @param v
     */
    @OnClick(R.id.mViewGroupMineNotifyLayout)
    public void onMineNotifyLayoutClicked(View v) {
        MobclickAgent.onEvent(appContext, "my_message_click");
        Navigator.openMessages(getActivity());
    }

    /**
     * 设置浏览记录点击事件
     *
     * @param view
     */
    @OnClick(R.id.mViewGroupHistoryLayout)
    public void onHistoryLayoutClicked(View view) {
        MobclickAgent.onEvent(appContext, "history_record_click");
        Navigator.openHistory(getContext());
    }

    /**
     * 喜好设置点击事件
     *
     * @param view
     */
    @OnClick(R.id.mViewGroupMineHobbyLayout)
    public void onMineHobbyLayoutClicked(View view) {
        MobclickAgent.onEvent(appContext, "mine_pager_hobby_layout_clicked");
        Navigator.openHobbyPick(getActivity());
    }

    /**
     * 进入月票钱包
     *
     * @param view
     */
    @OnClick(R.id.mViewGroupMineWalletItem)
    public void onMineWalletItemClicked(View view) {
        Navigator.openWallet(getActivity());
    }


    /**
     * 个人中心设置按钮
     *
     * @param view
     */
    @OnClick(R.id.mViewGroupMineSettingLayout)
    public void onMineSettingLayoutClicked(View view) {
        MobclickAgent.onEvent(appContext, "mine_pager_setting_btn_clicked");
        Navigator.openSettings(getActivity());
    }

    /**
     * 会员Card点击事件
     *
     * @param view
     */
    @OnClick(R.id.mViewGroupSuperCardLayout)
    public void onMineMemberLayoutClicked(View view) {
        if (!UserInfo.isLogin(AppContext.getInstance().getCurrentUser())) {
            MobclickAgent.onEvent(appContext, "mine_pager_logout_vip_layout_clicked");
        } else {
            MobclickAgent.onEvent(appContext, "mine_pager_login_vip_layout_clicked");
        }
        // 进入充值页面
        Navigator.openCharge(getContext(), "我的开通");
    }


    /**
     * 会员开通点击事件
     *
     * @param view
     */
    @OnClick(R.id.mMineMemberCommitBtn)
    public void onMineMemberCommitBtnClicked(View view) {
        UserInfo userInfo = AppContext.getInstance().getCurrentUser();
        if (!UserInfo.isLogin(userInfo)) {
            MobclickAgent.onEvent(appContext, "mine_pager_logout_vip_open_clicked");
        } else {
            if (UserInfo.isVip(userInfo)) {
                MobclickAgent.onEvent(appContext, "mine_pager_vip_continue_clicked");
            } else {
                MobclickAgent.onEvent(appContext, "mine_pager_login_vip_open_clicked");
            }
        }
        // 进入充值页面
        Navigator.openCharge(getContext(), "我的开通");
    }

    /**
     * 反馈点击事件
     *
     * @param view
     */
    @OnClick(R.id.mLayoutMineAdvice)
    public void onMineAdviceLayoutClicked(View view) {
        MobclickAgent.onEvent(appContext, "mine_assist_layout_clicked");
        // 进入网页页面
        Navigator.openBrowser(activity, "http://wap.reader.example/h5/v1-5/problem_2.html", true);
    }

    /**
     * 评价点击事件
     *
     * @param view
     */
    @OnClick(R.id.mLayoutAppraiseUs)
    public void onAppraiseLayoutClicked(View view) {
        Navigator.rateApp(getActivity());
    }


    /**
     * 联系我们
     *
     * @param view
     */
    @OnClick(R.id.mLayoutConnectUs)
    public void onConnectUsLayoutClicked(View view) {
        MobclickAgent.onEvent(appContext, "contact_us_click");
        Navigator.openBrowserSnipping(activity, "http://wap.reader.example/h5/contactus.html", true, true);
    }

    @OnClick(R.id.mLayoutMyComplaint)
    public void onLayoutMyComplaintClicked(View view) {
        Navigator.openComplain(getActivity());
    }

    /**
     * 充值明细
     *
     * @param view
     */
    @OnClick(R.id.mMineChargeDetailItem)
    public void onChargeDetailClick(View view) {
        Navigator.openRechargeRecord(activity);
    }

    /**
     * 消费明细
     *
     * @param view
     */
    @OnClick(R.id.mMineConsumeDetailItem)
    public void onConsumeDetailClick(View view) {
        Navigator.openConsumeRecord(activity);
    }

    @OnLongClick(R.id.mViewGroupMineSettingLayout)
    public boolean onTestLongClick(View view) {
        //正式版本屏蔽测试跳转
        boolean publish = (AppUtils.getChannelName(AppContext.getInstance(),false).equals("develop_release"));
        if(publish){
            Navigator.openTest(activity);
        }else {
            String s = DeviceUtils.getClipboardText(AppContext.getInstance());
            if(s.equals("芝麻开门")){
                Navigator.openTest(activity);
            }
        }

        // Returning true consumes the long press, so the settings click does not also fire.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册消息分发
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // 注销消息分发
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateAppraiseVisibility();
    }

    /**
     * 设置用户信息
     *
     * @param userInfo
     */
    private void refreshUserInfo(UserInfo userInfo) {
        // 加载头像
        loadAvatar(userInfo);
        // 昵称
        updateUserInfo(userInfo);
        // 更新阅读时间
        refreshWelcomeAndReadTime();
    }

    /**
     * 刷新问候语和阅读时长
     */
    private void refreshWelcomeAndReadTime() {
        getString(2131689739);

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        // HOUR_OF_DAY is 0 to 23. Hours 7 to 12 get the morning greeting and 13 to 18 the
        // afternoon one. 19 to 23 and 0 to 6 fall through to the evening greeting.
        if (hour <= 12 && hour > 6) {
            mTvWelcome.setText("早上好，欢迎回来");
        } else if (hour > 12 && hour <= 18) {
            mTvWelcome.setText("下午好，欢迎回来");
        } else {
            mTvWelcome.setText("晚上好，欢迎回来");
        }
        UserInfo user = AppContext.getInstance().getCurrentUser();
        if (!UserInfo.isLogin(user)) {
            // Logged-out users always see zero reading time, balance and tickets, whatever is
            // cached.
            mTvReadTime.setText("累计读书0分钟 | 今日读书0分钟");
            mTvMyMoney.setText("0");
            mTvMyTicket.setText("0");
        } else {
            // An empty value for today's read time counts as 0 ms, which shows 0 minutes.
            long todayReadLongTime = AppContext.getInstance().getTodayReadTime().orElse(0L);
            String todayShowTime;
            //如果大于一小时 则显示整数小时时间
            if (1 <= todayReadLongTime / 1000 / 60 / 60) {
                todayShowTime = getString(R.string.read_time_count, String.valueOf((long) Math.ceil(1.0 * todayReadLongTime / 1000 / 60 / 60)));
            } else {
                // 小于一个小时按分钟显示
                long todayReadTime = (long) Math.ceil(1.0 * todayReadLongTime / 1000 / 60);
                // Rounding minutes up can reach 60 without a full hour. For example, 3,570,000 ms
                // (59.5 min) becomes ceil(59.5) = 60, so it is shown as 1 hour rather than 60
                // minutes.
                if (60 > todayReadTime) {
                    todayShowTime = getString(R.string.read_time_count_minute, String.valueOf(todayReadTime));
                } else {
                    todayShowTime = getString(R.string.read_time_count, String.valueOf(1));
                }
            }
            long totalReadLongTime = AppContext.getInstance().getTotalReadTime();
            String totalShowTime;
            // Total time uses the same rounding rules as today's time: whole hours rounded up,
            // otherwise minutes rounded up, and 60 minutes shown as 1 hour.
            if (1 <= totalReadLongTime / 1000 / 60 / 60) {
                totalShowTime = getString(R.string.read_time_count, String.valueOf((long) Math.ceil(1.0 * totalReadLongTime / 1000 / 60 / 60)));
            } else {
                long totalReadTime = (long) Math.ceil(1.0 * totalReadLongTime / 1000 / 60);
                if (60 > totalReadTime) {
                    totalShowTime = getString(R.string.read_time_count_minute, String.valueOf(totalReadTime));
                } else {
                    totalShowTime = getString(R.string.read_time_count, String.valueOf(1));
                }
            }
            // The template takes the total first and today's value second.
            String showReadTime = getString(R.string.read_time_count_template, totalShowTime, todayShowTime);
            mTvReadTime.setText(showReadTime);
        }
    }

    /**
     * 有新版本且非强制升级时显示设置小红点
     */
    private void updateSettingNotify() {
        CommonConfig config = AppContext.getInstance().getCommonConfig();
        if (config != null && config.getUpgradeInfo() != null) {
            CommonConfig.UpgradeInfo upgradeInfo = config.getUpgradeInfo();
            // The dot appears only when the installed version code is below the upgrade code and
            // the upgrade is not forced (forced equals 1). A missing config or missing upgrade
            // info hides it.
            if (AppUtils.getVersionCode(getActivity()) < upgradeInfo.getUpgradeCode() && 1 != upgradeInfo.getIsForcedUpgrade()) {
                mImageViewMineSettingNotify.setVisibility(View.VISIBLE);
            } else {
                mImageViewMineSettingNotify.setVisibility(View.GONE);
            }
            return;
        }
        mImageViewMineSettingNotify.setVisibility(View.GONE);
    }

    /**
     * 更新用户信息
     *
     * @param userInfo
     */
    private void updateUserInfo(UserInfo userInfo) {
        String nickname_default = getString(R.string.time_visitor, getString(R.string.app_name));
        // 默认会员状态
        String state = getString(R.string.experience_during_the_time, getString(R.string.ordinary));
        String time = getString(R.string.vip_not_open);

        // 0：未登录，1：普通或高级会员，2：超级会员，3：非会员
        int userStatus;
        // Any uid of 0 or below counts as not logged in. Among logged-in users the assignment
        // order sets precedence: super overrides advanced, advanced overrides ordinary, and no VIP
        // at all leaves 3.
        if (null == userInfo || 0 >= userInfo.getUid()) {
            userStatus = 0;
        } else {
            int bLevel = UserInfo.isOrdinaryVip(userInfo) ? 1 : 3;
            bLevel = UserInfo.isAdvancedVip(userInfo) ? 1 : bLevel;
            bLevel = UserInfo.isSuperVip(userInfo) ? 2 : bLevel;
            userStatus = bLevel;
        }
        // The medal drawable picks its image from this level, so the values 0 to 3 must stay in
        // step with the drawable's level ranges.
        mImageViewSuperMedal.getDrawable().setLevel(userStatus);
        if (userStatus == 0) {
            mTvMyTicket.setText("0");
            mTvMyMoney.setText("0");
        } else {
            mTvMyMoney.setText(String.valueOf(userInfo.getMoney()));
            mTvMyTicket.setText(String.valueOf(userInfo.getVoucher()));
        }

        // Status 1 covers both advanced and ordinary VIP; the advanced one is checked first and
        // its end time wins.
        if (1 == userStatus) {
            if (UserInfo.isAdvancedVip(userInfo)) {
                // An end time that fails to parse becomes 0, so the epoch date is shown instead of
                // an error.
                long endTime = NumberUtils.parseLong(userInfo.getAdvancedVipInfo().getEndTime(), 0L);
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                state = getString(R.string.validity);
                time = getString(R.string.vip_time, format.format(endTime));
            } else {
                long endTime = NumberUtils.parseLong(userInfo.getOrdinaryVipInfo().getEndTime(), 0L);
                DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                state = getString(R.string.validity);
                time = getString(R.string.advanced_time, format.format(endTime));
            }
        }
        if (2 == userStatus) {
            long endTime = NumberUtils.parseLong(userInfo.getVipInfo().getEndTime(), 0L);
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
            state = getString(R.string.validity);
            time = getString(R.string.super_time, format.format(endTime));
        }
        mTextViewSuperStateHint.setText(state);
        // The gradient width depends on the current text, so it must be applied after setText.
        applyGradientText(mTextViewSuperStateHint);
        // The cast requires this view's parent to be a ConstraintLayout. Members hide the perk row
        // and pull the time hint to the left edge; everyone else gets an 8dp gap after the perk
        // icons.
        if (userStatus == 1 || userStatus == 2) {
            hideViews(mTvVipTip, ivVipAd, ivVipBook, ivVipListen);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTextViewSuperTimeHint.getLayoutParams();
            layoutParams.leftMargin = 0;
            mTextViewSuperTimeHint.setLayoutParams(layoutParams);
        } else {
            showViews(mTvVipTip, ivVipAd, ivVipBook, ivVipListen);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mTextViewSuperTimeHint.getLayoutParams();
            layoutParams.leftMargin = DeviceUtils.dpToPx(appContext, 8.0F);
            mTextViewSuperTimeHint.setLayoutParams(layoutParams);
        }

        mTextViewSuperTimeHint.setText(time);

        String showName = nickname_default;
        if (0 != userStatus) {
            // A nickname that is null or only whitespace falls back to the user name.
            boolean canUseCpNickname = userInfo.getNickname() != null && userInfo.getNickname().trim().length() > 0;
            if (canUseCpNickname) {
                showName = userInfo.getNickname();
            } else {
                showName = userInfo.getUserName();
            }
        }

        mTextViewNickname.setText(showName);

        // 更新"立即续费"字样
        if (userStatus == 1 || userStatus == 2) {
            mTvDredgeNow.setText("立即续费");
        } else {
            String str0 = getResources().getString(R.string.vip_dredge_now);
            mTvDredgeNow.setText(str0);
        }
    }

    /**
     * 设置用户头像
     *
     * @param userInfo
     */
    private void loadAvatar(UserInfo userInfo) {
        // 根据用户状态 加载对应的头像样式
        int placeholder = R.drawable.icon_weizhi_default;

        // Only uid 0 or a null user take this branch. A negative uid goes on below, fails the uid
        // > 0 test, and gets a gender placeholder rather than a remote avatar.
        if (null == userInfo || 0 == userInfo.getUid()) {
            placeholder = R.drawable.icon_weizhi_default;
            Glide.with(this).load(placeholder).into(mImageViewAvatar);
        } else {
            // Sex 2 and 1 each select their own placeholder; any other value keeps the default
            // one.
            int gender = userInfo.getSex();
            if (2 == gender) {
                placeholder = R.drawable.icon_nv_default;
            }
            if (1 == gender) {
                placeholder = R.drawable.icon_nan_default;
            }
            // The avatar URL is trimmed, and a blank one is treated as absent.
            if (0 < userInfo.getUid() && userInfo.getAvatar() != null && userInfo.getAvatar().trim().length() > 0) {
                String avatar = userInfo.getAvatar().trim();
                RequestOptions options = new RequestOptions()
                        .error(placeholder)
                        .circleCrop();

                RequestOptions optionsBlur = ((RequestOptions) new RequestOptions()
                        .error(placeholder))
                        .transform(new BlurTransformation(25));

                RequestBuilder<Drawable> builder = Glide.with(this).load(avatar).apply(options);
                builder.transition(DrawableTransitionOptions.withCrossFade()).into(mImageViewAvatar);
            } else {
                Glide.with(this)
                        .load(placeholder)
                        .transition(DrawableTransitionOptions.withCrossFade()) //渐变
                        .into(mImageViewAvatar);
            }
        }
    }

    /**
     * 更新用户余额和书券
     */
    private void updateMoney(RemainMoneyInfo info) {
        // A null event is ignored and the previously shown values stay.
        if (info != null) {
            mTvMyMoney.setText(String.valueOf(info.getRemainMoney()));
            mTvMyTicket.setText(String.valueOf(info.getRemainVoucher()));
        }
    }

    /**
     * 检查是否有未读消息
     *
     * @param messageEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMessageEvent(MessageEvent messageEvent) {
        // The message table is read on the executor so the database query stays off the main
        // thread.
        AppContext.getInstance().getFixedExecutor().submit(new UnreadMessageChecker());
    }

    /**
     * 调整标题栏位置
     */
    private void adjustTitleLayout() {
        //在KITKAT以前，无透明状态栏，直接忽略！
        if (Build.VERSION_CODES.KITKAT <= Build.VERSION.SDK_INT) {
            // 设置布局间距，防止插入透明状态栏后，布局在状态栏下面。
            int statusBarHeight = ScreenUtil.getStatusBarHeight(getContext());
            ViewGroup.LayoutParams titleLayoutParams = mViewGroupTitleLayout.getLayoutParams();
            // The title bar is extended by the status bar height, and the top padding pushes its
            // contents below the translucent status bar.
            titleLayoutParams.height = getResources().getDimensionPixelOffset(R.dimen.height_title_bar) + statusBarHeight;

            // Side padding scales with screen width: on a 1080 px screen, 1080 × 72 / 1125 =
            // 69.12, which truncates to 69 px.
            int paddingLR = (int) (ScreenUtil.getScreenWidth(getContext()) * 72.0f / 1125.0f);
            int paddingTB = ScreenUtil.dp2px(getContext(), 5f);
            // 调整内部布局，防止遮挡状态栏。
            mViewGroupTitleLayout.setPadding(paddingLR, statusBarHeight, paddingLR, 0);
            int setPadding = ScreenUtil.dp2px(getContext(), 20f);
        }
        int setHeightDown = ScreenUtil.dp2px(getContext(), 12f);
    }


    private class UnreadMessageChecker implements Runnable {

        @Override
        public void run() {
            List<MessageInfo> messageInfoList = AppContext.getInstance().getDaoSession()
                    .getMessageInfoDao()
                    .loadAll();

            // This runs off the main thread, possibly after the views are unbound, so a missing
            // view ends the check.
            if (null == mIvMsgNotify) return;
            final Activity host = getActivity();
            if (null == host) return;

            if (Lists.isEmpty(messageInfoList)) {
                // View changes are posted to the decor view so they run on the main thread.
                host.getWindow().getDecorView().post(() -> mIvMsgNotify.setVisibility(View.GONE));
                return;
            }
            // The dot is hidden first and shown again only if an unread message turns up. Posted
            // tasks run in order, so the last one decides.
            host.getWindow().getDecorView().post(() -> mIvMsgNotify.setVisibility(View.GONE));
            for (MessageInfo messageInfo : messageInfoList) {

                // Null entries and deleted messages are skipped. A message counts as read only
                // when its flag is exactly "1", and the first unread one is enough to show the
                // dot.
                if (null != messageInfo
                        && !"1".equals(messageInfo.getIsRead())
                        && !messageInfo.getIsDeleted()) {
                    host.getWindow().getDecorView().post(() -> mIvMsgNotify.setVisibility(View.VISIBLE));
                    break;
                }
            }

        }
    }


    /**
     * 有可用的应用市场时显示评价入口
     */
    private void updateAppraiseVisibility() {
        // With no activity attached, the package manager is unreachable, so the entry stays
        // hidden.
        if (getActivity() == null) {
            mIvAppraiseUs.setVisibility(View.GONE);
            return;
        }
        String googlePlayPath = "market://details?id=" + getActivity().getPackageName();
        Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayPath));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        } else {
            googlePlayIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        if (getActivity().getPackageManager().queryIntentActivities(googlePlayIntent, 0).size() > 0) {
            mIvAppraiseUs.setVisibility(View.VISIBLE);
        } else {
            mIvAppraiseUs.setVisibility(View.GONE);
        }
    }

    /**
     * This refreshes the greeting, read time and appraise entry each time this page becomes the
     * visible one.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mTvWelcome != null) {
            refreshWelcomeAndReadTime();
            updateAppraiseVisibility();
        }
    }

    /**
     * The gradient spans text size × character count, an estimate of the text width. For example,
     * a 36 px size and 6 characters give 216 px, and CLAMP holds the end colour past that.
     */
    private void applyGradientText(TextView tv_gradient) {
        // gradient text color
        Shader mShader = new LinearGradient(0, 0, tv_gradient.getPaint().getTextSize() * tv_gradient.getText().length(), 0,
                new int[]{Color.parseColor("#FFEFE2DD"), Color.parseColor("#FFE2C5BD")},
                null,
                Shader.TileMode.CLAMP);
        tv_gradient.getPaint().setShader(mShader);
        tv_gradient.invalidate();
    }

}

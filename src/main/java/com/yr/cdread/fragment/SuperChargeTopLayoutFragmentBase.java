/*
 * Shows the VIP page header: the user's avatar, nickname, level icon and VIP hint, or a login
 * prompt when no one is signed in. Subclasses pick the layout and the VIP type the page is for.
 * initViews sizes the views from the screen width. onViewCreated renders the current user and
 * installs a one-shot layout listener that offsets the background. Later UserInfo events posted on
 * the EventBus redraw the same views through refreshUserState, so registration must stay paired
 * between onCreate and onDestroy.
 */
package com.yr.cdread.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.coder.mario.android.utils.NumberUtils;
import com.coder.mario.android.utils.ScreenUtil;
import com.qc.pudding.R;
import com.yr.cdread.AppContext;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.navigation.Navigator;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SuperChargeTopLayoutFragmentBase extends BaseFragment{
    /**
     * User states computed by refreshUserState; the chosen value is also used as the level of the
     * level icon's drawable, so these numbers must stay in step with that drawable.
     */
    private static final int VIP_TYPE_NONE = 0;
    private static final int VIP_TYPE_NORMAL = 1;
    private static final int VIP_TYPE_SUPER = 2;
    // logged in, but without the VIP type shown on this page
    private static final int VIP_TYPE_LOGGED_IN = 3;

    @BindView(R.id.super_charge_user_background)
    View mViewBackground;
    @BindView(R.id.super_charge_top_layout_title_layout_space_view)
    View mViewTitleSpace;

    @BindView(R.id.super_charge_top_layout_user_layout)
    ViewGroup mViewGroupUserLayout;
    @BindView(R.id.super_charge_top_layout_user_level_icon)
    ImageView mImageViewUserMadel;

    @BindView(R.id.super_charge_top_layout_user_head_image_view)
    ImageView mImageViewUserAvatar;
    @BindView(R.id.super_charge_top_layout_user_nickname_text_view)
    TextView mTextViewUserNickname;
    @BindView(R.id.super_charge_top_layout_state_hint_text_view)
    TextView mTextViewSuperStateHint;

    @BindView(R.id.super_charge_top_layout_info_layout)
    ViewGroup mViewGroupInfoLayout;
    @BindView(R.id.super_charge_top_layout_login_layout)
    ViewGroup mViewGroupLoginLayout;

    /**
     * Only 1 and 2 match VIP_TYPE_NORMAL and VIP_TYPE_SUPER; any other value gives a null default
     * hint, and a logged-in user then stays VIP_TYPE_LOGGED_IN.
     */
    protected abstract int getVipType();


    @Override
    @CallSuper
    protected void initViews() {
        // Background fills the screen width at an 861:1125 height ratio, e.g. 1080 px wide gives
        // (int) 826.56 = 826 px high.
        mViewBackground.getLayoutParams().width = ScreenUtil.getScreenWidth(getContext());
        mViewBackground.getLayoutParams().height = (int) (ScreenUtil.getScreenWidth(getContext())*861f/1125);

        // Status bar plus dp_48 pushes content below the title bar; BackgroundLayoutListener adds
        // the same sum when placing the background.
        mViewTitleSpace.getLayoutParams().height = ScreenUtil.getStatusBarHeight(getContext())+getResources().getDimensionPixelOffset(R.dimen.dp_48);

        // Side padding scales as 24/375 of the width, e.g. 1080 px gives (int) 69.12 = 69 px on
        // each side.
        int userLayoutPadding = (int) (ScreenUtil.getScreenWidth(getContext())*24f/375);
        mViewGroupUserLayout.setPadding(userLayoutPadding,0,userLayoutPadding,0);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here lets UserInfo posts reach onReceiveCollectionEvent; the unregister in
        // onDestroy stops the bus from holding the fragment afterwards.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The background offset needs measured layout, so it is deferred to the first global
        // layout pass.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new BackgroundLayoutListener());

        refreshUserState(AppContext.getInstance().getCurrentUser());
    }

    @OnClick(R.id.super_charge_top_layout_login_button)
    public void onLoginBtnClicked(View v){
        Navigator.openLogin(getActivity());
    }

    /**
     * Derives one user state from the UserInfo and the page's VIP type, then sets panel
     * visibility, icon level, hint text and nickname from it.
     */
    private void refreshUserState(UserInfo userInfo){
        loadAvatar(userInfo);

        String defaultNickname = getString(R.string.ac_my_me_vip_title,getString(R.string.app_name));
        // Default hint depends on page type: 1 and 2 get their own sign-up hints, other types get
        // null.
        String defaultSuperHint = 1==getVipType()?getString(R.string.hint_only_sign_can_get_extra_vip):null;
        defaultSuperHint = 2==getVipType()?getString(R.string.hint_only_sign_can_get_super_vip):defaultSuperHint;

        int userState;
        // A null user or a uid of 0 or less counts as logged out, which shows the login layout and
        // the default nickname.
        if (userInfo != null && 0<userInfo.getUid()){
            userState = VIP_TYPE_LOGGED_IN;
            if (VIP_TYPE_NORMAL == getVipType() && UserInfo.isOrdinaryVip(userInfo)){
                userState = VIP_TYPE_NORMAL;
            }
            if (VIP_TYPE_SUPER == getVipType() && UserInfo.isSuperVip(userInfo)){
                userState = VIP_TYPE_SUPER;
            }
        }else{
            userState = VIP_TYPE_NONE;
        }

        // The two conditions are complementary, so exactly one of the info and login layouts is
        // visible.
        mViewGroupInfoLayout.setVisibility(userState>VIP_TYPE_NONE ? View.VISIBLE : View.GONE);
        mViewGroupLoginLayout.setVisibility(userState<=VIP_TYPE_NONE ? View.VISIBLE : View.GONE);

        mImageViewUserMadel.getDrawable().setLevel(userState);

        if (VIP_TYPE_NORMAL == userState){
            // End time is read as epoch milliseconds; an unparsable value falls back to 0, which
            // formats as the epoch date.
            long vipTime = NumberUtils.parseLong(userInfo.getOrdinaryVipInfo().getEndTime(),0L);
            String vipEndDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(vipTime);
            defaultSuperHint = getString(R.string.hint_ordinary_vip,vipEndDate);
        }
        if (VIP_TYPE_SUPER == userState){
            long vipTime = NumberUtils.parseLong(userInfo.getVipInfo().getEndTime(),0L);
            String vipEndDate = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(vipTime);
            defaultSuperHint = getString(R.string.hint_super_vip,vipEndDate);
        }
        mTextViewSuperStateHint.setText(defaultSuperHint);

        // A logged-in user shows a non-blank nickname, otherwise the user name.
        String nickname = VIP_TYPE_NONE == userState ? defaultNickname
                :(userInfo.getNickname()!=null && userInfo.getNickname().trim().length()>0?userInfo.getNickname():userInfo.getUserName());
        mTextViewUserNickname.setText(nickname);
    }

    /**
     * Loads the avatar into the circular view with Glide, using a cross-fade; the sex-based image
     * is the placeholder and error image for remote URLs.
     */
    private void loadAvatar(UserInfo userInfo) {
        int defaultImage = R.drawable.icon_weizhi_default;
        if (userInfo == null){
            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(defaultImage);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.into(mImageViewUserAvatar);
            return;
        }
        // Sex 2 picks boy_sign and 1 picks gril_sign; any other value keeps the default image.
        int levelImage = 2==userInfo.getSex() ? R.drawable.boy_sign : defaultImage;
        levelImage = 1==userInfo.getSex() ? R.drawable.gril_sign : levelImage;
        // A remote URL is used only for a logged-in user with a non-blank avatar string; otherwise
        // the local sex-based image is shown.
        if (0 < userInfo.getUid() && userInfo.getAvatar()!=null && userInfo.getAvatar().trim().length()>0){
            String avatarUrl = userInfo.getAvatar().trim();
            RequestOptions options = new RequestOptions()
                    .error(levelImage)
                    .placeholder(levelImage)
                    .circleCrop();
            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(avatarUrl).apply(options);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.into(mImageViewUserAvatar);
        }else{
            RequestBuilder<Drawable> requestBuilder = Glide.with(this).load(levelImage);
            requestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            requestBuilder.into(mImageViewUserAvatar);
        }
    }

    /**
     * Runs on the main thread because it touches views; any UserInfo posted to the default bus
     * triggers a redraw.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveCollectionEvent(UserInfo userInfo){
        refreshUserState(userInfo);
    }

    /**
     * Moves the background vertically so a fixed point of its design lines up with the bottom of
     * the header area.
     */
    private class BackgroundLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener{
        @Override
        public void onGlobalLayout() {
            // Removing itself makes the offset computed once per view rather than on every layout
            // pass.
            if (getView()!=null){
                getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            // background is designed 1125 px wide; shift it so its 474 px mark sits below the title area
            float ratio = ScreenUtil.getScreenWidth(getContext())*1f/1125;
            int normalHeight = (int) (ratio*474);

            // Example: on a 1080 px screen, ratio is 0.96 and normalHeight is (int) 455.04 = 455;
            // a titleHeight of 300 gives transY -155, shifting the background up.
            int titleHeight = ScreenUtil.getStatusBarHeight(getContext())+getResources().getDimensionPixelOffset(R.dimen.dp_48)+ScreenUtil.dp2px(getContext(),72f);
            int transY = titleHeight - normalHeight;
            mViewBackground.setTranslationY(transY);
        }
    }

}

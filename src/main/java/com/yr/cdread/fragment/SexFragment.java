/*
 * Guide step where the user picks a sex and confirms it. Taps on either option's image or text
 * layout update the male flag and the highlight. Confirm saves the choice as 1 for male or 2 for
 * female, sending it to the server first when the user is logged in, and once it is saved posts a
 * StartupSetEvent to move on.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.bean.UserInfo;
import com.yr.cdread.bean.event.StartupSetEvent;
import com.yr.cdread.api.EngineRegistry;
import com.yr.cdread.utils.ToastUtils;

import io.reactivex.functions.Action;

import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择性别
 */
public class SexFragment extends BaseFragment {
    @BindView(R.id.man_img)      //男
            ImageView manSelectImage;
    @BindView(R.id.woman_img)   //女
            ImageView womanSelectImage;
    @BindView(R.id.woman_tv)
    TextView womanTv;
    @BindView(R.id.man_tv)
    TextView manTv;

    /**
     * Starts as male, so confirming without a tap submits 1.
     */
    private boolean male = true;

    @OnClick({R.id.man_img_layout, R.id.man_tv_layout, R.id.woman_img_layout, R.id.woman_tv_layout, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.woman_tv_layout:
            case R.id.woman_img_layout:
                MobclickAgent.onEvent(appContext, "guide_sex_female_click");
                selectSex(false);
                break;
            case R.id.man_img_layout:
            case R.id.man_tv_layout:
                MobclickAgent.onEvent(appContext, "guide_sex_male_click");
                selectSex(true);
                break;
            case R.id.btn_confirm:
                final UserInfo userInfo = Objects.requireNonNull(AppContext.getInstance()).getCurrentUser();
                // With no current user the confirm tap does nothing.
                if (userInfo != null) {
                    if (UserInfo.isLogin(userInfo)) {
                        showLoading();
                        // Logged-in users send their uid and sex code to the server; the
                        // preference and event are written only after a reply that passes
                        // checkParams, and a failed reply or an error only shows a toast.
                        EngineRegistry.getInstance().getUserEngine()
                                .loginWithCode(String.valueOf(userInfo.getUid()),
                                        male ? "1" : "2",
                                        null,
                                        null)
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                                .doFinally((Action) this::dismissLoading)
                                .subscribe(response -> {
                                    if (response == null || !response.checkParams()) {
                                        ToastUtils.show(getActivity(), R.string.set_sex_failure);
                                        return;
                                    }
                                    // The interest step reads the sex from this key.
                                    AppContext.Companion.putIntPref("sp_key_sex_type", male ? 1 : 2);
                                    // Same event as the offline branch below, so both paths lead
                                    // to the next step.
                                    EventBus.getDefault().post(new StartupSetEvent(288));
                                }, e -> {
                                    ToastUtils.show(getActivity(), R.string.set_sex_failure);
                                });
                    } else {
                        // Users who are not logged in skip the server: the sex is stored in
                        // preferences and on the current user object directly.
                        AppContext.Companion.putIntPref("sp_key_sex_type", male ? 1 : 2);
                        Objects.requireNonNull(AppContext.getInstance().getCurrentUser()).setSex(male ? 1 : 2);
                        EventBus.getDefault().post(new StartupSetEvent(288));
                    }
                }
                break;
        }
    }

    /**
     * The chosen side gets the checked icon and dark text, the other the unchecked icon and white
     * text; apart from its initial value, male is changed only here.
     */
    private void selectSex(boolean male) {
        this.male = male;
        manSelectImage.setImageResource(male ? R.mipmap.ic_rb_select : R.mipmap.ic_rb_select_n);
        womanSelectImage.setImageResource(male ? R.mipmap.ic_rb_select_n : R.mipmap.ic_rb_select);
        manTv.setTextColor(male ? getResources().getColor(R.color.colorTextDark) : getResources().getColor(R.color.colorWhite));
        womanTv.setTextColor(male ? getResources().getColor(R.color.colorWhite) : getResources().getColor(R.color.colorTextDark));
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sex;
    }

    @Override
    protected void initViews() {


    }

}

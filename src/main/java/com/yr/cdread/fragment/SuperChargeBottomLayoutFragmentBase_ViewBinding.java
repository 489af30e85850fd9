/*
 * Binds the view fields of SuperChargeBottomLayoutFragmentBase from an inflated layout and routes
 * login button clicks to onLoginBtnClicked; unbind reverses both. Every lookup is required, so a
 * layout missing any of the eight ids or holding the wrong view type fails during construction
 * instead of leaving a null field.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qc.pudding.R;

public class SuperChargeBottomLayoutFragmentBase_ViewBinding implements Unbinder {
    private SuperChargeBottomLayoutFragmentBase target;

    /**
     * Kept so unbind can still detach the click listener after the target's btLogin field has been
     * nulled.
     */
    private View btLoginView;

    @UiThread
    public SuperChargeBottomLayoutFragmentBase_ViewBinding(final SuperChargeBottomLayoutFragmentBase target, View source) {
        this.target = target;

        View view;
        target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.iv_user_avatar, "field 'ivUserAvatar'", ImageView.class);
        target.tvUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_user_nickname, "field 'tvUserNickname'", TextView.class);
        target.tvUserTimeHint = Utils.findRequiredViewAsType(source, R.id.tv_user_time_hint, "field 'tvUserTimeHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_login, "field 'btLogin' and method 'onLoginBtnClicked'");
        target.btLogin = Utils.castView(view, R.id.bt_login, "field 'btLogin'", Button.class);
        btLoginView = view;
        // The debouncing listener suppresses rapid repeat clicks, so a quick double tap opens the
        // login screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginBtnClicked(p0);
            }
        });
        target.ivVipStatus = Utils.findRequiredViewAsType(source, R.id.iv_vip_status, "field 'ivVipStatus'", ImageView.class);
        target.tvVipStatus = Utils.findRequiredViewAsType(source, R.id.tv_vip_status, "field 'tvVipStatus'", TextView.class);
        target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
        target.tvMemberQq = Utils.findRequiredViewAsType(source, R.id.tv_member_qq, "field 'tvMemberQq'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SuperChargeBottomLayoutFragmentBase target = this.target;
        // A second unbind throws because the first one cleared target. After unbinding, the
        // fragment's view fields are null, which updateDiscount and onReceiveCollectionEvent check
        // for.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivUserAvatar = null;
        target.tvUserNickname = null;
        target.tvUserTimeHint = null;
        target.btLogin = null;
        target.ivVipStatus = null;
        target.tvVipStatus = null;
        target.tvDiscount = null;
        target.tvMemberQq = null;

        btLoginView.setOnClickListener(null);
        btLoginView = null;
    }
}

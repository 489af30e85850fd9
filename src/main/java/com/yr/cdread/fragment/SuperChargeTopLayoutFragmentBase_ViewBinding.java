/*
 * Connects the header fragment's fields to views in the inflated layout and routes login-button
 * clicks to onLoginBtnClicked. The constructor looks up each required view by id, checking its
 * type, and fails if one is missing. unbind reverses this and may run only once.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qc.pudding.R;

public class SuperChargeTopLayoutFragmentBase_ViewBinding implements Unbinder {
    private SuperChargeTopLayoutFragmentBase target;
    private View loginButtonView;

    @UiThread
    public SuperChargeTopLayoutFragmentBase_ViewBinding(
            final SuperChargeTopLayoutFragmentBase target, View source) {
        this.target = target;

        // Views missing from the layout make these lookups throw, so every layout a subclass
        // returns must contain all of these ids.
        target.mViewBackground = Utils.findRequiredView(source, R.id.super_charge_user_background, "field 'mViewBackground'");
        target.mViewTitleSpace = Utils.findRequiredView(source, R.id.super_charge_top_layout_title_layout_space_view, "field 'mViewTitleSpace'");
        target.mViewGroupUserLayout = Utils.findRequiredViewAsType(source, R.id.super_charge_top_layout_user_layout, "field 'mViewGroupUserLayout'", ViewGroup.class);
        target.mImageViewUserMadel = Utils.findRequiredViewAsType(source, R.id.super_charge_top_layout_user_level_icon, "field 'mImageViewUserMadel'", ImageView.class);
        target.mImageViewUserAvatar = Utils.findRequiredViewAsType(source, R.id.super_charge_top_layout_user_head_image_view, "field 'mImageViewUserAvatar'", ImageView.class);
        target.mTextViewUserNickname = Utils.findRequiredViewAsType(source, R.id.super_charge_top_layout_user_nickname_text_view, "field 'mTextViewUserNickname'", TextView.class);
        target.mTextViewSuperStateHint = Utils.findRequiredViewAsType(source, R.id.super_charge_top_layout_state_hint_text_view, "field 'mTextViewSuperStateHint'", TextView.class);
        target.mViewGroupInfoLayout = Utils.findRequiredViewAsType(source, R.id.super_charge_top_layout_info_layout, "field 'mViewGroupInfoLayout'", ViewGroup.class);
        target.mViewGroupLoginLayout = Utils.findRequiredViewAsType(source, R.id.super_charge_top_layout_login_layout, "field 'mViewGroupLoginLayout'", ViewGroup.class);
        loginButtonView = Utils.findRequiredView(source, R.id.super_charge_top_layout_login_button, "method 'onLoginBtnClicked'");
        // DebouncingOnClickListener drops clicks that follow too closely, so quick repeat taps
        // open the login screen once.
        loginButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLoginBtnClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SuperChargeTopLayoutFragmentBase target = this.target;
        // Clearing target first makes any second unbind throw instead of touching fields that are
        // already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewBackground = null;
        target.mViewTitleSpace = null;
        target.mViewGroupUserLayout = null;
        target.mImageViewUserMadel = null;
        target.mImageViewUserAvatar = null;
        target.mTextViewUserNickname = null;
        target.mTextViewSuperStateHint = null;
        target.mViewGroupInfoLayout = null;
        target.mViewGroupLoginLayout = null;

        // Removing the listener lets the button stop referencing the fragment after unbind.
        loginButtonView.setOnClickListener(null);
        loginButtonView = null;
    }
}

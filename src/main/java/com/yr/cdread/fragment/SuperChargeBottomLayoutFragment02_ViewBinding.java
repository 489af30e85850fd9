/*
 * Binds SuperChargeBottomLayoutFragment02 to its inflated layout in the ButterKnife style. The
 * constructor finds each annotated view by id and stores it in the fragment's field. It also
 * attaches click listeners that call the fragment's @OnClick methods. unbind reverses this,
 * clearing this class's fields and listeners before the base binding clears its own. The
 * constructor needs the inflated source view, and unbind can succeed only once per binding.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class SuperChargeBottomLayoutFragment02_ViewBinding extends SuperChargeBottomLayoutFragmentBase_ViewBinding {
    /**
     * Kept so unbind can clear the fragment's fields. unbind sets it to null, which also marks the
     * binding as cleared.
     */
    private SuperChargeBottomLayoutFragment02 fragment;
    /**
     * The four clickable views are kept so unbind can detach their listeners.
     */
    private View memberDescriptionView;
    private View memberQQView;
    private View assistanceLayoutView;
    private View agreementLayoutView;

    @UiThread
    public SuperChargeBottomLayoutFragment02_ViewBinding(SuperChargeBottomLayoutFragment02 fragment, View source) {
        // The base binding runs first, so base-class fields are set before this class's fields.
        super(fragment, source);
        this.fragment = fragment;
        // If the id is missing, ButterKnife's required lookup throws and names the field in the
        // message; a view of the wrong type also fails. A layout lacking any of these views
        // therefore fails when binding, not later.
        fragment.mRecyclerView02 = Utils.findRequiredViewAsType(source, R.id.recycler_view_02, "field 'mRecyclerView02'", RecyclerView.class);
        fragment.zfbLayout = Utils.findRequiredViewAsType(source, R.id.zfb_layout, "field 'zfbLayout'", ViewGroup.class);
        fragment.wechatLayout = Utils.findRequiredViewAsType(source, R.id.wechat_layout, "field 'wechatLayout'", ViewGroup.class);
        fragment.tv_instructions = Utils.findRequiredViewAsType(source, R.id.tv_instructions, "field 'tv_instructions'", TextView.class);
        fragment.mSvVip = Utils.findRequiredViewAsType(source, R.id.sv_vip, "field 'mSvVip'", NestedScrollView.class);
        fragment.mTvSuperPermission = Utils.findRequiredViewAsType(source, R.id.tv_super_permission, "field 'mTvSuperPermission'", TextView.class);
        fragment.llInstructionsTitle = Utils.findRequiredViewAsType(source, R.id.ll_instructions_title, "field 'llInstructionsTitle'", LinearLayout.class);
        fragment.cl_agreement_assistance = Utils.findRequiredViewAsType(source, R.id.cl_agreement_assistance, "field 'cl_agreement_assistance'", ConstraintLayout.class);
        fragment.superPrivilegeLayout = Utils.findRequiredViewAsType(source, R.id.super_privilege_layout, "field 'superPrivilegeLayout'", ViewGroup.class);
        fragment.privilegeLayout = Utils.findRequiredViewAsType(source, R.id.privilege_layout, "field 'privilegeLayout'", ViewGroup.class);
        fragment.clRedPacket = Utils.findRequiredViewAsType(source, R.id.cl_red_packet, "field 'clRedPacket'", ViewGroup.class);
        fragment.labourPayLayout = Utils.findRequiredViewAsType(source, R.id.labour_pay_layout, "field 'labourPayLayout'", LinearLayout.class);
        memberDescriptionView = Utils.findRequiredView(source, R.id.member_description_btn, "method 'onMemberDescriptionBtnClicked'");
        // DebouncingOnClickListener ignores a click that comes too soon after the previous one, so
        // a rapid double tap runs the handler once.
        memberDescriptionView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onMemberDescriptionBtnClicked(v);
            }
        });
        memberQQView = Utils.findRequiredView(source, R.id.ll_member_qq, "method 'onMemberQQClicked'");
        memberQQView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onMemberQQClicked(v);
            }
        });
        assistanceLayoutView = Utils.findRequiredView(source, R.id.assistance_layout, "method 'onAssistanceLayoutClicked'");
        assistanceLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onAssistanceLayoutClicked(v);
            }
        });
        agreementLayoutView = Utils.findRequiredView(source, R.id.agreement_layout, "method 'onAgreementLayoutClicked'");
        agreementLayoutView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                fragment.onAgreementLayoutClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        SuperChargeBottomLayoutFragment02 fragment = this.fragment;
        // A second unbind throws instead of quietly doing nothing.
        if (fragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.fragment = null;
        fragment.mRecyclerView02 = null;
        fragment.zfbLayout = null;
        fragment.wechatLayout = null;
        fragment.tv_instructions = null;
        fragment.mSvVip = null;
        fragment.mTvSuperPermission = null;
        fragment.llInstructionsTitle = null;
        fragment.cl_agreement_assistance = null;
        fragment.superPrivilegeLayout = null;
        fragment.privilegeLayout = null;
        fragment.clRedPacket = null;
        fragment.labourPayLayout = null;
        // Each listener is removed before its reference is dropped, so the views no longer hold
        // the fragment through these anonymous listeners.
        memberDescriptionView.setOnClickListener(null);
        memberDescriptionView = null;
        memberQQView.setOnClickListener(null);
        memberQQView = null;
        assistanceLayoutView.setOnClickListener(null);
        assistanceLayoutView = null;
        agreementLayoutView.setOnClickListener(null);
        agreementLayoutView = null;
        // The base class's bindings are cleared last, after this class's fields and listeners.
        super.unbind();
    }
}

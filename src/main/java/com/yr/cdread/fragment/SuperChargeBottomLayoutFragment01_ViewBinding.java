/*
 * Binds the views and click handlers of SuperChargeBottomLayoutFragment01 on top of the bindings
 * of its base class. The constructor lets the base bind its fields first, then looks up ten
 * required views and four clickable views. unbind reverses all of this and lastly calls the base
 * unbind.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class SuperChargeBottomLayoutFragment01_ViewBinding extends SuperChargeBottomLayoutFragmentBase_ViewBinding {
  /**
   * A separate field from the base binding's target, so each level can clear and check its own
   * reference.
   */
  private SuperChargeBottomLayoutFragment01 target3;

  /**
   * Kept so unbind can remove the click listeners from these four views.
   */
  private View memberDescriptionView;
  private View assistanceLayoutView;
  private View agreementLayoutView;
  private View memberQqView;

  @UiThread
  public SuperChargeBottomLayoutFragment01_ViewBinding(SuperChargeBottomLayoutFragment01 target, View source) {
    // The base binding runs first, so the inherited fields are set before this class binds its
    // own.
    super(target, source);

    this.target3 = target;

    target.mRecyclerView02 = Utils.findRequiredViewAsType(source, R.id.mRecyclerView02, "field 'mRecyclerView02'", RecyclerView.class);
    target.zfbLayout = Utils.findRequiredViewAsType(source, R.id.zfbLayout, "field 'zfbLayout'", ViewGroup.class);
    target.wechatLayout = Utils.findRequiredViewAsType(source, R.id.wechatLayout, "field 'wechatLayout'", ViewGroup.class);
    target.tv_instructions = Utils.findRequiredViewAsType(source, R.id.tv_instructions, "field 'tv_instructions'", TextView.class);
    target.labourPayLayout = Utils.findRequiredViewAsType(source, R.id.labourPayLayout, "field 'labourPayLayout'", LinearLayout.class);
    target.tvGiveTicket = Utils.findRequiredViewAsType(source, R.id.tv_give_ticket, "field 'tvGiveTicket'", TextView.class);
    target.tvOff = Utils.findRequiredViewAsType(source, R.id.tv_off, "field 'tvOff'", TextView.class);
    target.mSvVip = Utils.findRequiredViewAsType(source, R.id.mSvVip, "field 'mSvVip'", NestedScrollView.class);
    target.clRedPacket = Utils.findRequiredViewAsType(source, R.id.cl_red_packet, "field 'clRedPacket'", ViewGroup.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // processed. Each handler forwards the clicked view to the fragment's @OnClick method.
    View view;
    view = Utils.findRequiredView(source, R.id.member_description, "method 'onMemberDescriptionBtnClicked'");
    memberDescriptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMemberDescriptionBtnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.assistanceLayout, "method 'onAssistanceLayoutClicked'");
    assistanceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAssistanceLayoutClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreementLayout, "method 'onAgreementLayoutClicked'");
    agreementLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAgreementLayoutClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.member_qq, "method 'onMemberQQClicked'");
    memberQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMemberQQClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SuperChargeBottomLayoutFragment01 target = target3;
    // Throws on a second call, after target3 was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target3 = null;

    target.mRecyclerView02 = null;
    target.zfbLayout = null;
    target.wechatLayout = null;
    target.tv_instructions = null;
    target.labourPayLayout = null;
    target.tvGiveTicket = null;
    target.tvOff = null;
    target.mSvVip = null;
    target.clRedPacket = null;
    target.tvDiscount = null;

    // Removing the listeners keeps the views from calling back into the fragment after unbinding.
    memberDescriptionView.setOnClickListener(null);
    memberDescriptionView = null;
    assistanceLayoutView.setOnClickListener(null);
    assistanceLayoutView = null;
    agreementLayoutView.setOnClickListener(null);
    agreementLayoutView = null;
    memberQqView.setOnClickListener(null);
    memberQqView = null;

    // The base unbind runs last; it clears the inherited fields and applies its own check against
    // a repeat call.
    super.unbind();
  }
}

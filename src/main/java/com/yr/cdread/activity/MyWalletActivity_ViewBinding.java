/*
 * Binds a MyWalletActivity to seven views from its inflated layout, assigning each to the
 * activity's matching field, and unbind sets them all back to null. No click listeners are
 * attached here; the activity wires its own clicks with RxView and findViewById in initViews.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  @UiThread
  public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
    this.target = target;

    // mViewStatus is kept as a plain View with no type check, since the activity only changes its
    // layout height.
    target.mViewStatus = Utils.findRequiredView(source, R.id.iv_appbar_status_bar, "field 'mViewStatus'");
    target.mTextViewTicketText = Utils.findRequiredViewAsType(source, R.id.tv_ticket_text, "field 'mTextViewTicketText'", TextView.class);
    target.mTextViewWealthText = Utils.findRequiredViewAsType(source, R.id.tv_wealth_text, "field 'mTextViewWealthText'", TextView.class);
    target.mTextViewAboutTicket = Utils.findRequiredViewAsType(source, R.id.iv_about_ticket, "field 'mTextViewAboutTicket'", ImageView.class);
    target.tvRechargeRecord = Utils.findRequiredViewAsType(source, R.id.tv_recharge_record, "field 'tvRechargeRecord'", TextView.class);
    target.tvConsumeRecord = Utils.findRequiredViewAsType(source, R.id.tv_consume_record, "field 'tvConsumeRecord'", TextView.class);
    target.tvRedPacket = Utils.findRequiredViewAsType(source, R.id.tv_red_packet, "field 'tvRedPacket'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyWalletActivity target = this.target;
    // unbind may run only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewStatus = null;
    target.mTextViewTicketText = null;
    target.mTextViewWealthText = null;
    target.mTextViewAboutTicket = null;
    target.tvRechargeRecord = null;
    target.tvConsumeRecord = null;
    target.tvRedPacket = null;
  }
}

/*
 * Connects the four text fields of a ticket row holder to views in the row it is given, and clears
 * them again. The constructor looks up each view by id and casts it to TextView, failing if a view
 * is absent or of another type. unbind nulls the fields and may run only once per binding.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.yr.cdread.R;

public class TicketRecordFragment$ItemViewHolder_ViewBinding implements Unbinder {
  private TicketRecordFragment.ItemViewHolder target;

  @UiThread
  public TicketRecordFragment$ItemViewHolder_ViewBinding(TicketRecordFragment.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mTextViewTicketDescription = Utils.findRequiredViewAsType(source, R.id.item_ticket_description, "field 'mTextViewTicketDescription'", TextView.class);
    target.mTextViewTicketDeadline = Utils.findRequiredViewAsType(source, R.id.item_ticket_deadline, "field 'mTextViewTicketDeadline'", TextView.class);
    target.mTextViewTicketWealth = Utils.findRequiredViewAsType(source, R.id.item_ticket_wealth, "field 'mTextViewTicketWealth'", TextView.class);
    target.mTextViewTicketOrigin = Utils.findRequiredViewAsType(source, R.id.item_ticket_origin, "field 'mTextViewTicketOrigin'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketRecordFragment.ItemViewHolder target = this.target;
    // The target field doubles as the "still bound" flag, so a second unbind finds it null and
    // throws instead of silently clearing a holder it no longer owns.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextViewTicketDescription = null;
    target.mTextViewTicketDeadline = null;
    target.mTextViewTicketWealth = null;
    target.mTextViewTicketOrigin = null;
  }
}

/*
 * Binds PayErrorDialog's exit button, OK button and body text views from its layout and clears
 * them in unbind. It keeps the target so unbind can detect a repeat call.
 */
package com.yr.cdread.pop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class PayErrorDialog_ViewBinding implements Unbinder {
  private PayErrorDialog target;

  @UiThread
  public PayErrorDialog_ViewBinding(PayErrorDialog target, View source) {
    this.target = target;

    // A missing id or a view of another class makes the lookup fail when bound.
    target.exitBtn = Utils.findRequiredViewAsType(source, R.id.exit_btn, "field 'exitBtn'", TextView.class);
    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok_btn, "field 'okBtn'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayErrorDialog target = this.target;
    // Target is nulled before the fields, so any later unbind throws this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the field references are cleared; click listeners set by the dialog stay on the views.
    target.exitBtn = null;
    target.okBtn = null;
    target.body = null;
  }
}

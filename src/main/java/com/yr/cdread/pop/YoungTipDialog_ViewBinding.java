/*
 * Looks up the dialog's body text, OK button and youth-area link by id, each required to exist
 * with the field's declared type. unbind clears all three fields, and a second unbind throws
 * because the target is already gone.
 */
package com.yr.cdread.pop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class YoungTipDialog_ViewBinding implements Unbinder {
  private YoungTipDialog target;

  @UiThread
  public YoungTipDialog_ViewBinding(YoungTipDialog target, View source) {
    this.target = target;

    target.tv_young_into = Utils.findRequiredViewAsType(source, R.id.tv_young_into, "field 'tv_young_into'", TextView.class);
    target.tv_body = Utils.findRequiredViewAsType(source, R.id.dialog_body, "field 'tv_body'", TextView.class);
    // The view behind tv_ok must be an AppCompatButton to match the field, or the lookup fails at
    // construction.
    target.tv_ok = Utils.findRequiredViewAsType(source, R.id.tv_ok, "field 'tv_ok'", AppCompatButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    YoungTipDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_young_into = null;
    target.tv_body = null;
    target.tv_ok = null;
  }
}

/*
 * Binds the dialog's OK button, body and title from the source view by id, requiring each to exist
 * as a TextView. It sets them back to null on unbind, which may run only once.
 */
package com.yr.cdread.pop;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class SingCommonDialog_ViewBinding implements Unbinder {
  private SingCommonDialog target;

  @UiThread
  public SingCommonDialog_ViewBinding(SingCommonDialog target, View source) {
    this.target = target;

    target.okBtn = Utils.findRequiredViewAsType(source, R.id.ok, "field 'okBtn'", TextView.class);
    target.bodyView = Utils.findRequiredViewAsType(source, R.id.dialog_body, "field 'bodyView'", TextView.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingCommonDialog target = this.target;
    // A null target means unbind has already run, so a second call throws here instead of clearing
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.okBtn = null;
    target.bodyView = null;
    target.titleView = null;
  }
}

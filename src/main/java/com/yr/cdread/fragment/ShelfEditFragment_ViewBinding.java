/*
 * Looks up tv_bottom_delete under the source view and assigns it to ShelfEditFragment's
 * tvBottomDelete, failing if it is missing or not a TextView. unbind nulls that field and the
 * stored target, so calling it a second time throws.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class ShelfEditFragment_ViewBinding implements Unbinder {
  private ShelfEditFragment target;

  @UiThread
  public ShelfEditFragment_ViewBinding(ShelfEditFragment target, View source) {
    this.target = target;

    target.tvBottomDelete = Utils.findRequiredViewAsType(source, R.id.tv_bottom_delete, "field 'tvBottomDelete'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShelfEditFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBottomDelete = null;
  }
}

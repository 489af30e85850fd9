/*
 * Binds the exit text view and the speed slider of the given fragment from its inflated layout,
 * and clears both fields when unbound.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.cdread.R;
import com.yr.cdread.widget.BlackSpotSlider;

public class AutoNextPagerControlFragment_ViewBinding implements Unbinder {
  private AutoNextPagerControlFragment target;

  @UiThread
  public AutoNextPagerControlFragment_ViewBinding(AutoNextPagerControlFragment target, View source) {
    this.target = target;

    // Fails at once if the layout lacks this id or the view found has another type.
    target.tv_exit = Utils.findRequiredViewAsType(source, R.id.tv_exit, "field 'tv_exit'", TextView.class);
    target.slider = Utils.findRequiredViewAsType(source, R.id.slider, "field 'slider'", BlackSpotSlider.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoNextPagerControlFragment target = this.target;
    // A second unbind throws, because the first one has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_exit = null;
    target.slider = null;
  }
}

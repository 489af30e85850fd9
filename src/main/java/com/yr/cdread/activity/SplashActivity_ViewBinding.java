/*
 * Binds SplashActivity's four annotated view fields by id from a given root view, and unbind
 * clears them again.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.common.ad.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  @UiThread
  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or has
    // the wrong view type.
    target.rlAd = Utils.findRequiredViewAsType(source, R.id.ad_splash_layout, "field 'rlAd'", ViewGroup.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.tv_skip, "field 'tvSkip'", TextView.class);
    target.tvSkipTime = Utils.findRequiredViewAsType(source, R.id.tv_skip_time, "field 'tvSkipTime'", TextView.class);
    target.tvSkipLayout = Utils.findRequiredViewAsType(source, R.id.tv_skip_layout, "field 'tvSkipLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplashActivity target = this.target;
    // The target is nulled on the first unbind, so a second call fails here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlAd = null;
    target.tvSkip = null;
    target.tvSkipTime = null;
    target.tvSkipLayout = null;
  }
}

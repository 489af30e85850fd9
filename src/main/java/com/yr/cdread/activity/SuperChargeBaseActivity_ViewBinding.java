/*
 * Binds the loading overlay, its hint text and the web view of SuperChargeBaseActivity by view id.
 * findRequiredViewAsType makes the constructor fail if any view is absent or of the wrong type,
 * and unbind clears the fields again.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.cdread.R;
import com.yr.cdread.web.x5.QYWebView;

public class SuperChargeBaseActivity_ViewBinding implements Unbinder {
  private SuperChargeBaseActivity target;

  @UiThread
  public SuperChargeBaseActivity_ViewBinding(SuperChargeBaseActivity target, View source) {
    this.target = target;

    target.mLinearLayoutLoadingLayout = Utils.findRequiredViewAsType(source, R.id.ll_common_loading, "field 'mLinearLayoutLoadingLayout'", LinearLayout.class);
    target.mTextViewLoadingHint = Utils.findRequiredViewAsType(source, R.id.tv_common_loading_hint, "field 'mTextViewLoadingHint'", TextView.class);
    target.mQyWeb = Utils.findRequiredViewAsType(source, R.id.qyweb, "field 'mQyWeb'", QYWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SuperChargeBaseActivity target = this.target;
    // unbind may run only once; a second call throws because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLinearLayoutLoadingLayout = null;
    target.mTextViewLoadingHint = null;
    target.mQyWeb = null;
  }
}

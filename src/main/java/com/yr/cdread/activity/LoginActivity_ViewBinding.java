/*
 * Connects LoginActivity's view fields and click handlers to a given view tree, and disconnects
 * them later. The constructor looks up each id through Utils, stores the three clickable views and
 * gives each a debouncing listener that calls the matching activity method. unbind may run once:
 * it clears every view field on the activity, removes the three listeners and drops its own
 * references, and a second call throws.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qc.pudding.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, and a repeat unbind is detected by this field being null.
   */
  private LoginActivity activity;

  /**
   * The three clickable views are kept only so that unbind can remove their listeners.
   */
  private View protocolView;

  private View privacyView;

  private View backView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity activity, View source) {
    this.activity = activity;
    activity.tvMobileLogin = Utils.findRequiredViewAsType(source, R.id.tv_login_mobile, "field 'tvMobileLogin'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_btn_protocal, "field 'tvBtnProtocal' and method 'clickBtnProtocol'");
    activity.tvBtnProtocal = Utils.castView(view, R.id.tv_btn_protocal, "field 'tvBtnProtocal'", TextView.class);
    protocolView = view;
    // DebouncingOnClickListener ignores clicks that follow too closely on a handled one, so a
    // rapid double tap on a link opens one page.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickBtnProtocol();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_btn_privacy, "field 'tvBtnPrivacy' and method 'clickBtnPrivacy'");
    activity.tvBtnPrivacy = Utils.castView(view, R.id.tv_btn_privacy, "field 'tvBtnPrivacy'", TextView.class);
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.clickBtnPrivacy();
      }
    });
    activity.statusBarSpace = Utils.findRequiredViewAsType(source, R.id.status_bar_space, "field 'statusBarSpace'", Space.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onBackPressed'");
    activity.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    // The back icon calls onBackPressed directly, so it takes the same animated exit as the system
    // back key.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.onBackPressed();
      }
    });
    activity.ivLoginBg = Utils.findRequiredViewAsType(source, R.id.iv_login_bg, "field 'ivLoginBg'", ImageView.class);
    activity.ivCenterTitle = Utils.findRequiredViewAsType(source, R.id.iv_center_title, "field 'ivCenterTitle'", ImageView.class);
    activity.tvBottomTitle = Utils.findRequiredViewAsType(source, R.id.tv_bottom_title, "field 'tvBottomTitle'", TextView.class);
    activity.thirdLoginLayout = Utils.findRequiredViewAsType(source, R.id.third_login_layout, "field 'thirdLoginLayout'", ViewGroup.class);
    activity.userNotesLayout = Utils.findRequiredViewAsType(source, R.id.user_notes_layout, "field 'userNotesLayout'", ViewGroup.class);
    activity.bgView = Utils.findRequiredView(source, R.id.bg_view, "field 'bgView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.activity;
    // Fails on a second unbind instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.tvMobileLogin = null;
    target.tvBtnProtocal = null;
    target.tvBtnPrivacy = null;
    target.statusBarSpace = null;
    target.ivBack = null;
    target.ivLoginBg = null;
    target.ivCenterTitle = null;
    target.tvBottomTitle = null;
    target.thirdLoginLayout = null;
    target.userNotesLayout = null;
    target.bgView = null;

    // Removing the listeners means the views no longer hold the handlers, which capture the
    // activity.
    protocolView.setOnClickListener(null);
    protocolView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

/*
 * Binds the user-info screen's views to fields of a UserInfoActivity and routes clicks on its rows
 * to the activity's handler methods. The constructor looks up each view under the given source
 * root by id, stores typed references directly in the activity's fields, and keeps its own
 * reference to each clickable view so the listener can be detached later. unbind reverses this by
 * nulling the activity's fields and removing every listener it set. It can run only once per
 * instance, since a second call finds the activity reference already cleared and throws.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.yr.cdread.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Target whose fields are filled in; unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private UserInfoActivity activity;

  /**
   * Kept apart from the activity's own field so unbind can still clear the listener after the
   * activity fields have been nulled.
   */
  private View mobileBindView;

  private View qqBindView;

  private View wxBindView;

  private View wbBindView;

  private View usernameLayoutView;

  /**
   * Views from here down are wired for clicks only and have no activity field, so these private
   * references are the only handle unbind has on them.
   */
  private View backView;

  private View iconView;

  private View nicknameView;

  private View sexView;

  private View changePasswordView;

  private View contactUsView;

  private View switchUserView;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity activity, View source) {
    this.activity = activity;
    // Reused for each clickable view: it holds the untyped lookup result, which is then cast for
    // the activity field and saved in a private field.
    View view;
    activity.ivUserIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon, "field 'ivUserIcon'", ImageView.class);
    activity.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    activity.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    activity.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    activity.mTextViewMobileBindHint = Utils.findRequiredViewAsType(source, R.id.id_user_info_mobile_bind_hint, "field 'mTextViewMobileBindHint'", TextView.class);
    // Looked up untyped first so one lookup serves both the ViewGroup cast for the field and the
    // click listener; castView checks the type against the id.
    view = Utils.findRequiredView(source, R.id.id_user_info_mobile_bind_layout, "field 'mViewGroupMobileBindLayout' and method 'onMobileBindLayoutClicked'");
    activity.mViewGroupMobileBindLayout = Utils.castView(view, R.id.id_user_info_mobile_bind_layout, "field 'mViewGroupMobileBindLayout'", ViewGroup.class);
    mobileBindView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // This handler receives the clicked view, unlike the no-argument handlers further down.
        activity.onMobileBindLayoutClicked(v);
      }
    });
    activity.mTextViewQQBindHint = Utils.findRequiredViewAsType(source, R.id.id_user_info_qq_bind_hint, "field 'mTextViewQQBindHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_user_info_qq_bind_layout, "field 'mViewGroupQQBindLayout' and method 'onQQBindLayoutClicked'");
    activity.mViewGroupQQBindLayout = Utils.castView(view, R.id.id_user_info_qq_bind_layout, "field 'mViewGroupQQBindLayout'", ViewGroup.class);
    qqBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onQQBindLayoutClicked(v);
      }
    });
    activity.mTextViewWXBindHint = Utils.findRequiredViewAsType(source, R.id.id_user_info_wx_bind_hint, "field 'mTextViewWXBindHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_user_info_wx_bind_layout, "field 'mViewGroupWXBindLayout' and method 'onWXBindLayoutClicked'");
    activity.mViewGroupWXBindLayout = Utils.castView(view, R.id.id_user_info_wx_bind_layout, "field 'mViewGroupWXBindLayout'", ViewGroup.class);
    wxBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onWXBindLayoutClicked(v);
      }
    });
    activity.mTextViewWBBindHint = Utils.findRequiredViewAsType(source, R.id.id_user_info_wb_bind_hint, "field 'mTextViewWBBindHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.id_user_info_wb_bind_layout, "field 'mViewGroupWBBindLayout' and method 'onWBBindLayoutClicked'");
    activity.mViewGroupWBBindLayout = Utils.castView(view, R.id.id_user_info_wb_bind_layout, "field 'mViewGroupWBBindLayout'", ViewGroup.class);
    wbBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onWBBindLayoutClicked(v);
      }
    });
    // usernameClicked takes no argument, so the clicked view v is not passed on.
    view = Utils.findRequiredView(source, R.id.layout_username, "field 'mViewGroupUsernameLayout' and method 'usernameClicked'");
    activity.mViewGroupUsernameLayout = Utils.castView(view, R.id.layout_username, "field 'mViewGroupUsernameLayout'", ViewGroup.class);
    usernameLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.usernameClicked();
      }
    });
    activity.mTextViewPasswordHint = Utils.findRequiredViewAsType(source, R.id.id_password_hint, "field 'mTextViewPasswordHint'", TextView.class);
    activity.mUserChange = Utils.findRequiredViewAsType(source, R.id.ll_user_change, "field 'mUserChange'", LinearLayout.class);
    // The back icon only needs a click handler, so no activity field is assigned.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'backClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.backClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_user_icon, "method 'iconClicked'");
    iconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.iconClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_nickname, "method 'nicknameClicked'");
    nicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.nicknameClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_sex, "method 'sexClicked'");
    sexView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.sexClicked();
      }
    });
    // The handler name is used exactly as the activity declares it.
    view = Utils.findRequiredView(source, R.id.layout_change_password, "method 'onChangePasswordtemClicked'");
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onChangePasswordtemClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_user_info_contact_us_layout, "method 'onContactUsLayoutClicked'");
    contactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onContactUsLayoutClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_switch_user, "method 'onSwitchUserClicked'");
    switchUserView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onSwitchUserClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local variable so the instance field can be cleared before the activity's fields
    // are.
    UserInfoActivity activity = this.activity;
    // A second call to unbind fails here.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.ivUserIcon = null;
    activity.tvName = null;
    activity.tvNickname = null;
    activity.tvSex = null;
    activity.mTextViewMobileBindHint = null;
    activity.mViewGroupMobileBindLayout = null;
    activity.mTextViewQQBindHint = null;
    activity.mViewGroupQQBindLayout = null;
    activity.mTextViewWXBindHint = null;
    activity.mViewGroupWXBindLayout = null;
    activity.mTextViewWBBindHint = null;
    activity.mViewGroupWBBindLayout = null;
    activity.mViewGroupUsernameLayout = null;
    activity.mTextViewPasswordHint = null;
    activity.mUserChange = null;
    // Removing the listeners drops the anonymous DebouncingOnClickListener instances, each of
    // which captures the activity, so the views stop holding a path back to it.
    mobileBindView.setOnClickListener(null);
    mobileBindView = null;
    qqBindView.setOnClickListener(null);
    qqBindView = null;
    wxBindView.setOnClickListener(null);
    wxBindView = null;
    wbBindView.setOnClickListener(null);
    wbBindView = null;
    usernameLayoutView.setOnClickListener(null);
    usernameLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    iconView.setOnClickListener(null);
    iconView = null;
    nicknameView.setOnClickListener(null);
    nicknameView = null;
    sexView.setOnClickListener(null);
    sexView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    contactUsView.setOnClickListener(null);
    contactUsView = null;
    switchUserView.setOnClickListener(null);
    switchUserView = null;
  }
}

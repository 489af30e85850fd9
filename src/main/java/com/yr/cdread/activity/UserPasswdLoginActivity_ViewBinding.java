/*
 * Binds the credential screen's text fields, clear icons and submit button into
 * UserPasswdLoginActivity fields, and wires the back icon and contact link to onBackPressed and
 * onContactUsClicked. The constructor fills in the fields and keeps the two clickable views;
 * unbind nulls the fields, removes both listeners, and throws if it is called again.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.yr.cdread.R;

public class UserPasswdLoginActivity_ViewBinding implements Unbinder {
  private UserPasswdLoginActivity activity;

  private View backView;

  private View contactUsView;

  /**
   * Must run on the main thread; each required lookup fails if its id is absent from source.
   */
  @UiThread
  public UserPasswdLoginActivity_ViewBinding(UserPasswdLoginActivity activity, View source) {
    this.activity = activity;
    View view;
    // The submit button gets no listener here, because its clicks come from the RxView stream set
    // up in initViews.
    activity.tvBtnLogin = Utils.findRequiredViewAsType(source, R.id.tv_btn_login, "field 'tvBtnLogin'", TextView.class);
    activity.etUsername = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUsername'", EditText.class);
    activity.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    activity.ivUsernameClear = Utils.findRequiredViewAsType(source, R.id.iv_username_clear, "field 'ivUsernameClear'", ImageView.class);
    activity.ivPasswordClear = Utils.findRequiredViewAsType(source, R.id.iv_password_clear, "field 'ivPasswordClear'", ImageView.class);
    // The back icon calls onBackPressed, the same method the system back key uses, so both paths
    // set RESULT_CANCELED.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onBackPressed'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onBackPressed();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_contact_us, "method 'onContactUsClicked'");
    contactUsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onContactUsClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the field be cleared first; a null here means unbind has already run.
    UserPasswdLoginActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.tvBtnLogin = null;
    activity.etUsername = null;
    activity.etPassword = null;
    activity.ivUsernameClear = null;
    activity.ivPasswordClear = null;
    // Detaching the listeners releases the anonymous listeners, which capture the activity.
    backView.setOnClickListener(null);
    backView = null;
    contactUsView.setOnClickListener(null);
    contactUsView = null;
  }
}

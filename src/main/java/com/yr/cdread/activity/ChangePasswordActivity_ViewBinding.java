/*
 * Butter Knife binding for the change-password screen. The constructor looks up the screen's views
 * by id into the activity's fields and routes commit and back-button clicks through debouncing
 * listeners to the activity's handlers. unbind later nulls those fields and detaches the
 * listeners.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private ChangePasswordActivity target;

  /**
   * Kept only so unbind can remove the click listeners these views were given.
   */
  private View viewChangePasswordCommit;

  private View viewTitleBack;

  @UiThread
  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout; the description string names the
    // field in that error.
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status, "field 'mViewStatus'");
    target.mEditTextPasswordOriginal = Utils.findRequiredViewAsType(source, R.id.edit_text_password_original, "field 'mEditTextPasswordOriginal'", EditText.class);
    target.mEditTextPasswordOnce = Utils.findRequiredViewAsType(source, R.id.edit_text_password_once, "field 'mEditTextPasswordOnce'", EditText.class);
    target.mEditTextPasswordAgain = Utils.findRequiredViewAsType(source, R.id.edit_text_password_again, "field 'mEditTextPasswordAgain'", EditText.class);
    target.mBtnCleanPasswordOriginal = Utils.findRequiredView(source, R.id.btn_clean_password_original, "field 'mBtnCleanPasswordOriginal'");
    target.mBtnCleanPasswordOnce = Utils.findRequiredView(source, R.id.btn_clean_password_once, "field 'mBtnCleanPasswordOnce'");
    target.mBtnCleanPasswordAgain = Utils.findRequiredView(source, R.id.btn_clean_password_again, "field 'mBtnCleanPasswordAgain'");
    // One lookup serves both as the commit-button field and as the view that gets the click
    // handler.
    view = Utils.findRequiredView(source, R.id.btn_change_password_commit, "field 'mBtnChangePasswordCommit' and method 'onChangePasswordCommitBtnClicked'");
    target.mBtnChangePasswordCommit = view;
    viewChangePasswordCommit = view;
    // Butter Knife's debouncing listener suppresses rapid repeated clicks before calling the
    // handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChangePasswordCommitBtnClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_title_back, "method 'onTitleBackBtnClicked'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTitleBackBtnClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewStatus = null;
    target.mEditTextPasswordOriginal = null;
    target.mEditTextPasswordOnce = null;
    target.mEditTextPasswordAgain = null;
    target.mBtnCleanPasswordOriginal = null;
    target.mBtnCleanPasswordOnce = null;
    target.mBtnCleanPasswordAgain = null;
    target.mBtnChangePasswordCommit = null;

    // Removing the listeners drops the anonymous listeners' references to the activity.
    viewChangePasswordCommit.setOnClickListener(null);
    viewChangePasswordCommit = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}

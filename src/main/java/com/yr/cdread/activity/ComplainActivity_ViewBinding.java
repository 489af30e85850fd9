/*
 * Butter Knife binding for the complaint screen. It injects no fields; it only sends the back, QQ
 * and issue clicks through debouncing listeners to the activity's handlers. The three views are
 * kept so unbind can detach their listeners.
 */
package com.yr.cdread.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;

/**
 * Only click handlers are bound here, so unbind has no activity fields to clear.
 */
public class ComplainActivity_ViewBinding implements Unbinder {
  private ComplainActivity target;

  private View viewImgBack;

  private View viewLayoutQq;

  private View viewLayoutIssue;

  /**
   * Each findRequiredView throws if its id is missing from the layout. Each view's click is then
   * routed to its matching handler.
   */
  @UiThread
  public ComplainActivity_ViewBinding(final ComplainActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_title_back, "method 'onImgBackClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImgBackClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_qq, "method 'onLayoutQqClicked'");
    viewLayoutQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutQqClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_issue, "method 'onLayoutIssueClicked'");
    viewLayoutIssue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLayoutIssueClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching the listeners drops the references they hold to the activity.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewLayoutQq.setOnClickListener(null);
    viewLayoutQq = null;
    viewLayoutIssue.setOnClickListener(null);
    viewLayoutIssue = null;
  }
}

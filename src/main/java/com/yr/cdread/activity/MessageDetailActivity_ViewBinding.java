/*
 * Binds a MessageDetailActivity to its inflated views. The constructor looks up seven views by id,
 * stores them in the activity's fields, and attaches debouncing click listeners: the empty and
 * error layouts call onTryArainClicked and the back image calls onBackClick. unbind reverses this
 * by clearing the fields and detaching the three listeners, after which the activity holds no view
 * references from here.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class MessageDetailActivity_ViewBinding implements Unbinder {
  private MessageDetailActivity target;

  /**
   * The three views that carry listeners are kept here because unbind must detach their listeners
   * after the activity's fields are nulled.
   */
  private View emptyLayoutView;

  private View errorLayoutView;

  private View backView;

  @UiThread
  public MessageDetailActivity_ViewBinding(final MessageDetailActivity target, View source) {
    this.target = target;

    View view;
    target.msgTitle = Utils.findRequiredViewAsType(source, R.id.msg_title, "field 'msgTitle'", TextView.class);
    target.msgDesc = Utils.findRequiredViewAsType(source, R.id.msg_desc, "field 'msgDesc'", TextView.class);
    // One lookup serves both the field and the click handler. findRequiredView fails at bind time
    // if the id is missing from the layout, and castView then checks that the same view is a
    // ViewGroup.
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout' and method 'onTryArainClicked'");
    target.emptyLayout = Utils.castView(view, R.id.empty_layout, "field 'emptyLayout'", ViewGroup.class);
    emptyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTryArainClicked();
      }
    });
    // Same pattern as the empty layout: both layouts share onTryArainClicked, so either one
    // retries the load.
    view = Utils.findRequiredView(source, R.id.error_layout, "field 'errorLayout' and method 'onTryArainClicked'");
    target.errorLayout = Utils.castView(view, R.id.error_layout, "field 'errorLayout'", ViewGroup.class);
    errorLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTryArainClicked();
      }
    });
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", ViewGroup.class);
    target.ivLoadingImage = Utils.findRequiredViewAsType(source, R.id.iv_loading_img, "field 'ivLoadingImage'", ImageView.class);
    target.msgContentLayout = Utils.findRequiredViewAsType(source, R.id.msg_content_layout, "field 'msgContentLayout'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.back_image, "method 'onBackClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBackClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageDetailActivity target = this.target;
    // Calling unbind twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.msgTitle = null;
    target.msgDesc = null;
    target.emptyLayout = null;
    target.errorLayout = null;
    target.loadingLayout = null;
    target.ivLoadingImage = null;
    target.msgContentLayout = null;

    emptyLayoutView.setOnClickListener(null);
    emptyLayoutView = null;
    errorLayoutView.setOnClickListener(null);
    errorLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

/*
 * Wires WebActivity to its layout. The constructor finds each required view in source, casts it
 * into the activity's fields, and connects the back arrow and the finish text to back(View) and
 * finish(View) through debounced listeners. unbind clears those fields and listeners; it may run
 * only once and throws IllegalStateException on a repeat call.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.common.ad.R;
import com.yr.cdread.web.x5.QYWebView;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  private View backView;

  private View finishView;

  @UiThread
  public WebActivity_ViewBinding(final WebActivity target, View source) {
    this.target = target;

    View view;
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_web_title, "field 'mProgressBar'", ProgressBar.class);
    target.mQyWebView = Utils.findRequiredViewAsType(source, R.id.qywebview, "field 'mQyWebView'", QYWebView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.web_header, "field 'topBarLayout'", ViewGroup.class);
    // These two views have handlers but no field, so only the view is kept, which lets unbind
    // detach its listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed along to match back(View); finish(View) below does the same,
        // rather than calling the no-argument Activity.finish().
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_finish, "method 'finish'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    // target doubles as the bound flag: null means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mProgressBar = null;
    target.mQyWebView = null;
    target.mTvTitle = null;
    target.topBarLayout = null;

    backView.setOnClickListener(null);
    backView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}

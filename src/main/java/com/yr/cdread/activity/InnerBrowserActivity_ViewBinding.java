/*
 * Connects InnerBrowserActivity's view fields and its back and close click handlers to views found
 * under a root view, and unbind detaches them again.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class InnerBrowserActivity_ViewBinding implements Unbinder {
  private InnerBrowserActivity activity;

  /**
   * Kept so that unbind can remove their click listeners.
   */
  private View backView;
  private View finishView;

  @UiThread
  public InnerBrowserActivity_ViewBinding(InnerBrowserActivity activity, View source) {
    this.activity = activity;
    View view;
    activity.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    activity.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_inner_browser, "field 'mProgressBar'", ProgressBar.class);
    activity.mQyWebView = Utils.findRequiredViewAsType(source, R.id.wv_inner_browser, "field 'mQyWebView'", QYWebView.class);
    activity.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    activity.topBarLayout = Utils.findRequiredViewAsType(source, R.id.toptitle, "field 'topBarLayout'", ViewGroup.class);
    activity.mLinearLayoutRootLayout = Utils.findRequiredViewAsType(source, R.id.linearlayout, "field 'mLinearLayoutRootLayout'", LinearLayout.class);
    activity.mViewStatusBar = Utils.findRequiredView(source, R.id.view_statusBar, "field 'mViewStatusBar'");
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'back'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ivClose, "method 'finish'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activity.finish(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InnerBrowserActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.mSwipeRefreshLayout = null;
    activity.mProgressBar = null;
    activity.mQyWebView = null;
    activity.mTvTitle = null;
    activity.topBarLayout = null;
    activity.mLinearLayoutRootLayout = null;
    activity.mViewStatusBar = null;

    backView.setOnClickListener(null);
    backView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}

/*
 * Binds InnerBrowserFragment's view fields and click handlers to a view tree and undoes that on
 * unbind. The constructor looks up each required view by id and assigns it to the fragment's
 * package-visible fields. Clicks on back and finish go through debouncing listeners to the
 * fragment's back and finish methods. unbind may run only once: it clears the fields and
 * listeners, and a second call throws IllegalStateException.
 */
package com.yr.cdread.fragment;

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

import com.yr.cdread.R;
import com.yr.cdread.web.x5.QYWebView;

public class InnerBrowserFragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private InnerBrowserFragment target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View viewBack;

  private View viewFinish;

  @UiThread
  public InnerBrowserFragment_ViewBinding(final InnerBrowserFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view has the wrong type, so
    // the fragment never sees a null or mistyped field after binding.
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'mSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.pb_web_load, "field 'mProgressBar'", ProgressBar.class);
    target.mQyWebView = Utils.findRequiredViewAsType(source, R.id.qy_web_view, "field 'mQyWebView'", QYWebView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.topBarLayout = Utils.findRequiredViewAsType(source, R.id.top_bar_layout, "field 'topBarLayout'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'back'");
    viewBack = view;
    // The debouncing listener filters out rapid repeat taps, so a double tap does not call back
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "method 'finish'");
    viewFinish = view;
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
    InnerBrowserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are, so any later unbind call fails the check above.
    this.target = null;

    target.mSwipeRefreshLayout = null;
    target.mProgressBar = null;
    target.mQyWebView = null;
    target.mTvTitle = null;
    target.topBarLayout = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewFinish.setOnClickListener(null);
    viewFinish = null;
  }
}

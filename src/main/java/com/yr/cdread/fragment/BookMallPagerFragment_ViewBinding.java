/*
 * Looks up BookMallPagerFragment's list, refresh, empty, error and loading views in a root view.
 * It sends taps on both the empty layout and the error layout to the same onTryAgainClicked
 * handler, and unbind clears the fields and detaches both listeners.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;
import com.yr.cdread.widget.SuperSwipeRefreshLayout;

public class BookMallPagerFragment_ViewBinding implements Unbinder {
  private BookMallPagerFragment target;

  /**
   * Held only so unbind can remove the click listener later; the fragment sees the same view as
   * emptyLayout.
   */
  private View viewEmptyLayout;

  private View viewErrorLayout;

  @UiThread
  public BookMallPagerFragment_ViewBinding(final BookMallPagerFragment target, View source) {
    this.target = target;

    View view;
    target.rvPlateList = Utils.findRequiredViewAsType(source, R.id.rv_plate_list, "field 'rvPlateList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'refreshLayout'", SuperSwipeRefreshLayout.class);
    // One lookup serves both the field and the click target; castView then checks that the view is
    // a ViewGroup before storing it.
    view = Utils.findRequiredView(source, R.id.ll_empty, "field 'emptyLayout' and method 'onTryAgainClicked'");
    target.emptyLayout = Utils.castView(view, R.id.ll_empty, "field 'emptyLayout'", ViewGroup.class);
    viewEmptyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTryAgainClicked();
      }
    });
    // Error and empty states share the retry handler, so either one retries the load the same way.
    view = Utils.findRequiredView(source, R.id.ll_error_mall, "field 'errorLayout' and method 'onTryAgainClicked'");
    target.errorLayout = Utils.castView(view, R.id.ll_error_mall, "field 'errorLayout'", ViewGroup.class);
    viewErrorLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTryAgainClicked();
      }
    });
    // The loading views get no click handler, so taps while loading do nothing here.
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.ll_loading_mall, "field 'loadingLayout'", ViewGroup.class);
    target.ivLoadingImage = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoadingImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookMallPagerFragment target = this.target;
    // A second unbind throws rather than clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlateList = null;
    target.refreshLayout = null;
    target.emptyLayout = null;
    target.errorLayout = null;
    target.loadingLayout = null;
    target.ivLoadingImage = null;

    // Only the two clickable views carry listeners, so only they need detaching.
    viewEmptyLayout.setOnClickListener(null);
    viewEmptyLayout =  null;
    viewErrorLayout.setOnClickListener(null);
    viewErrorLayout =  null;
  }
}

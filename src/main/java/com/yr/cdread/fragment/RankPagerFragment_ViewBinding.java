/*
 * Attaches a RankPagerFragment to its layout through ButterKnife. The constructor fills the
 * fragment's six view fields from the source view and routes clicks on the empty layout and on the
 * try-again text to onTryAgainClicked. unbind nulls those fields and removes both listeners, and
 * throws IllegalStateException if called a second time.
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

public class RankPagerFragment_ViewBinding implements Unbinder {
  private RankPagerFragment target;

  /**
   * Held only so unbind can remove this view's click listener. retryView does the same for the
   * try-again text.
   */
  private View emptyLayoutView;

  private View retryView;

  @UiThread
  public RankPagerFragment_ViewBinding(final RankPagerFragment target, View source) {
    this.target = target;

    View view;
    target.rvPlateList = Utils.findRequiredViewAsType(source, R.id.rv_plate_list, "field 'rvPlateList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SuperSwipeRefreshLayout.class);
    // The empty layout is both a field and a click target, so tapping the empty state retries the
    // load just like the try-again text.
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout' and method 'onTryAgainClicked'");
    target.emptyLayout = Utils.castView(view, R.id.empty_layout, "field 'emptyLayout'", ViewGroup.class);
    emptyLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryAgainClicked();
      }
    });
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", ViewGroup.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", ViewGroup.class);
    target.ivLoadingImage = Utils.findRequiredViewAsType(source, R.id.iv_loading_image, "field 'ivLoadingImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_try_again, "method 'onTryAgainClicked'");
    retryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryAgainClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RankPagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvPlateList = null;
    target.refreshLayout = null;
    target.emptyLayout = null;
    target.errorLayout = null;
    target.loadingLayout = null;
    target.ivLoadingImage = null;

    // Removing the listeners drops the anonymous classes that capture the fragment.
    emptyLayoutView.setOnClickListener(null);
    emptyLayoutView = null;
    retryView.setOnClickListener(null);
    retryView = null;
  }
}

/*
 * Connects the VIP page's views to the fragment's fields and routes clicks on its empty and
 * network-error layouts to the fragment's retry handler. The constructor looks up each view by id,
 * failing if one is absent or has the wrong type. The two clickable layouts are also kept in this
 * object so unbind can detach their listeners. unbind clears the fragment fields and then those
 * listeners, and throws if it is called a second time.
 */
package com.yr.cdread.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.stx.xhb.androidx.XBanner;
import com.yr.cdread.R;
import com.yr.cdread.widget.SuperSwipeRefreshLayout;

public class VipFragment_ViewBinding implements Unbinder {
  private VipFragment target;

  /**
   * Kept only so unbind can remove the click listener that was set on this view.
   */
  private View viewEmptyLayout;

  private View viewErrorLayout;

  @UiThread
  public VipFragment_ViewBinding(final VipFragment target, View source) {
    this.target = target;

    View view;
    target.vpBanner = Utils.findRequiredViewAsType(source, R.id.vp_banner, "field 'vpBanner'", XBanner.class);
    target.rvUserInfo = Utils.findRequiredViewAsType(source, R.id.rv_user_info, "field 'rvUserInfo'", RecyclerView.class);
    target.userInfoCard = Utils.findRequiredViewAsType(source, R.id.user_info_card, "field 'userInfoCard'", CardView.class);
    target.ivCardShadow = Utils.findRequiredViewAsType(source, R.id.iv_card_shadow, "field 'ivCardShadow'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.layout_swipe_refresh, "field 'refreshLayout'", SuperSwipeRefreshLayout.class);
    // The view is fetched untyped first so it can hold the listener, then cast to LinearLayout for
    // the field; the message names both the field and the method to report a missing view.
    view = Utils.findRequiredView(source, R.id.layout_empty, "field 'emptyLayout' and method 'onTryAgainClicked'");
    target.emptyLayout = Utils.castView(view, R.id.layout_empty, "field 'emptyLayout'", LinearLayout.class);
    viewEmptyLayout = view;
    // Clicks on the empty layout and on the error layout both call the same onTryAgainClicked. The
    // debouncing listener drops further clicks until the pending one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTryAgainClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_network_error, "field 'errorLayout' and method 'onTryAgainClicked'");
    target.errorLayout = Utils.castView(view, R.id.layout_network_error, "field 'errorLayout'", LinearLayout.class);
    viewErrorLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onTryAgainClicked();
      }
    });
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'loadingLayout'", LinearLayout.class);
    target.ivLoadingImage = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoadingImage'", ImageView.class);
    target.ivIndicator1 = Utils.findRequiredViewAsType(source, R.id.iv_indicator1, "field 'ivIndicator1'", ImageView.class);
    target.ivIndicator2 = Utils.findRequiredViewAsType(source, R.id.iv_indicator2, "field 'ivIndicator2'", ImageView.class);
    target.rvMyVipBooks = Utils.findRequiredViewAsType(source, R.id.rv_my_vip_books, "field 'rvMyVipBooks'", RecyclerView.class);
    target.scrollLayout = Utils.findRequiredViewAsType(source, R.id.layout_scroll, "field 'scrollLayout'", NestedScrollView.class);
    target.clTitle = Utils.findRequiredViewAsType(source, R.id.cl_title, "field 'clTitle'", ConstraintLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Stored as a plain View, so no type check is made for the status bar spacer.
    target.mViewStatus = Utils.findRequiredView(source, R.id.view_status_bar, "field 'mViewStatus'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local before nulling the field lets the rest of unbind clear the
    // fragment while this binding already counts as released.
    VipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpBanner = null;
    target.rvUserInfo = null;
    target.userInfoCard = null;
    target.ivCardShadow = null;
    target.refreshLayout = null;
    target.emptyLayout = null;
    target.errorLayout = null;
    target.loadingLayout = null;
    target.ivLoadingImage = null;
    target.ivIndicator1 = null;
    target.ivIndicator2 = null;
    target.rvMyVipBooks = null;
    target.scrollLayout = null;
    target.clTitle = null;
    target.tvTitle = null;
    target.mViewStatus = null;

    // Removing both listeners drops the anonymous callbacks that hold the fragment, so these views
    // no longer reach it after unbind.
    viewEmptyLayout.setOnClickListener(null);
    viewEmptyLayout = null;
    viewErrorLayout.setOnClickListener(null);
    viewErrorLayout = null;
  }
}

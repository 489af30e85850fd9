/*
 * Connects BookSortListActivity to its layout: each annotated field is set from the view found by
 * id under source, and four clickable views get debounced listeners that call the activity's click
 * methods. Views with listeners are kept in fields so that unbind can remove their listeners.
 * unbind then clears the activity's view fields and drops the target.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;
import com.yr.cdread.widget.SuperSwipeRefreshLayout;

public class BookSortListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a second unbind throws.
   */
  private BookSortListActivity target;

  /**
   * Kept so unbind can detach the back button's listener.
   */
  private View viewImgBack;

  private View viewEmptyLayout;

  private View viewSortTitle;

  private View viewRetry;

  /**
   * Each findRequiredView call throws with its description string if the id is not in source, and
   * castView checks the view's type. Must run on the UI thread.
   */
  @UiThread
  public BookSortListActivity_ViewBinding(final BookSortListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.layoutTitle = Utils.findRequiredViewAsType(source, R.id.layout_title, "field 'layoutTitle'", RelativeLayout.class);
    target.rvVipBooks = Utils.findRequiredViewAsType(source, R.id.rv_vip_books, "field 'rvVipBooks'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SuperSwipeRefreshLayout.class);
    target.tvEmptyDesc = Utils.findRequiredViewAsType(source, R.id.tv_empty_desc, "field 'tvEmptyDesc'", TextView.class);
    // The empty layout is both a bound field and a retry target; tapping it calls
    // onTryAgainClicked, the same as the retry button.
    view = Utils.findRequiredView(source, R.id.empty_layout, "field 'emptyLayout' and method 'onTryAgainClicked'");
    target.emptyLayout = Utils.castView(view, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    viewEmptyLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryAgainClicked();
      }
    });
    target.errorLayout = Utils.findRequiredViewAsType(source, R.id.error_layout, "field 'errorLayout'", LinearLayout.class);
    target.ivLoadingImage = Utils.findRequiredViewAsType(source, R.id.iv_loading_image, "field 'ivLoadingImage'", ImageView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LinearLayout.class);
    target.sortTitleLayout = Utils.findRequiredViewAsType(source, R.id.sort_title_layout, "field 'sortTitleLayout'", LinearLayout.class);
    target.sortTitleTv = Utils.findRequiredViewAsType(source, R.id.sort_title_tv, "field 'sortTitleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.sort_title_relativelayout, "field 'sortTitleRelativelayout' and method 'sortTitleClick'");
    target.sortTitleRelativelayout = Utils.castView(view, R.id.sort_title_relativelayout, "field 'sortTitleRelativelayout'", RelativeLayout.class);
    viewSortTitle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sortTitleClick();
      }
    });
    target.bookSortFramelayout = Utils.findRequiredViewAsType(source, R.id.book_sort_framelayout, "field 'bookSortFramelayout'", FrameLayout.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title_view, "field 'titleView'", TextView.class);
    // The retry button has no field in the activity; only its click is wired.
    view = Utils.findRequiredView(source, R.id.retry_btn, "method 'onTryAgainClicked'");
    viewRetry = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryAgainClicked();
      }
    });
  }

  /**
   * The target is cleared first, so a repeated call fails fast. The method then nulls every bound
   * field and removes each listener so that the views no longer call into the activity.
   */
  @Override
  @CallSuper
  public void unbind() {
    BookSortListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.layoutTitle = null;
    target.rvVipBooks = null;
    target.refreshLayout = null;
    target.tvEmptyDesc = null;
    target.emptyLayout = null;
    target.errorLayout = null;
    target.ivLoadingImage = null;
    target.loadingLayout = null;
    target.sortTitleLayout = null;
    target.sortTitleTv = null;
    target.sortTitleRelativelayout = null;
    target.bookSortFramelayout = null;
    target.titleView = null;

    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewEmptyLayout.setOnClickListener(null);
    viewEmptyLayout = null;
    viewSortTitle.setOnClickListener(null);
    viewSortTitle = null;
    viewRetry.setOnClickListener(null);
    viewRetry = null;
  }
}

/*
 * Butter Knife binding for the file browser screen. The constructor finds each required view in
 * the source view by id and stores it in the matching field of the activity. It also routes clicks
 * on the rescan button to onScanAgainClicked through a debouncing listener. unbind clears these
 * fields and that listener, and may run only once.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class LocalFileBrowserActivity_ViewBinding implements Unbinder {
  private LocalFileBrowserActivity target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View scanAgainView;

  @UiThread
  public LocalFileBrowserActivity_ViewBinding(final LocalFileBrowserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // text names the field in that error.
    target.scanLine = Utils.findRequiredViewAsType(source, R.id.scan_line, "field 'scanLine'", ImageView.class);
    target.ivBackground = Utils.findRequiredViewAsType(source, R.id.iv_background, "field 'ivBackground'", ImageView.class);
    target.tvSelect = Utils.findRequiredViewAsType(source, R.id.tv_select, "field 'tvSelect'", TextView.class);
    target.tvAddShelf = Utils.findRequiredViewAsType(source, R.id.tv_add_shelf, "field 'tvAddShelf'", TextView.class);
    target.rvSearchBooks = Utils.findRequiredViewAsType(source, R.id.rv_search_books, "field 'rvSearchBooks'", RecyclerView.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.tv_scan_again, "method 'onScanAgainClicked'");
    scanAgainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanAgainClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalFileBrowserActivity target = this.target;
    // Clearing target first means a second unbind throws here instead of clearing the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scanLine = null;
    target.ivBackground = null;
    target.tvSelect = null;
    target.tvAddShelf = null;
    target.rvSearchBooks = null;
    target.tvProgress = null;
    target.progressBar = null;

    scanAgainView.setOnClickListener(null);
    scanAgainView = null;
  }
}

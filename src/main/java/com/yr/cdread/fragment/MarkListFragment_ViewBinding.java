/*
 * Binds MarkListFragment's rvBookMark to the rv_book_marks view found in the given source view,
 * and clears that field on unbind. A second unbind throws IllegalStateException.
 */
package com.yr.cdread.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yr.cdread.R;

public class MarkListFragment_ViewBinding implements Unbinder {
  private MarkListFragment target;

  @UiThread
  public MarkListFragment_ViewBinding(MarkListFragment target, View source) {
    this.target = target;

    // A required lookup: the layout must contain rv_book_marks as a RecyclerView.
    target.rvBookMark = Utils.findRequiredViewAsType(source, R.id.rv_book_marks, "field 'rvBookMark'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MarkListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the field so a repeated unbind hits the check above.
    this.target = null;

    target.rvBookMark = null;
  }
}
